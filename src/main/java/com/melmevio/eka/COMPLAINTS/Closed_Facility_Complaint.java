/*
 * Fetches the user's closed requests from a remote service and shows them in a searchable list
 * with pull-to-refresh. Each load runs a ReadJSON task whose background step, displayData, starts
 * a Caller thread and waits on the shared static ComplaintsResult until that value stops being the
 * "START" marker or the thread ends. The step then parses the JSON array into lst_comp. Back on
 * the UI thread, onPostExecute copies lst_comp into a new DisplayAdapterComplaints, which the
 * filter box and the row taps then read; a tap opens Complaint_Details with clear set to "0".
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

public class Closed_Facility_Complaint extends AppCompatActivity{

    /**
     * Stays null until a load returns at least one row; the filter watcher and the item click both
     * read it.
     */
    DisplayAdapterComplaints disadpt;
    EditText myFilter;
    Dialog dialog;
    private Toolbar toolbar;
    Sqlite_DB login;
    private SwipeRefreshLayout swipeRefreshLayout;
    MyProgressDialog pd;
    /**
     * Holds the most recently created instance in a static field.
     */
    public static Activity fa;

    /**
     * ComplaintsResult is the slot the load waits on: it is "START" while a call is pending and is
     * reset to "" once parsing ends.
     */
    public static String ComplaintsResult="",ParsingData="",result="";

    private ListView ComplaintsList;
    private ArrayList<String> CompNum = new ArrayList<>();
    private ArrayList<String> Description = new ArrayList<>();
    private ArrayList<String> ComplaintId = new ArrayList<>();
    private ArrayList<String> Status = new ArrayList<>();
    private ArrayList<String> Ratinglst = new ArrayList<>();

    /**
     * Filled on the background thread by displayData and read in onPostExecute, which hands a copy
     * to the adapter and then empties it.
     */
    private List<Complaints> lst_comp = new ArrayList<Complaints>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleared_tfmcomplaint);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        fa = this;
        ComplaintsList=(ListView) findViewById(R.id.list_cleared_complaints);
        myFilter=(EditText)findViewById(R.id.myFilter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dialog=new Dialog(this);
        login=new Sqlite_DB(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        TextFontStyle title = (TextFontStyle) findViewById(R.id.title);
        setSupportActionBar(toolbar);

        title.setText("CLOSED REQUESTS");


        // Without a connection no task starts, the list stays empty and the warning dialog offers
        // a restart.
        if (isConnectingToInternet(this))
        {
            new ReadJSON().execute();
        }
        else {
            AlertDialogDisplay2(this,"Internet Connection", "Please Make sure that Internet Connection is available",false);
        }



        ComplaintsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {

                Intent i = new Intent(Closed_Facility_Complaint.this, Complaint_Details.class);
                // The item comes from the adapter rather than lst_comp, because lst_comp is
                // emptied as soon as the adapter is built.
                Complaints c = (Complaints) disadpt.getItem(position);
                i.putExtra("ComplaintId",c.getComplaintId().toString());
                i.putExtra("title", c.getCompnum().toString());
                i.putExtra("status", c.getStatus().toString());
                // "0" tells Complaint_Details to come back to this screen when the user presses
                // back.
                i.putExtra("clear", "0");
                startActivity(i);

            }
        });


        myFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is lowercased with the device locale before it goes to the adapter's
                // filter, so an empty box passes "".
                String text = myFilter.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // If no load has produced rows yet, typing only shows a toast.
                if(disadpt==null)
                {
                    Toast.makeText(Closed_Facility_Complaint.this,"Data is not available!",Toast.LENGTH_SHORT).show();
                }
                else {
                    disadpt.filter(text);
                }

            }
        });

        ComplaintsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Allow pull-to-refresh only when the list is scrolled to the top
                int topRowVerticalPosition =
                        (absListView == null || absListView.getChildCount() == 0) ?
                                0 : ComplaintsList.getChildAt(0).getTop();
                // If the first visible row has scrolled up by 20px, its top is -20 and refresh is
                // turned off until the list is back at the top.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload only starts the asynchronous task, so the spinner is cleared at once and
                // the progress dialog shows the loading state instead.
                reload();
                swipeRefreshLayout.setRefreshing(false);
            }


        });
    }

    /**
     * Repeats the connectivity check from onCreate, so a refresh while offline shows the same
     * warning dialog.
     */
    public void reload() {
        if (isConnectingToInternet(this))
        {
            new ReadJSON().execute();
        }
        else {
            AlertDialogDisplay2(this,"Internet Connection", "Please Make sure that Internet Connection is available",false);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, with displayData in between on a worker
     * thread. The String result is always "" and is not used.
     */
    public class ReadJSON extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd =new MyProgressDialog(Closed_Facility_Complaint.this);
            pd.setMessage("Loading... Please wait...");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            displayData();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();


            // When a load returns no rows, the previous adapter and its rows stay on screen.
            if (lst_comp.size() > 0) {
                // The adapter gets its own copy because lst_comp is cleared on the next line and
                // reused by the next load.
                disadpt = new DisplayAdapterComplaints(Closed_Facility_Complaint.this,new ArrayList<Complaints>(lst_comp));
                ComplaintsList.setAdapter(disadpt);
                lst_comp.clear();
                disadpt.refreshList();
            }

        }
    }

    private void displayData() {
        // Clearing first keeps a refresh from appending to rows left over from an earlier load.
        lst_comp.clear();
        try {
            Caller CS = new Caller();
            ComplaintsResult = "START";
            CS.User_Id = login.get_UserId();
            CS.MethodName = "TFMComplaints_GetNew";
            CS.Str = "TFMComplaints_GetNewCoNF";
            CS.Status = "5";
            // TypeAssignnew is a static field on Caller, so this value is seen by every Caller,
            // not only CS.
            Caller.TypeAssignnew = "0";
            CompNum.clear();
            Description.clear();
            ComplaintId.clear();
            CS.join();
            CS.start();
            // Wait until the Caller thread replaces the marker with its result or ends
            while (ComplaintsResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }

            // A reply such as [{...},{...}] becomes {"ComplaintsData":[{...},{...}]}. If the
            // thread ended without replacing "START", getJSONArray throws, the exception is caught
            // below and lst_comp stays empty.
            ParsingData = "{\"ComplaintsData\":" + ComplaintsResult + "}";

            try {
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("ComplaintsData");
                Log.e("Clrd CList", String.valueOf(jsonArray.length()));

                // getString throws on a missing key, which ends the loop; rows added before that
                // row are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String CompNumNew = jsonObject1.getString("Series");
                    String DescriptionNew = jsonObject1.getString("Description");
                    String ComplaintIdNew = jsonObject1.getString("ComplaintId");
                    String StatusNew = jsonObject1.getString("Status");
                    String Assign = jsonObject1.getString("AssignedTo");
                    String Location = jsonObject1.getString("Locations");
                    // A missing, null or non-numeric Rating (not rated yet) reads as 0.
                    int Rating = jsonObject1.optInt("Rating");

                    CompNum.add(CompNumNew);
                    Description.add(DescriptionNew);
                    ComplaintId.add(ComplaintIdNew);
                    Status.add(StatusNew);
                    Ratinglst.add(String.valueOf(Rating));

                    // Only lst_comp reaches the screen; the parallel string lists are filled
                    // alongside it.
                    lst_comp.add(new Complaints(ComplaintIdNew, CompNumNew, StatusNew, DescriptionNew, Rating, Assign, Location));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            ComplaintsResult = "";
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * its network array is null, or when nothing is connected.
     */
    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);



        if (connectivity != null) {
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

    /**
     * Replaces the dialog field each time, so onPause dismisses the latest one. The flag argument
     * is not read.
     */
    private void AlertDialogDisplay2(Context A,String Str, String MessageBody,Boolean flag)
    {
        dialog = new Dialog(A);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2=  (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Str);
        TextView text=  (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(MessageBody);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonok= (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel= (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");

        // if OK button is clicked, close the custom dialog
        dialogButtonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // "Try Again" restarts this activity
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and then starting the same intent gives a fresh instance, whose
                // onCreate checks the connection again.
                finish();
                startActivity(getIntent());
            }
        });

        dialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isReturn = true;
        int id = item.getItemId();

        // The toolbar back item and the system back key both end in pressBack.
        if (id == R.id.action_back) {

            pressBack();
        }
        else if (id == R.id.action_home) {

            // Home opens DashBoard and finishes this screen.
            Intent i = new Intent(Closed_Facility_Complaint.this, DashBoard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(i);
            finish();
        }
        else {
            isReturn = super.onOptionsItemSelected(item);
        }
        return isReturn;
    }

    private void pressBack() {
        // Leaves this list for SubComplaints with a slide-in animation and finishes this activity.
        Intent i = new Intent(Closed_Facility_Complaint.this, SubComplaints.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(i);

        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    @Override
    public void onBackPressed() {

        pressBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is set in onCreate, so it is never null here, and dismiss closes any alert still
        // showing when the screen pauses.
        dialog.dismiss();
    }


}
