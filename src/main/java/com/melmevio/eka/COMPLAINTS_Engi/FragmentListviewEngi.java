/*
 * Fetches the complaints for one tab, shows them in a searchable list and opens a details screen
 * for the one tapped. onCreateView reads the tab number, checks connectivity and starts ReadJSON;
 * pull to refresh repeats the same path through reload. ReadJSON shows a progress dialog, runs
 * displayData on a worker thread, then hands lst_comp to a new adapter. displayData starts a
 * Caller thread, waits on the static ComplaintsResult field, wraps that text into a JSON object
 * and turns each entry into a Complaints row. Without a connection, a dialog offers to dismiss or
 * to restart the activity.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.COMPLAINTS.Complaints;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentListviewEngi extends Fragment{

	View v;
	ListView clist;
	Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;
	Sqlite_DB login;
	private MyProgressDialog pd;
	EditText myFilter;
	/**
	 * Tab number from the "pos" argument, sent as the request's Status.
	 */
	int val=0;
	/**
	 * Static and shared: displayData sets it to "START", waits for it to change, then resets it to
	 * "".
	 */
	public static String ComplaintsResult="";
	public static String ParsingData="";
	/**
	 * Number of entries in the last parsed array.
	 */
	public static int count=0;

	private ArrayList<String> CompNum=new ArrayList<String>();
	private ArrayList<String> Description=new ArrayList<String>();
	private ArrayList<String> ComplaintId=new ArrayList<String>();
	private ArrayList<String> Status=new ArrayList<String>();
	private ArrayList<String> AssignedTo=new ArrayList<String>();
	private ArrayList<String> Issuetype=new ArrayList<String>();

	com.melmevio.eka.COMPLAINTS.DisplayAdapterComplaints disadpt;
	private List<Complaints> lst_comp  = new ArrayList<Complaints>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activitylistview, parent, false);
		clist = (ListView) v.findViewById(R.id.list_pending_complaints);
		myFilter=(EditText) v.findViewById(R.id.myFilter);

		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		login = new Sqlite_DB(getActivity());
		dialog=new Dialog(getActivity());
		Bundle args = getArguments();
		// getArguments() must be non-null here; a missing "pos" key gives 0.
		val = args.getInt("pos");
		Log.e("tabvalue", String.valueOf(val));


		if(isConnectingToInternet(getActivity()))
		{
			new ReadJSON().execute();
		}
		else
		{
			AlertDialogDisplay2(getActivity(),"Internet Connection", "Please Make sure that Internet Connection is available.", false);
		}



		//for listview item click
		clist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Closed complaints open Complaint_Details and all others open
				// Complaint_Details_UpdateEngi; the tapped position indexes lst_comp directly.
				Intent i = new Intent(getActivity(), lst_comp.get(position).getStatus().equals("Closed") ? Complaint_Details.class : Complaint_Details_UpdateEngi.class);
				Complaints c=lst_comp.get(position);
				i.putExtra("ComplaintId", c.getComplaintId().toString());
				i.putExtra("title", c.getCompnum().toString());
				i.putExtra("status", c.getStatus().toString());
				// The due date extra is the date and time joined by one space.
				i.putExtra("duedate", c.getCompdate().toString()+" "+c.getComptime().toString());
				startActivity(i);
			}
		});


		//listview search functionality
		myFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = myFilter.getText().toString().toLowerCase(Locale.getDefault());
				// disadpt stays null until a load returns at least one row, so typing before then
				// only shows a toast.
				if(disadpt == null)
				{
					Toast.makeText(getActivity(), "Data is not available!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					disadpt.filter(text);
				}
			}
		});


		clist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Enable or disable the gesture on top
				int top = (listView == null || listView.getChildCount() == 0) ?
						0 : clist.getChildAt(0).getTop();
				// Refresh is allowed while the first shown row's top is 0 or more; a row scrolled
				// up by 40 px gives -40 and disables it, and an empty list gives 0 and keeps it
				// enabled.
				swipeRefreshLayout.setEnabled(top >= 0);
			}
		});

		// SetOnRefreshListener on SwipeRefreshLayout
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reload();
						// The spinner is stopped at once; the progress dialog of ReadJSON shows
						// the load instead.
						swipeRefreshLayout.setRefreshing(false);
					}
				}
				);

		return v;
	}

	/**
	 * Runs the same fetch as onCreateView, used by pull to refresh.
	 */
	public void reload()
	{
		if(isConnectingToInternet(getActivity()))
		{
			new ReadJSON().execute();
		}
		else{
			AlertDialogDisplay2(getActivity(),"Internet Connection", "Please Make sure that Internet Connection is available.", false);
		}
	}


	private void displayData()
	{
		try
		{
			String siteid=login.get_SiteID().toString();

			Caller CS=new Caller();
			ComplaintsResult="START";
			CS.BranchId=siteid;
			CS.UserIdNew=String.valueOf(login.get_UserId());
			CS.MethodName="EngiComplaints_GetNew";
			CS.Str="EngiComplaints_GetNew";
			CS.Status=String.valueOf(val);
			// Cleared before the new request so that rows from a previous load are not kept in
			// lst_comp.
			CompNum.clear();
			Description.clear();
			ComplaintId.clear();
			AssignedTo.clear();
			Issuetype.clear();
			lst_comp.clear();
			CS.join();
			CS.start();
			// Wait until the caller thread sets the result or ends without one
			while(ComplaintsResult=="START" && CS.isAlive())
			{
				try{
					// Polls every 10 ms, so this worker thread blocks until the field changes or
					// the request, bounded by its own timeouts, has ended.
					Thread.sleep(10);
				}catch(Exception ex){}
			}
			// Wraps the raw text, e.g. an array [{...},{...}], into {"ComplaintsData":[...]} so
			// getJSONArray can read it; if the field still holds "START" or is not an array, a
			// JSONException is printed and no rows are added.
			ParsingData="{\"ComplaintsData\":"+ComplaintsResult+"}";
			Log.e("List Comp",ComplaintsResult);


			try
			{
				JSONObject jsonObject = new JSONObject(ParsingData);
				JSONArray jsonArray = jsonObject.getJSONArray("ComplaintsData");

				count=jsonArray.length();

				// Each entry must have all nine keys; a missing one throws JSONException, which
				// ends the loop and keeps the rows already added.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					String CompNumNew = jsonObject1.getString("ComplaintNo");
					String DescriptionNew = jsonObject1.getString("Description");
					String ComplaintIdNew = jsonObject1.getString("ComplaintId");
					String StatusNew = jsonObject1.getString("ComplaintStatus");
					String Assign=jsonObject1.getString("CallType");
					String Issue=jsonObject1.getString("GroupName");
					String Locations = jsonObject1.getString("EquipName");
					String EstCompDate = jsonObject1.getString("ReceivedDt");
					String EstCompTime = jsonObject1.getString("EstCompTime");

					CompNum.add(CompNumNew);
					Description.add(DescriptionNew);
					ComplaintId.add(ComplaintIdNew);
					Status.add(StatusNew);
					AssignedTo.add(Assign);
					Issuetype.add(Issue);

					lst_comp.add(new Complaints(ComplaintIdNew, CompNumNew, StatusNew, DescriptionNew, Assign, Issue, Locations, EstCompDate, EstCompTime));					
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
			}
			// Reset so that the static field no longer holds this response.
			ComplaintsResult="";
		}
		catch(Exception ex)
		{
			// Any other failure, such as from the database lookups, is only logged, leaving
			// lst_comp with whatever was added before it.
			Log.e("Exception", "FragmentListview "+ex.getMessage());
		}
	}



	/**
	 * Returns true as soon as any network reports CONNECTED; a null manager or network array gives
	 * false.
	 */
	public boolean isConnectingToInternet(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null)

				for (int i = 0; i < info.length; i++)

					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
		}
		return false;
	}


	private void   AlertDialogDisplay2(Context appContext,String Title, String Message,Boolean Status)
	{
		// Each call replaces the dialog field, which onPause later dismisses.
		dialog = new Dialog(appContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialogcustom2buttons);

		TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
		text2.setText(Title);


		TextView text = (TextView) dialog.findViewById(R.id.textdialog);
		text.setText(Message);

		ImageView img=(ImageView) dialog.findViewById(R.id.imagedialog);
		img.setImageResource(R.drawable.warning);

		Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		// The second button is relabeled Try Again; it finishes the activity and starts it again
		// with the same intent, which reruns the whole load.
		dialogButtonCancel.setText("Try Again");

		dialogButtonOk.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialogButtonCancel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
				startActivity(getActivity().getIntent());
			}
		});
		dialog.show();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Dismissed here so that the last dialog shown does not remain over a paused screen.
		dialog.dismiss();

	}



	public class ReadJSON extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd =new MyProgressDialog(getActivity());
			pd.setMessage("Loading, Please wait...");
			// Not cancelable, so the user waits until displayData returns, which its wait loop
			// allows once the request thread has ended.
			pd.setCancelable(false);
			pd.show();

		}
		@Override
		protected String doInBackground(String... arg0)
		{
			// Runs on the AsyncTask worker thread, so the wait loop inside displayData does not
			// block the UI thread.
			displayData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			Log.e("List Size "," "+lst_comp.size());
			// With zero rows no adapter is made, so the list keeps its previous adapter, if any,
			// and typing only shows the toast if none was ever made.
			if(lst_comp.size()>0)
			{
				disadpt = new com.melmevio.eka.COMPLAINTS.DisplayAdapterComplaints(getActivity(), lst_comp);
				clist.setAdapter(disadpt);
				lst_comp.clear();
				disadpt.refreshList();
			}
		}
	}
}
