/*
 * Shows the signed-in user's cleared complaints in a list, with a text filter and pull-to-refresh,
 * and opens a tapped row in Complaint_Details. On create and on each refresh, if a network is
 * connected, ReadJSON shows a blocking progress dialog and runs displayData off the main thread.
 * displayData starts a Caller thread and polls the static ComplaintsResult until it leaves the
 * "START" marker or the thread ends, then parses it into lst_comp. onPostExecute hands a copy of
 * those rows to a new DisplayAdapterComplaints. Without a connection, a dialog offers to close it
 * or restart the activity; back and the menu items leave for SubComplaints or DashBoard.
 */
package com.melmevio.eka.COMPLAINTS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.Caller;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;
import com.melmevio.eka.TextFontStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cleared_Facilty_Complaint extends AppCompatActivity {

	private ListView ComplaintsList;
	/**
	 * Parallel lists with one entry per JSON row, in response order; the list on screen is built
	 * from lst_comp instead.
	 */
	private  ArrayList<String> CompNum = new ArrayList<String>();
	private  ArrayList<String> Description = new ArrayList<String>();
	private  ArrayList<String> ComplaintId = new ArrayList<String>();
	private  ArrayList<String> Status = new ArrayList<String>();

	/**
	 * Holds each row's Rating as text; optInt gives 0 when the key is absent or not a number.
	 */
	private  ArrayList<String> Ratinglst = new ArrayList<String>();

	Sqlite_DB login;
	public static String result = "";
	public static String ParsingData="";
	/**
	 * Set to this activity in onCreate; being static, it stays reachable from other classes.
	 */
	public static Activity fa;
	/**
	 * Public static so code outside this class can write the response into it; displayData sets it
	 * to "START", waits for it to change, parses it and then resets it to "".
	 */
	public static String ComplaintsResult="";
	/**
	 * Created in onCreate so onPause can dismiss it even if no alert was shown;
	 * AlertDialogDisplay2 replaces it with the newest alert.
	 */
	Dialog dialog ;
	/**
	 * Stays null until a load returns at least one row, which is why the filter checks it before
	 * use.
	 */
	DisplayAdapterComplaints disadpt;
	/**
	 * Filled by displayData on the background thread and read in onPostExecute, which copies it
	 * into the adapter and then empties it.
	 */
	private List<Complaints> lst_comp = new ArrayList<Complaints>();
	MyProgressDialog pd;
	EditText myFilter;
	private Toolbar toolbar;
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cleared_tfmcomplaint);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		fa = this;
		ComplaintsList= (ListView) findViewById(R.id.list_cleared_complaints);
		myFilter = (EditText) findViewById(R.id.myFilter);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		dialog = new Dialog(this);
		login = new Sqlite_DB(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		TextFontStyle title=(TextFontStyle) findViewById(R.id.title);
		setSupportActionBar(toolbar);
		title.setText("CLEARED REQUESTS");
		// The first load runs only when a network reports connected; otherwise the list stays
		// empty and the retry dialog appears.
		if (isConnectingToInternet(Cleared_Facilty_Complaint.this)) {
			new ReadJSON().execute();
		} else {
			AlertDialogDisplay2(Cleared_Facilty_Complaint.this,
					"Internet Connection",
					"Please Make sure that Internet Connection is available",
					false);
		}
		ComplaintsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

					Intent i = new Intent(Cleared_Facilty_Complaint.this, Complaint_Details.class);
					// lst_comp is emptied after every load, so the tapped row is taken from the
					// adapter by its position.
					Complaints c = (Complaints) disadpt.getItem(position);
					i.putExtra("ComplaintId", c.getComplaintId().toString());
					i.putExtra("title", c.getCompnum().toString());
					i.putExtra("status", c.getStatus().toString());
					i.putExtra("status", c.getStatus().toString());
					// Besides the id, number and status, Complaint_Details receives "clear" set to
					// "1".
					i.putExtra("clear", "1");
					startActivity(i);

			}
		});
		myFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The filter text is lower-cased in the default locale before it reaches the
				// adapter; typing before any rows have loaded only shows a toast.
				String text = Cleared_Facilty_Complaint.this.myFilter.getText()
						.toString().toLowerCase(Locale.getDefault());
				if (disadpt == null) {
					Toast.makeText(Cleared_Facilty_Complaint.this,
							"Data is not available!",
							Toast.LENGTH_SHORT).show();
				} else {
					disadpt.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});


		ComplaintsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first visible row's top is at or below
				// the list's top, meaning the list is scrolled fully up; an empty list counts as
				// 0. Example: a first row at top -40 disables it, so a downward drag scrolls the
				// list instead of reloading.
				int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : ComplaintsList.getChildAt(0).getTop();
				swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reload();
				// The spinner is stopped at once because ReadJSON shows its own progress dialog
				// while it loads.
				swipeRefreshLayout.setRefreshing(false);

			}

		});

	}
	public  void reload(){
		if (isConnectingToInternet(Cleared_Facilty_Complaint.this)) {
			new ReadJSON().execute();
		} else {
			AlertDialogDisplay2(Cleared_Facilty_Complaint.this,
					"Internet Connection",
					"Please Make sure that Internet Connection is available",
					false);
		}

	}

	/**
	 * Method for  display data
	 **/
    private void displayData(){
        // Emptied first so a failed or empty response leaves no rows from an earlier load.
        lst_comp.clear();
        try {
            Caller CS= new Caller();
            ComplaintsResult="START";
            CS.User_Id= login.get_UserId();
            CS.MethodName="TFMComplaints_GetNew";
            CS.Str="TFMComplaints_GetNewCoNF";
            CS.Status="15";
            // TypeAssignnew is assigned through the class, so as a static field its value applies
            // to every Caller, not just CS.
            Caller.TypeAssignnew="0";
            CompNum.clear();
            Description.clear();
            ComplaintId.clear();
            CS.join();
            CS.start();
            // wait until the caller thread replaces the marker with the response or ends
            while (ComplaintsResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
            // Wraps the raw response so it parses as an object that holds an array; a response of
            // "[{...},{...}]" gives the loop two rows. A response that isn't a JSON array, or a
            // row missing any key read with getString, throws JSONException; rows added before the
            // throw are kept and the rest are skipped.
            ParsingData="{\"ComplaintsData\":"+ComplaintsResult+"}";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("ComplaintsData");
                Log.e("Clrd CList", String.valueOf(jsonArray.length()));
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String CompNumNew = jsonObject1.getString("Series");
                    String DescriptionNew = jsonObject1.getString("Description");
                    String ComplaintIdNew = jsonObject1.getString("ComplaintId");
                    String StatusNew = jsonObject1.getString("Status");
                    String Assign=jsonObject1.getString("AssignedTo");
                    String Location=jsonObject1.getString("Locations");
                    String Issue=jsonObject1.getString("IssueType");
                    String EstCompDate=jsonObject1.getString("EstCompletionDate");
                    String EstCompTime=jsonObject1.getString("EstCompletionTime");
                    int Rating=jsonObject1.optInt("Rating");
                    CompNum.add(CompNumNew);
                    Description.add(DescriptionNew);
                    ComplaintId.add( ComplaintIdNew);
                    Status.add(StatusNew);
                    Ratinglst.add(String.valueOf(Rating));


                    // Only these nine strings reach the adapter; Rating and the parallel lists are
                    // not part of Complaints.
                    Complaints comp = new Complaints(ComplaintIdNew,
                            CompNumNew, StatusNew,
                            DescriptionNew, Assign,Issue,Location,EstCompDate,EstCompTime);

                    lst_comp.add(comp);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ComplaintsResult="";

        }
        catch (Exception e)
        {

        }
    }
	/**Method to Check Internet Connectivity**/
	public boolean isConnectingToInternet(Context context) {
		// Returns true as soon as any known network reports CONNECTED; returns false if the
		// service or its network array is null, or if none is connected.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/** Method to display AlertDilog**/
	private void AlertDialogDisplay2(Context context,String Title,String Message,Boolean Status)
	{
		// A fresh dialog is built on each call and stored in the field, so onPause dismisses the
		// most recent one.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialogcustom2buttons);
		TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
		text2.setText(Title);
		TextView text = (TextView) dialog.findViewById(R.id.textdialog);
		text.setText(Message);

		ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
		image.setImageResource(R.drawable.warning);

		Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		// The cancel button is relabelled and acts as the retry action.
		dialogButtonCancel.setText("Try Again");
		dialogButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				finish();
				// Retry restarts the activity with its own intent, which runs onCreate and its
				// connection check again.
				startActivity(getIntent());

			}
		});

		dialog.show();

	}


	/**
	 * Menu for options Selection in Action Bar
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items fall through to return true; any other item goes to the superclass.
		int id = item.getItemId();
		if (id == R.id.action_back) {
			pressBack();
		}
		else if (id == R.id.action_home) {
			Intent i = new Intent(Cleared_Facilty_Complaint.this, DashBoard.class);
			// DashBoard is started with CLEAR_TASK and NO_HISTORY set, and this activity finishes.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
		}
		else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	private void pressBack() {
		Intent i=new Intent(Cleared_Facilty_Complaint.this,SubComplaints.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
		finish();
	}
	@Override
	public void onBackPressed() {
		pressBack();
	}


	/**
	 * AsyncTask to get JSON
	 **/
	public class ReadJSON extends AsyncTask<String, Void, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the main thread here and dismissed in onPostExecute, so it
			// covers the whole background load and blocks the back key meanwhile.
			pd = new MyProgressDialog(Cleared_Facilty_Complaint.this);
			pd.setMessage("Loading... Please wait...");
			// This dialog can't be canceled by pressing the back key
			pd.setCancelable(false);
			pd.show();
		}


		@Override
		protected String doInBackground(String... strings) {

			// displayData, including its polling loop, runs on the background thread so the UI
			// thread stays responsive.
			displayData();

			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();
			// With no rows, the existing adapter and list are kept, so a refresh that returns
			// nothing does not blank the screen.
			if (lst_comp.size() > 0) {
					   disadpt = new DisplayAdapterComplaints(
							Cleared_Facilty_Complaint.this, new ArrayList<Complaints>(lst_comp));
				ComplaintsList.setAdapter(disadpt);
				lst_comp.clear();
				disadpt.refreshList();

			}
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		dialog.dismiss();
	}

}
