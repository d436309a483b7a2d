/*
 * Shows one tab of complaints in a filterable, pull-to-refresh list and opens
 * Complaint_Details_Update for the tapped row. onCreateView wires the views and starts a ReadJSON
 * load when a network is connected; otherwise it shows a warning dialog that offers a restart.
 * ReadJSON shows a progress dialog, runs displayData on a worker thread, then hands a copy of the
 * parsed rows to a new DisplayAdapterComplaints. displayData starts a Caller thread for the tab's
 * position and polls the static ComplaintsResult for the reply. It then wraps the reply as a JSON
 * object and turns each array entry into a Complaints object in lst_comp, a list shared by the
 * background and UI steps.
 */
package com.melmevio.eka.COMPLAINTS;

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

public class FragmentListview extends Fragment {
    View v;
    ListView clist;
    EditText myFilter;
    /**
     * Null until the first load returns at least one row; the click and filter listeners both read
     * it.
     */
    DisplayAdapterComplaints disadpt;
    /**
     * Local database helper that supplies the site id and user id sent with each request.
     */
    Sqlite_DB login;
    /**
     * Replaced by each AlertDialogDisplay2 call, so onPause dismisses the most recent warning; the
     * instance made in onCreateView keeps it non-null.
     */
    Dialog dialog;
    /**
     * Static, so every instance of this fragment shares one value. displayData sets it to "START"
     * and then polls until it changes or the request's thread ends; the value that replaces
     * "START" is taken as the response text.
     */
    public static String ComplaintsResult = "";
    /**
     * The reply wrapped under the key ComplaintsData, so a bare JSON array can be read through
     * JSONObject.
     */
    public static String ParsingData = "";
    /**
     * Number of entries in the last parsed array, held in a static that every instance shares.
     */
    public static int count = 0;
    /**
     * Per-field lists filled in step with lst_comp and cleared at the start of each load; the
     * adapter is built from lst_comp only.
     */
    private ArrayList<String> CompNum = new ArrayList<String>();
    private ArrayList<String> Description = new ArrayList<String>();
    private ArrayList<String> ComplaintId = new ArrayList<String>();
    private ArrayList<String> Status = new ArrayList<String>();
    private ArrayList<String> AssignedTo = new ArrayList<String>();
    private ArrayList<String> Issuetype = new ArrayList<String>();
    /**
     * Rows built by displayData on the worker thread and read by onPostExecute on the UI thread;
     * emptied once a copy has gone to the adapter.
     */
    private List<Complaints> lst_comp = new ArrayList<Complaints>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private com.melmevio.eka.MyProgressDialog pd;
    /**
     * Tab position taken from the "pos" argument and sent as the request's Status text, so each
     * tab asks for its own set.
     */
    int val = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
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

        // The first load starts as soon as the view is built; without a connected network no
        // request is made and the list stays empty until a reload.
        if (isConnectingToInternet(getActivity())) {
            new FragmentListview.ReadJSON().execute();
        } else {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }

        clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Intent i = new Intent(getActivity(), Complaint_Details_Update.class);
                // getItem takes the position within the adapter's current, possibly filtered,
                // rows; a row can only be clicked once rows exist, so disadpt is set by then.
                Complaints c = (Complaints) disadpt.getItem(position);

                i.putExtra("ComplaintId", c.getComplaintId().toString());
                i.putExtra("title", c.getCompnum().toString());
                i.putExtra("status", c.getStatus().toString());
                // Date and time are joined with a space into one due-date text for the details
                // screen.
                i.putExtra("duedate", c.getCompdate().toString() + " " + c.getComptime().toString());
                startActivity(i);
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

                // The text is lower-cased for the device locale before the adapter filters on it;
                // before any rows have loaded, each keystroke shows a toast instead.
                String text = myFilter.getText().toString().toLowerCase(Locale.getDefault());
                if (disadpt == null) {
                    Toast.makeText(getActivity(), "Data is not available!", Toast.LENGTH_SHORT).show();
                } else {
                    disadpt.filter(text);
                }
            }
        });

        clist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // allow pull-to-refresh only when the list is scrolled to the top
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : clist.getChildAt(0).getTop();
                // Example: a first row drawn 40 pixels above the list's top gives -40 and disables
                // the refresh gesture; an empty list counts as 0 and keeps it enabled.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                reload();

                // The swipe spinner stops at once; the progress dialog from ReadJSON shows the
                // load instead.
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
            new FragmentListview.ReadJSON().execute();
        } else {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }
    }

    private void displayData() {

        try {
            // Read before the lists are cleared. A site id that isn't a number makes parseInt
            // throw, and the outer catch logs it with ComplaintsResult left at START and no
            // request made.
            String siteid = login.get_SiteID().toString();

            // Caller is set up through its public fields, then run as its own thread and waited on
            // by polling.
            final Caller CS = new Caller();
            ComplaintsResult = "START";
            CS.BId = Integer.parseInt(siteid);
            CS.User_Id = login.get_UserId();
            // The method name and the procedure name in Str pick the query; Status carries the tab
            // position.
            CS.MethodName = "TFMComplaints_GetNew";
            CS.Str ="TFMComplaints_GetNewPNF";
            CS.Status = String.valueOf(val);

            // Cleared here on the worker thread so rows from an earlier load never mix into this
            // one.
            CompNum.clear();
            Description.clear();
            ComplaintId.clear();
            Status.clear();
            AssignedTo.clear();
            Issuetype.clear();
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
            // count 2. If the thread ends without replacing START, the text is not valid JSON, the
            // parse below throws and lst_comp stays empty.
            ParsingData = "{\"ComplaintsData\":" + ComplaintsResult + "}";
            Log.e("List Comp", ComplaintsResult);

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

                    CompNum.add(CompNumNew);
                    Description.add(DescriptionNew);
                    ComplaintId.add(ComplaintIdNew);
                    Status.add(StatusNew);
                    AssignedTo.add(Assign);
                    Issuetype.add(Issue);
                    lst_comp.add(new Complaints(ComplaintIdNew, CompNumNew, StatusNew, DescriptionNew, Assign, Issue, Locations, EstCompDate, EstCompTime));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reset so the shared field no longer holds this reply once parsing is done.
            ComplaintsResult = "";

        } catch (Exception ex) {
            // Any other failure, such as a null from the database helper, is only logged;
            // onPostExecute then finds the list empty and keeps the current adapter.
            Log.e("Exception", "FragmentListview " + ex.getMessage());
        }
    }

    /**
     * Runs one load: the progress dialog on the UI thread, displayData on a worker thread, then
     * the adapter swap back on the UI thread. Each load needs a new instance, as an AsyncTask runs
     * only once.
     */
    public class ReadJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load stores a new progress dialog in pd, so onPause dismisses the latest one.
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait..." );
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(String... urls) {

            displayData();

            // The result text is not used; the data travels through lst_comp.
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
                disadpt = new DisplayAdapterComplaints(getActivity(), new ArrayList<Complaints>(lst_comp));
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

                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a two-button warning dialog from alertdialogcustom2buttons with the given title and
     * message and a warning icon.
     */
    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);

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
                // rebuilds this fragment and repeats the connectivity check and load.
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the warning and any loading dialog when the fragment leaves the screen; pd is
        // null until the first load starts.
        dialog.dismiss();
        if (pd != null) {
            pd.dismiss();
        }
    }
}
