/*
 * Lets a signed-in user change their password and then forces a fresh login. Save reads the three
 * fields and hides the keyboard. If a network is connected it runs Validation, which checks the
 * old password against the one stored in Sqlite_DB and shows the first problem it finds. When all
 * checks pass, ReadData runs ChangePwd on a background thread, which starts a Caller and waits on
 * the static PwdResult. A reply of "1" shows a success dialog whose OK clears notifications,
 * deletes the local login and opens LoginActivity; any other reply shows a failure dialog.
 */
package com.melmevio.eka;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.COMPLAINTS.Sub_Complaint_Tenant;

public class PasswordChange extends AppCompatActivity implements View.OnClickListener
{
	Dialog dialog;
	MyProgressDialog progressDialog;
    public Activity activity;
    /**
     * Copies of the three fields and of the stored password, taken at each Save press; Validation
     * compares these copies, and ChangePwd sends cpwd.
     */
    String opwd="",npwd="",cpwd="",pwd="";
    /**
     * Shared reply slot: ChangePwd clears it and waits for it to become non-empty, and
     * onPostExecute treats "1" as success.
     */
    public static String PwdResult=""; 
    /**
     * Per-field result of Validation: 0 means empty, 2 means a rule is broken, 1 means valid.
     */
    int flag_op=0,flag_np=0,flag_cp=0;
    boolean result;
   
