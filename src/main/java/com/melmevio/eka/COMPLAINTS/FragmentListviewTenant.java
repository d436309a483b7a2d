/*
 * Shows one tab of a tenant's complaints in a filterable, pull-to-refresh list, opening the
 * feedback screen for closed complaints and the details screen for the rest. Loading follows the
 * same path as FragmentListview: ReadJSON shows a progress dialog, runs displayData on a worker
 * thread, and gives a copy of lst_comp to a new DisplayAdapterComplaintsTenant. displayData sends
 * the tab position through a Caller thread with the tenant procedure name and polls the static
 * ComplaintsResult. When the reply is a socket timeout it also shows the connection warning. After
 * the fragment has been paused or stopped, onResume swaps in a fresh instance for the same tab,
 * which loads the list again.
 */
package com.melmevio.eka.COMPLAINTS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class FragmentListviewTenant extends Fragment {
    View v;
    ListView clist;
    EditText myFilter;
    /**
     * Null until a load returns rows; clicks and filtering both go through it.
     */
    DisplayAdapterComplaintsTenant disadpt;
    Sqlite_DB login;
    Dialog dialog;
    /**
     * Shared by every instance of this class: displayData sets it to START, polls until another
     * value arrives or the Caller thread ends, and empties it after parsing.
     */
    public static String ComplaintsResult = "";
    /**
     * The reply wrapped under the key ComplaintsData so the bare array can be read through
     * JSONObject.
     */
    public static String ParsingData = "";
    /**
     * Number of entries in the last parsed array.
     */
    public static int count = 0;
    /**
     * Per-field lists cleared at the start of each load and filled alongside lst_comp; the adapter
     * is built from lst_comp only.
     */
    private ArrayList<String> CompNum = new ArrayList<String>();
    private ArrayList<String> Description = new ArrayList<String>();
    private ArrayList<String> ComplaintId = new ArrayList<String>();
    private ArrayList<String> Status = new ArrayList<String>();
    private ArrayList<String> AssignedTo = new ArrayList<String>();
    private ArrayList<String> Issuetype = new ArrayList<String>();
    /**
     * Rows built on the worker thread by displayData and read on the UI thread by onPostExecute,
     * then emptied after a copy goes to the adapter.
     */
    private List<Complaints> lst_comp = new ArrayList<Complaints>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private com.melmevio.eka.MyProgressDialog pd;
    /**
     * Tab position from the "pos" argument; it is sent as the request's Status text and passed on
     * when onResume rebuilds the fragment.
     */
    int val = 0;
    /**
     * Date holds the completion date for the row being built in displayData.
     */
    String Date , Time;
    /**
     * Set on pause or stop, so the next onResume rebuilds the fragment; a new instance starts with
     * false, so its first resume does not.
     */
    private boolean shouldRefreshOnResume = false;

    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.activitylistview, parent, false);
        clist = v.findViewById(R.id.list_pending_complaints);
        myFilter = v.findViewById(R.id.myFilter);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        login = new Sqlite_DB(getActivity());
        dialog = new Dialog(getActivity());

        // getArguments must be non-null; a bundle without "pos" yields 0.
        val = getArguments().getInt("pos");
        Log.e("tabvalue", String.valueOf(val));

        // The first load starts when the view is built; without a connected network the list stays
        // empty until a reload.
        if (isConnectingToInternet(getActivity())) {
            new FragmentListviewTenant.ReadJSON().execute();
        } else {
            // The warning dialog here always carries the same internet connection texts.
            AlertDialogDisplay2(getActivity());
        }

        clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Complaints c = (Complaints) disadpt.getItem(position);
                // Only the exact text "Closed" leads to the feedback screen; any other status,
                // including a lower-case "closed", opens the details screen. Both screens get the
                // same four extras.
                if (c.getStatus().equals("Closed")) {
                    Intent i = new Intent(getActivity(), com.melmevio.eka.COMPLAINTS.Complaint_Details_feedback.class);
                    i.putExtra("ComplaintId", c.getComplaintId().toString());
                    i.putExtra("title", c.getCompnum().toString());
                    i.putExtra("status", c.getStatus().toString());
                    // Date and time are joined with a space into one due-date text.
                    i.putExtra("duedate", c.getCompdate().toString() + " " + c.getComptime().toString());
                    startActivity(i);

                } else {
                    Intent i = new Intent(getActivity(), com.melmevio.eka.COMPLAINTS.Complaint_Details.class);
                    i.putExtra("ComplaintId", c.getComplaintId().toString());
                    i.putExtra("title", c.getCompnum().toString());
                    i.putExtra("status", c.getStatus().toString());
                    i.putExtra("duedate", c.getCompdate().toString() + " " + c.getComptime().toString());
                    startActivity(i);
                }
            }
        });

        myFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Blank or whitespace-only text is not searched for; it brings back the whole
                // list.
                if (!myFilter.getText().toString().trim().equals("")) {
                    // The text is lower-cased for the device locale before the adapter filters on
                    // it.
                    String text = myFilter.getText().toString().toLowerCase(Locale.getDefault());
                    if (disadpt == null) {
                        Toast.makeText(getActivity(), "Data is not available!", Toast.LENGTH_SHORT).show();
                    } else {
                        disadpt.filter(text);
                    }
                } else if (disadpt != null) {
                    disadpt.filter("");
                }
            }
        });

        clist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.e("Toprow", " " + visibleItemCount + ", 1st pos: " + firstVisibleItem);
                // The refresh gesture works whenever row 0 is the first visible row, even when it
                // is partly scrolled past the top; with firstVisibleItem at 3, for example, it is
                // turned off.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled((visibleItemCount >= 0));

                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                reload();

                // The swipe spinner stops at once; the ReadJSON progress dialog shows the load
                // instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return v;
    }

    /**
     * Same connectivity check and load as in onCreateView, run again on pull-to-refresh.
     */
    public void reload() {
        if (isConnectingToInternet(getActivity())) {
            new FragmentListviewTenant.ReadJSON().execute();
        } else {
            AlertDialogDisplay2(getActivity());
        }
    }

    private void displayData() {

        try {
            // A site id that isn't a number makes parseInt throw before the lists are cleared; the
            // outer catch logs it and no request is made.
            String siteid = login.get_SiteID();

            final Caller CS = new Caller();
            ComplaintsResult = "START";
            CS.BId = Integer.parseInt(siteid);
            CS.User_Id = login.get_UserId();
            CS.MethodName = "TFMComplaints_GetNew";
            // The tenant procedure name is the only request field that differs from
            // FragmentListview.
            CS.Str = "TFMComplaints_GetNewTenant";
            CS.Status = String.valueOf(val);

            CompNum.clear();
            Description.clear();
            ComplaintId.clear();
            Status.clear();
            AssignedTo.clear();
            Issuetype.clear();
            // Cleared on the worker thread so rows from an earlier load never mix into this one.
            lst_comp.clear();

            CS.join();
            CS.start();

            // wait until the Caller thread has stored its response or ended
            while (ComplaintsResult == "START" && CS.isAlive()) {

                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }

            // Example: a reply of [{...},{...}] becomes {"ComplaintsData":[{...},{...}]} and gives
            // count 2; if START was never replaced, the text is not valid JSON and the parse below
            // throws.
            ParsingData = "{\"ComplaintsData\":" + ComplaintsResult + "}";
            Log.e("List Comp", ComplaintsResult);

            // A timeout comes as the exception's text, with or without its message. This runs on
            // the worker thread, so the warning is shown on the UI thread.
            if(ComplaintsResult.startsWith("java.net.SocketTimeoutException")){
            final Activity activity = getActivity();
            // getActivity is read once here, and the lambda then shows the warning through that
            // activity. The timeout text is not JSON, so the parse below then throws and the list
            // stays empty.
            activity.runOnUiThread(() -> AlertDialogDisplay2(activity));
            }

            try {
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("ComplaintsData");
                count = jsonArray.length();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // getString throws JSONException for a missing key, which ends the loop; rows
                    // already added stay in lst_comp.
                    String CompNumNew = jsonObject1.getString("Series");
                    String DescriptionNew = jsonObject1.getString("Description");
                    String ComplaintIdNew = jsonObject1.getString("ComplaintId");
                    String StatusNew = jsonObject1.getString("Status");
                    String Assign = jsonObject1.getString("AssignedTo");
                    String Issue = jsonObject1.getString("IssueType");
                    String Locations = jsonObject1.getString("Locations");
                    String EstCompDate = jsonObject1.getString("EstCompletionDate");
                    String EstCompTime = jsonObject1.getString("EstCompletionTime");
                    if (EstCompDate == "null")
                        Date = "Not Defined";
                    else
                        Date = EstCompDate;

                    CompNum.add(CompNumNew);
                    Description.add(DescriptionNew);
                    ComplaintId.add(ComplaintIdNew);
                    Status.add(StatusNew);
                    AssignedTo.add(Assign);
                    // The row takes Date in place of the raw completion date.
                    lst_comp.add(new Complaints(ComplaintIdNew, CompNumNew, StatusNew, DescriptionNew, Assign, Issue, Locations, Date, EstCompTime));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reset so the shared field no longer holds this reply once parsing is done.
            ComplaintsResult = "";

        } catch (Exception ex) {
            // Other failures, such as a null from the database helper, are only logged;
            // onPostExecute then finds the list empty.
            Log.e("Exception", "FragmentListview " + ex.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ReadJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load stores a new progress dialog in pd.
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(String... urls) {

            displayData();

            // The result text is not used; the rows travel through lst_comp.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            Log.e("List Size ", " " + lst_comp.size());

            // When no rows come back, the previous adapter and its rows stay on screen.
            if (lst_comp.size() > 0) {

                // A copy is passed, so clearing lst_comp on the next line leaves the adapter's
                // rows intact.
                disadpt = new DisplayAdapterComplaintsTenant(getActivity(), new ArrayList<Complaints>(lst_comp));
                clist.setAdapter(disadpt);
                lst_comp.clear();
                disadpt.refreshList();
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null ConnectivityManager or a null
     * network array gives false.
     */
    public boolean isConnectingToInternet(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {

                for (NetworkInfo anInfo : info) {

                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay2(Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText("Internet Connection");
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Please Make sure that Internet Connection is available.");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        final Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        // The second button is relabelled "Try Again"; OK only closes the dialog.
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

                // Finishes the host activity and starts it again with its own intent, which
                // rebuilds this fragment and repeats the check and load.
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("onResume", " " + shouldRefreshOnResume +", Val: "+val);
        // Once the flag is set, every resume replaces this fragment in container_body with a new
        // instance; the new instance loads in onCreateView and starts with the flag false.
        if (shouldRefreshOnResume) {
            FragmentListviewTenant fragment = new FragmentListviewTenant();
            Bundle b1 = new Bundle();
            // The tab position is passed on, so the new instance requests the same set of
            // complaints.
            b1.putInt("pos", val);
            fragment.setArguments(b1);
            if (fragment != null) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container_body, fragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping, for instance while a started details or feedback screen is in front, marks the
        // list to be rebuilt on return.
        shouldRefreshOnResume = true;
        Log.e("onStop", " " + shouldRefreshOnResume);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing sets the same flag, so a pause that is not followed by a stop also leads to a
        // rebuild on the next resume.
        shouldRefreshOnResume = true;
        Log.e("onPause", " " + shouldRefreshOnResume);
    }
}
