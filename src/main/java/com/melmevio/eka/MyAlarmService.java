/*
 * Polls a remote call for complaint status changes and posts them as one notification, and posts
 * an update notice when a newer app version is known. Each start opens Sqlite_DB and preferences,
 * runs ReadJSON only if some network is connected, then copies version strings from LoginActivity
 * or DashBoard and runs CheckAppVersion. ReadJSON calls displayData on a background thread, which
 * fills lst_comp and StatusNew. Its onPostExecute then runs on the main thread, turns them into an
 * inbox-style notification and clears the list. Both notifications use NotificationId 1, so
 * whichever is posted later replaces the other.
 */
package com.melmevio.eka;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.melmevio.eka.COMPLAINTS.Closed_Facility_Complaint;
import com.melmevio.eka.COMPLAINTS.Complaints;
import com.melmevio.eka.COMPLAINTS.Pending_Facility_Complaint;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAlarmService extends Service 
{
    @Override
    public IBinder onBind(Intent intent) {
    	return null;
    } 

    @Override
    public void onCreate() {
    	super.onCreate();        
    	      
    }

    /**
     * Shared flag and counter: set to 1 when an update is found, to 0 when the versions match, and
     * to the number of complaint entries after a poll that returned any.
     */
    public static int count=0; 
    Sqlite_DB login;
    SharedPreferences shared;
	SharedPreferences.Editor editor;
  /**
   * Upper bound on lines shown in the inbox-style notification; entries beyond it at the start of
   * the list are left out.
   */
  public static final int MAX_ALERTS = 7;

  private NotificationManager notificationManager;
  public static NotificationCompat.Builder noBuilder;
  
  public static String  newVersion="";
  String vName="";
  String StatusNew="";

  int vCode=-1;
  int NotificationId=1;

  /**
   * Target intent for a notification tap; each notification built replaces it.
   */
  Intent inte = new Intent() ;
    
  
    
    @Override
    public void onStart(Intent intent, int startId) 
    {    	
        super.onStart(intent, startId);
        
        login=new Sqlite_DB(getApplicationContext());
        shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = shared.edit();
		
        // Relaxes this thread's StrictMode policy to permitAll, so disk or network access on it is
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
       
		// With no network in the CONNECTED state the complaint poll is skipped entirely, but the
		// version check below still runs.
		if (isConnectingToInternet(getApplicationContext())) 
        { 
             new ReadJSON().execute();        	
	    }

	    // LoginActivity's version pair takes priority; DashBoard's pair is used only if either
	    // LoginActivity string is empty.
	    if(!LoginActivity.newVersion.equals("") && !LoginActivity.vname.equals(""))
	    {
	    	newVersion = LoginActivity.newVersion;
	        vName = LoginActivity.vname;
	        Log.e("MyAlrmservice"," Login: NV: "+newVersion +", OV: "+vName);
	    }

	   else  if(!DashBoard.newVersion.equals("") && !DashBoard.vName.equals(""))
	    {
	    	 newVersion = DashBoard.newVersion;
	         vName = DashBoard.vName;
	         Log.e("MyAlrmservice", " ME: NV: "+newVersion +", OV: "+vName);
	    }
	  
    		
	 if(!newVersion.equals("") && !vName.equals(""))
     {
		  CheckAppVersion();
     }

     
    }
	
	   /////////////// NEW VERSION //////////////////////
    
    private void CheckAppVersion()
	  {
	      // vName goes first, so a negative result means newVersion is the later of the two.
	      int num = compareVersions(vName, newVersion);        
	      
	      // Only a strictly newer version posts the notice; a positive result changes nothing, not
	      // even count.
	      if(num < 0)
	      {
	        count=1;
	        
	        inte = new  Intent(MyAlarmService.this, About.class);
            // The tap opens About with both version strings as extras; FLAG_UPDATE_CURRENT makes
            // an existing matching PendingIntent take these new extras.
            inte.putExtra("new_version", newVersion);
            inte.putExtra("old_version", vName);
            
            PendingIntent contentIntent = PendingIntent.getActivity(MyAlarmService.this, 0, inte,PendingIntent.FLAG_UPDATE_CURRENT);         
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
            noBuilder = new NotificationCompat.Builder(MyAlarmService.this)
            .setContentTitle("Update Available")
            .setContentText(getResources().getString(R.string.app_name)+" having current version "+newVersion)        
            .setColor(new BigInteger("38bef7", 16).intValue())
            .setSmallIcon(R.drawable.ic_stat_harrow)
            .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)    
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setSound(defaultSoundUri);  
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(NotificationId , noBuilder.build()); 
	      }
	      else if(num == 0)
	      {
	        count=0;
	      }
	  

	  }	   

	/** Compares dotted versions part by part, numbers by value (so 1.10 is after 1.9) and other parts as text; a missing part counts as 0. */
	public static int compareVersions(String a, String b)
	{
		// Example: "1.2" against "1.2.1" runs three rounds; the first two parts match, then the
		// missing third part of a becomes "0", and 0 against 1 gives -1.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// BigInteger keeps long digit runs from overflowing; "1.0a" against "1.0b" compares
			// "0a" with "0b" as text, since neither is all digits.
			int d = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (d != 0)
				return d;
		}
		return 0;
	}
	
	/**
	 * Runs displayData off the main thread, then builds the notification on the main thread from
	 * the entries it collected.
	 */
	public class ReadJSON extends AsyncTask<String, Void, String>
	{
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... arg0)  
		{

			displayData();
			return "";
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// An empty poll posts nothing, but the list and NotificationResult are still reset
			// below.
			if(lst_comp.size()>0)
			{
				// StatusNew holds the status of the last parsed entry, so that one entry alone
				// decides which screen the tap opens.
				if(StatusNew.equals("Closed"))
				{
					inte = new  Intent(MyAlarmService.this, Closed_Facility_Complaint.class);
					count = 0;
				}
				else {


					inte = new Intent(MyAlarmService.this, Pending_Facility_Complaint.class);
					count = 0;
				}

				int requestID = 0;

				PendingIntent contentIntent = PendingIntent.getActivity(MyAlarmService.this, requestID, inte, PendingIntent.FLAG_UPDATE_CURRENT);

				Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(MyAlarmService.this)
						.setContentTitle("TFM Request")
						.setColor(new BigInteger("778899", 16).intValue())
						.setSmallIcon(R.drawable.ic_stat_eglcampus)
						.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
						.setPriority(Notification.PRIORITY_HIGH)
						.setContentIntent(contentIntent)
						.setAutoCancel(true)
						.setSound(defaultSoundUri);


				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
				// count ends as the number of entries in this poll; the 0 set above is
				// overwritten.
				count = lst_comp.size();

				String summary = count + " new messages";
				// _getInboxStyle also sets the content text on noBuilder, so it has to run before
				// build().
				inboxStyle = _getInboxStyle(MyAlarmService.this, noBuilder, lst_comp, summary);
				noBuilder.setStyle(inboxStyle);

				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(NotificationId, noBuilder.build());



			}
			// Clearing here stops entries from piling up across polls, since the list lives as
			// long as the service instance.
			lst_comp.clear();
		   NotificationResult = "";
		}
	}
	public static String NotificationResult="";
	public static String ParsingData="";

	/**
	 * Filled by displayData in doInBackground, then read and cleared in onPostExecute, which runs
	 * after doInBackground returns.
	 */
	List<Complaints> lst_comp=new ArrayList<Complaints>();
	private void displayData() 
	{
		try 
		{
			Caller caller = new Caller();
			// NotificationResult is a shared static slot: it is set to START here, and the loop
			// below waits until it is replaced or the Caller thread stops running.
			NotificationResult = "START";
			caller.MethodName = "GetNotificationStatuswise";
			caller.Str = "GetNotificationStatus";
			caller.UserIdNew = login.get_UserId().toString();
			caller.join();
			caller.start();
			// Checks every 10 ms. If the thread ends without writing, START stays in place and
			// getJSONArray below throws, leaving the list empty.
			while (NotificationResult == "START" && caller.isAlive()) {
				try {
					Thread.sleep(10);
				} catch (Exception ex) {

				}
			}
			Log.e("Notification ", "List : " + NotificationResult);

			// Wraps the raw reply as the value of a ComplaintNotify key so that a JSON array reply
			// can be read through JSONObject. An empty reply makes this text invalid, and the
			// JSONException leaves the list empty.
			ParsingData = "{\"ComplaintNotify\":" + NotificationResult + "}";

			try
			{
				JSONObject jobj = new JSONObject(ParsingData);
				JSONArray jsonArray = jobj.getJSONArray("ComplaintNotify");

				for (int i = 0; i < jsonArray.length(); i++)
				{

					JSONObject jobject = jsonArray.getJSONObject(i);

					// getString throws if any of these four keys is missing, which stops the loop
					// but keeps the entries already added.
					String CompNumNew = jobject.getString("CompSeries");
					String Date = jobject.getString("ChangedDate");
                    String ComplaintIdNew = jobject.getString("ComplaintId");
                    StatusNew= jobject.getString("Status");

                    lst_comp.add(new Complaints(ComplaintIdNew, CompNumNew,StatusNew, Date));

					Log.e("Publisher ", "\n Comp No: " + CompNumNew + "\n Date: " + Date + "\n Status: " + StatusNew);
				}
			}
			catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		catch (Exception ex) {
			ex.toString();
		}
		NotificationResult = "";

	}

	/**
	 * Shows at most MAX_ALERTS entries, taken from the end of the list, newest first. Example: 10
	 * entries give start 3, so i runs from 9 down to 3, which is seven lines.
	 */
	private static NotificationCompat.InboxStyle _getInboxStyle( Context context, NotificationCompat.Builder noBuilder,  List<Complaints> alerts, String summary )
	{
		final int N = alerts.size();
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		int start = 0;
		if ( N > MAX_ALERTS )
		{
			start = N - MAX_ALERTS;
		}
		for ( int i = N - 1; i >= start; i-- )
		{
			Complaints alert = alerts.get(i);

			String alertLine = "<b>Series: </b>"+ alert.getCompnum().toString() +"\n <b>Status: </b>" +
					alert.getStatus().toString();


			// The first pass sets the newest entry's line as content text and each later pass
			// overwrites it with summary, so the collapsed text is the entry itself when N is 1
			// and the summary otherwise.
			if (i == N - 1) {
				noBuilder.setContentText(Html.fromHtml(alertLine));
			} else {
				noBuilder.setContentText(summary);
			}
			inboxStyle.addLine(Html.fromHtml(alertLine));
		}
		inboxStyle.setSummaryText( summary );
		return inboxStyle;
	}


	
	/**
	 * Returns true as soon as any reported network is CONNECTED; returns false when the manager or
	 * its network list is null.
	 */
	public boolean isConnectingToInternet(Context context) 
	{
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
		
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}
	

}