	RelativeLayout rl_close;
	EditText ed_oldpwd,ed_newpwd,ed_confirmpwd;
	Button btn_Save;
	Sqlite_DB login;
	int type=0;
	int UserDB=0;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordchange);
		
		activity = this;
		ed_oldpwd = (EditText) findViewById(R.id.ed_oldpwd);		
		ed_newpwd = (EditText) findViewById(R.id.ed_newpwd);
		ed_confirmpwd= (EditText) findViewById(R.id.ed_confirmpwd); 
		rl_close= (RelativeLayout) findViewById(R.id.rl_close);     
	    btn_Save= (Button) findViewById(R.id.btn_Save);
		
		login = new Sqlite_DB(activity);
		dialog = new Dialog(activity);
		progressDialog=new MyProgressDialog(activity);
		// type is only logged here; MyProfile passes 2.
		type=getIntent().getIntExtra("Type",0);
		UserDB=login.getRoleId();
		Log.e("Typeval ", " "+type);
		btn_Save.setOnClickListener(this);
		
		//// Press back Button///////////
		
		rl_close.setOnClickListener(new View.OnClickListener() 
		{

					@Override
					public void onClick(View v)
					{ 					 
						pressback();
					}
				});
		
	}
	@Override
	public void onClick(View v) 
	{	

		opwd=ed_oldpwd.getText().toString();
    	npwd=ed_newpwd.getText().toString();
    	cpwd=ed_confirmpwd.getText().toString();
		// The stored password is trimmed here and again in Validation, so surrounding spaces on
		// either side never decide a match.
		pwd=login.get_Pwd().trim().toString();
    	
    	InputMethodManager inputMethodManager =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    	ed_oldpwd.clearFocus();
    	ed_newpwd.clearFocus();
    	ed_confirmpwd.clearFocus();
    	
    	// When the device is connected but a field is invalid, Validation has already shown its
    	// own dialog, so the else branch only covers the offline case.
    	if(onCheckConnectivity(activity)  && Validation())
    	 {
    		 new ReadData().execute();
    	 }
    	 else if(!onCheckConnectivity(activity))
    	 {
    		 AlertDialogDisplay(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
    	 }													
		
	}
	public boolean Validation()
	{
	    
	       boolean correct=true;
	       // Emptiness is tested on the untrimmed text but matches use trimmed text. An
	       // old-password field of two spaces is not empty, yet it trims to "" and fails against a
	       // non-empty stored password with flag 2.
	       if(ed_oldpwd.getText().toString().equals(""))
	            flag_op=0;
	        else if(!opwd.trim().toString().equals(pwd.trim().toString()))
	        	flag_op=2;
	        else
	        	flag_op=1;

	        if (ed_newpwd.getText().toString().equals(""))
	            flag_np = 0;
	        else if(opwd.trim().toString().equals(npwd.trim().toString()))
	        	  flag_np=2;
	        else
	        	flag_np=1;


	        if (ed_confirmpwd.getText().toString().equals(""))
	            flag_cp = 0;	       
	        else if(!npwd.trim().toString().equals(cpwd.trim().toString()))
	        	flag_cp = 2;
	        else 
	        	flag_cp = 1;
	        
	        

		       
		       // Only the first failing check, in the order old, new, confirm, gets a dialog, so
		       // the user sees one problem per press.
		       if (flag_op == 0)
		        {
		         AlertDialogDisplay(activity, "Old Password ?", "Please Enter Old Password.", false);			
		        }
		       else if(flag_op == 2)
		       
			        {
			         AlertDialogDisplay(activity, "Old Password ?", "Old Password is incorrect.", false);			
			        }
		        
		       else if (flag_np == 0)
		        {
		         AlertDialogDisplay(activity, "New Password ?", "Please Enter New Password.", false);			
		        }
		       else if(flag_np == 2)
		       
			        {
			         AlertDialogDisplay(activity, "New Password ?", "New Password and Old Password must not be same.", false);			
			        }
		       
		       else if (flag_cp == 0)
		        {
			         AlertDialogDisplay(activity, "Confirm Password ?", "Please Enter Confirm Password.", false);		     	
		        }
		       else if(flag_cp == 2)
		       
			        {
				         AlertDialogDisplay(activity, "Confirm Password ?", "Confirm Password and New Password must be same.", false);		     	
			       	   
				    }
		       

	        // Returns true only when all three flags are 1.
	        if (flag_op != 1 )
	            correct = false;
	        else if (flag_np != 1)
	            correct = false;
	        else if (flag_cp !=1)
	            correct = false;	

			return correct;
		
	  }
	
	
	
	
	/**
	 * Runs on ReadData's background thread and blocks until PwdResult turns non-empty or the
	 * Caller thread ends, checking every 200 ms.
	 */
	public void ChangePwd()
	 {
		 Caller caller = new Caller();
		 try{
			 caller.join();
		 caller.MethodName = "ChngPwd";
		 caller.Str = "ChangePwd";
		 caller.UserName=login.get_Usercode().toString();
		 // The confirm text is sent; Validation has made sure it equals the new password after
		 // trimming.
		 caller.Password=cpwd;
		 // Cleared before start so the wait loop below cannot see an earlier reply.
		 PwdResult = "";
		 caller.start();
		   while (PwdResult == "" && caller.isAlive()) 
			{
				try
				{
					Thread.sleep(200);
				} 
				catch (Exception ex)
				{
					ex.getMessage();
				}
			}
		   Log.e("Chngpwd", PwdResult);
		 }
		 catch(Exception e)
		 {
			 Log.e("Chngpwd Er",e.toString());
		 }
		 
	 }
	
	private class ReadData extends AsyncTask<String, String, String> 
    {

		protected void onPreExecute() 
		{
			super.onPreExecute();			
			// A fresh dialog replaces the one made in onCreate on each run; onPostExecute
			// dismisses this one.
			progressDialog = new MyProgressDialog(activity);
			progressDialog.setMessage("Loading, Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			ChangePwd();
		
			return "";
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			progressDialog.dismiss();
			
            // Only "1" counts as success; an empty reply left by a Caller thread that ended
            // without writing also ends in Failure.
            if(PwdResult.equals("1"))
            {
            	 AlertDialogDisplay3(activity, "Success !", "Password Updated Successfully.", false);
            	 
            	 PwdResult="";
            	 
            }
				else
				{
					progressDialog.dismiss();
					AlertDialogDisplay(activity, "Failure", "Failure", false);
				}
			
			
		}

     }

    

    /**
     * Returns true when any reported network is CONNECTED; returns false when the manager or its
     * network list is null.
     */
    public boolean onCheckConnectivity(Context context)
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
	
	/**
	 * Success dialog shown in green. OK cancels every notification of the app and deletes the
	 * stored login for the current user id. Only if that delete reports true does it open
	 * LoginActivity as the root of a new task, and the dialog is dismissed either way.
	 */
	private void AlertDialogDisplay3(Context context, String Title, String Message,Boolean Status) 
	 {
		        dialog = new Dialog(context);
	   	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	      
		        dialog.setContentView(R.layout.alertdialogcustom);
		    	TextView titleText = (TextView)dialog.findViewById(R.id.titledialog);
		    	titleText.setText(Title);
		        titleText.setTextColor(getResources().getColor(R.color.green));
		    	TextView messageText = (TextView)dialog.findViewById(R.id.textdialog);
		    	messageText.setText(Message);
		    	messageText.setTextColor(getResources().getColor(R.color.green));
		    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		    	 dialogButton.setOnClickListener(new View.OnClickListener() 
		     	{
		             @Override
		             public void onClick(View v) 
		             {                 
		          	 
		          	   NotificationManager notifManager= (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		               notifManager.cancelAll();
		             	   
		              Long userid = login.get_UserId(); 
					  result=login.deleteLogin(userid);

					  if(result)
					  {
						  Intent i=new Intent(activity,LoginActivity.class);
						  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				   		  i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						  startActivity(i); 
						  overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
							  
						  finish();
						    Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
						 }  // result
						 dialog.dismiss();
		            }
		         });
		       
		 	   dialog.show();
			   
	 }
	
/**
 * Warning dialog used for every validation and network message; its OK button only dismisses it,
 * and the dialog field is replaced on each call.
 */
private void AlertDialogDisplay(Context context, String Title, String Message,Boolean Status) 
{
	        dialog = new Dialog(context);
     	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.alertdialogcustom);
	    	TextView titleText = (TextView)dialog.findViewById(R.id.titledialog);
	    	titleText.setText(Title);
	    	TextView messageText = (TextView)dialog.findViewById(R.id.textdialog);
	    	messageText.setText(Message);
	        ImageView imgdialog = (ImageView) dialog.findViewById(R.id.imagedialog);
	      	imgdialog.setImageResource(R.drawable.warning);
	    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	    	
	       dialogButton.setOnClickListener(new View.OnClickListener() 
	        	{
	                @Override
	                public void onClick(View v) 
	                {
	             	  dialog.dismiss();   
	               }
	            });
	       
	             dialog.show();		   
	 }


/////// Start BackButton Press Listener/////////////

private void pressback()
{
	// Back asks for confirmation first: No just closes the prompt and Yes navigates by role.
	final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
	  alertDialog.setTitle("Warning !");
	  alertDialog.setMessage("Are you sure, you want to go back?");
	  alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener()
	  {
	      public void onClick(DialogInterface dialog, int which)
	      {
	          alertDialog.dismiss();
	      }

	  }); 

	  alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() 
	  {
	      public void onClick(DialogInterface dialog, int which) 
	      {

		       int roleid=login.getRoleId();	
		
		               // Role 10 returns to Sub_Complaint_Tenant; every other role reaches the
		               // final branch and returns to MyProfile.
		               if(roleid==10)
		                 {
		             	 Intent i=new Intent(activity,Sub_Complaint_Tenant.class);
		                 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		                 i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		                 startActivity(i);
		         		 overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
		         		 finish(); 
		                 }
		                 else if(roleid==10)
		                 {
		             	     Intent i=new Intent(activity,DashBoard.class);
		           			 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		                     i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		           			 startActivity(i);
		           		    overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
		           		    finish();
		                 }		            
		               else 
		               {
		          	     Intent i=new Intent(activity,MyProfile.class);
		          		 // NEW_TASK with CLEAR_TASK makes the target the root of a new task, and
		          		 // NO_HISTORY keeps it off the back stack once the user leaves it.
		          		 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		                 i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    			 startActivity(i);
		    			 overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
	                     finish();
		
		               }
	     }

	  });

	 alertDialog.show();
}

@Override
public void onBackPressed() 
{
	// The system back key goes through the same confirmation as the close control.
	pressback();
   
}
////// End BackButton Press Listener/////////////


}
