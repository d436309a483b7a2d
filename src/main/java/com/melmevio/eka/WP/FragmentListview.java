/*
 * Shows the user's work permits in a filterable list, and opens WP_Approver for a tapped row whose
 * Comment is the text "null". When a network is connected, onCreateView runs ReadJSON. Its
 * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground then calls
 * GetWork_Permit_Details, which starts a Caller thread, polls the static ResultDetails until it
 * changes or the thread ends, and parses the array into a new lst_comp. Finally onPostExecute
 * builds a DisplayAdapterWP over that list if it has rows. The filter box and item clicks both go
 * through that adapter, which stays null until a load returns at least one row.
 */
package com.melmevio.eka.WP;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
    /**
     * These statics are the handoff from the Caller thread. ResultDetails stays "" until Caller
     * stores the response, and it is reset to "" after parsing so that the next load waits again.
     */
    public static String WPIResult = "", ParsingData = "", ResultDetails = "";
    /**
     * Each parsed row appends its PermitSeries, WLocation and Status here, and no load clears
     * them, so they hold entries from every load in order.
     */
    private ArrayList<String> name = new ArrayList<String>();
    private ArrayList<String> Dept = new ArrayList<String>();
    private ArrayList<String> status = new ArrayList<String>();
    /**
     * Each load fills a new list; once a load has rows, this is the same object the adapter displays
     * and filters. A tapped row is read from the adapter.
     */
    private List<ComplaintsWP> lst_comp = new ArrayList<ComplaintsWP>();
    /**
     * Created in onCreateView and replaced by each alert, so onPause dismisses the latest one
     * without a null check.
     */
    Dialog dialog;
    /**
     * Row count of the last array that parsed, written from the background thread.
     */
    public static int count = 0;
    ListView clist;
    Sqlite_DB login;
    DisplayAdapterWP disadpt;
    EditText myFilter;
    private MyProgressDialog pd;
    public FragmentListview() {
        // Required empty public constructor
    }
    /**
     * Copied from the "pos" argument and only logged here; Bundle.getInt yields 0 when the key is
     * absent.
     */
    int val=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_fragment_listview,parent,false);
        clist = (ListView) v.findViewById(R.id.list_pending_WP);
        myFilter = (EditText)v.findViewById(R.id.myFilter);
        login = new Sqlite_DB(getActivity());
        dialog = new Dialog(getActivity());
        // getArguments() returns null unless arguments were set, so this fragment has to be
        // created with a Bundle or this line throws.
        val=getArguments().getInt("pos");
        Log.e("tabvalue",String.valueOf(val));

        // Only looks for a connected network interface, not a reachable server; without one no
        // load runs and disadpt stays null.
        if(isConnectingToInternet(getActivity()))
        {
            new ReadJSON().execute();
        }
        else
        {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }


        clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so after filtering this is
                // the row the user sees at that position.
                ComplaintsWP c = (ComplaintsWP) parent.getItemAtPosition(position);
                // Any Comment other than the exact text "null" counts as already handled and shows
                // the Done dialog instead.
                if(c.getComment().toString().equals("null"))
                {
                    Intent i = new Intent(getActivity(), WP_Approver.class);
                    // Extras carry the row's fields under their own names; of the ten team slots
                    // only TeamName1 is passed, and PermitSeries, Status and Comment are not.
                    i.putExtra("WPId",c.getWPId().toString());
                    i.putExtra("StartDate",c.getStartDate().toString());
                    i.putExtra("EndDate",c.getEndDate().toString());
                    i.putExtra("WLocation",c.getWLocation().toString());
                    i.putExtra("CompanyName", c.getCompanyName().toString());
                    i.putExtra("TeamName1",c.getTeamName1().toString());
                    i.putExtra("WDetails",c.getWDetails().toString());
                    i.putExtra("Requirement",c.getRequirement().toString());
                    i.putExtra("WorkingType",c.getWorkingType().toString());
                    startActivity(i);
                }
                else
                {
                    AlertDialogDisplay(getActivity(), "Done", "Already Done ", false);
                }
            }
        });


        myFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable xy) {
                // filter lowercases again itself, so the result is the same; an empty box restores
                // every row.
                String text = myFilter.getText().toString().toLowerCase(Locale.getDefault());
                // disadpt is assigned only after a load that returned rows, so before then, or if
                // every load came back empty, typing just shows the toast.
                if (disadpt == null) {
                    Toast.makeText(getActivity(), "Data is not available!", Toast.LENGTH_SHORT).show();
                } else {
                    disadpt.filter(text);
                }
            }
        });

        return v;
    }
    /**
     * Starts another load, into a new lst_comp, so the previous rows are not shown twice.
     */
    public void reload()
    {

        if(isConnectingToInternet(getActivity()))
        {
            new ReadJSON().execute();
        }
        else
        {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }

    }
    public void GetWork_Permit_Details() {
        // Called from ReadJSON.doInBackground, so the polling below blocks that worker thread, not
        // the UI thread.
        Caller cs = new Caller();
        try {
            // If get_UserId returns null, toString throws into the outer catch before any request
            // starts, and lst_comp keeps whatever it held.
            String UserId = login.get_UserId().toString();
            cs.MethodName = "Work_Permit_Details";
            cs.Str = "Work_Permit_Details";
            cs.UserId = UserId;
            cs.start();
            // Polls every 100 ms until Caller stores the response or its thread ends, which the
            // request's own timeouts bound; an empty result then parses to no rows.
            while (ResultDetails == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Wraps the raw array so it can be read as an object: a response [{...},{...}] becomes
            // {"Data":[{...},{...}]} and yields two rows.
            ParsingData = "{\"Data\":" + ResultDetails + "}";
            Log.e("List Comp", ResultDetails);

             try {
                // A new list, so the one the adapter shows is not changed from this thread
                lst_comp = new ArrayList<ComplaintsWP>();
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                count = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // getString throws JSONException for a missing key, which ends the loop; rows
                    // already added stay in lst_comp and are still shown.
                    String WPId=jsonObject1.getString("WPId");
                    String PermitSeries=jsonObject1.getString("PermitSeries");
                    String WorkingType=jsonObject1.getString("WorkingType");
                    String StartDate=jsonObject1.getString("StartDate");
                    String EndDate=jsonObject1.getString("EndDate");
                    String WLocation=jsonObject1.getString("WLocation");
                    String CompanyName=jsonObject1.getString("CompanyName");
                    String TeamName1=jsonObject1.getString("TeamName1");
                    String TeamName2=jsonObject1.getString("TeamName2");
                    String TeamName3=jsonObject1.getString("TeamName3");
                    String TeamName4=jsonObject1.getString("TeamName4");
                    String TeamName5=jsonObject1.getString("TeamName5");
                    String TeamName6=jsonObject1.getString("TeamName6");
                    String TeamName7=jsonObject1.getString("TeamName7");
                    String TeamName8=jsonObject1.getString("TeamName8");
                    String TeamName9=jsonObject1.getString("TeamName9");
                    String TeamName10=jsonObject1.getString("TeamName10");
                    String WDetails=jsonObject1.getString("WDetails");
                    String Requirement=jsonObject1.getString("Requirement");
                    String Status=jsonObject1.getString("Status");
                    String Comment=jsonObject1.getString("Comment");

                    name.add(PermitSeries);
                    Dept.add(WLocation);
                    status.add(Status);

                    lst_comp.add(new ComplaintsWP(WPId,PermitSeries,WorkingType,StartDate,EndDate,WLocation,CompanyName,TeamName1,TeamName2,TeamName3,TeamName4,TeamName5,TeamName6,TeamName7,TeamName8,TeamName9,TeamName10,WDetails,Requirement,Status,Comment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ResultDetails = "";

        } catch (Exception ex) {
            Log.e("Exception", "FragmentListview " + ex.getMessage());
        }
    }

// ====displayData Method pulling data From Web Api======================


    private void displayData() {
        try {


            // Unlike GetWork_Permit_Details, this asks for the fixed WPId "1", waits for WPIResult
            // to leave the sentinel "START" polling every 10 ms, and appends to the current
            // lst_comp instead of a new list.
            Caller CS = new Caller();
            WPIResult = "START";
            CS.MethodName = "Work_Permit_Details_GetData";
            CS.Str = "Work_Permit_Details_GetData";
            CS.WPId = "1";
            // join on a thread that has not been started returns at once, so the waiting happens
            // in the loop below.
            CS.join();
            CS.start();
            while (WPIResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }

            ParsingData = "{\"Data\":" + WPIResult + "}";
            Log.e("List Comp", WPIResult);

            try {
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                count = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String WPId=jsonObject1.getString("WPId");
                    String PermitSeries=jsonObject1.getString("PermitSeries");
                    String WorkingType=jsonObject1.getString("WorkingType");
                    String StartDate=jsonObject1.getString("StartDate");
                    String EndDate=jsonObject1.getString("EndDate");
                    String WLocation=jsonObject1.getString("WLocation");
                    String CompanyName=jsonObject1.getString("CompanyName");
                    String TeamName1=jsonObject1.getString("TeamName1");
                    String TeamName2=jsonObject1.getString("TeamName2");
                    String TeamName3=jsonObject1.getString("TeamName3");
                    String TeamName4=jsonObject1.getString("TeamName4");
                    String TeamName5=jsonObject1.getString("TeamName5");
                    String TeamName6=jsonObject1.getString("TeamName6");
                    String TeamName7=jsonObject1.getString("TeamName7");
                    String TeamName8=jsonObject1.getString("TeamName8");
                    String TeamName9=jsonObject1.getString("TeamName9");
                    String TeamName10=jsonObject1.getString("TeamName10");
                    String WDetails=jsonObject1.getString("WDetails");
                    String Requirement=jsonObject1.getString("Requirement");
                    String Status=jsonObject1.getString("Status");
                    String Comment=jsonObject1.getString("Comment");

                    name.add(PermitSeries);
                    Dept.add(WLocation);
                    status.add(Status);

                    lst_comp.add(new ComplaintsWP(WPId,PermitSeries,WorkingType,StartDate,EndDate,WLocation,CompanyName,TeamName1,TeamName2,TeamName3,TeamName4,TeamName5,TeamName6,TeamName7,TeamName8,TeamName9,TeamName10,WDetails,Requirement,Status,Comment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WPIResult = "";
        } catch (Exception ex) {
            Log.e("Exception", "FragmentListview " + ex.getMessage());
        }
    }

    /**
     * Returns true as soon as any interface reports CONNECTED; a null manager or null array gives
     * false.
     */
    public boolean isConnectingToInternet(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


    private void AlertDialogDisplay2(Context context,String Title,String Message, final Boolean Status)
    {
        // Replaces the dialog field, so onPause dismisses this dialog rather than the one created
        // in onCreateView.
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2=(TextView)dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text=(TextView)dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        // The second button is relabelled: "Try Again" finishes the host activity and starts it
        // again with its own intent, which rebuilds this fragment and retries the load, while OK
        // only closes the dialog and leaves the screen as it is.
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
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });

        dialog.show();
    }

    private void AlertDialogDisplay(Context context,String Title,String Message, final Boolean Status)
    {
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2=(TextView)dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text=(TextView)dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.success1);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


                // OK on the Done dialog opens list on top of the current screen; the host activity
                // is not finished.
                Intent i = new Intent(getActivity(), list.class);
                startActivity(i);
            }
        });
        dialog.show();

    }
    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
        // pd only exists once a load has started
        if (pd != null) {
            pd.dismiss();
        }
    }


    public class ReadJSON extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load makes a new progress dialog held in pd, and setCancelable(false) keeps the
            // user from closing it while the background thread polls.
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Fills lst_comp as a side effect; onPostExecute does not use the returned string.
            GetWork_Permit_Details();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();


            Log.e("List Size "," "+lst_comp.size());

            // With no rows the list keeps its current adapter, so an empty reload leaves earlier
            // rows on screen and a first empty load leaves disadpt null.
            if(lst_comp.size()>0) {
                // The adapter snapshots lst_comp and then shares the list itself: clearing it
                // empties what the adapter shows, and refreshList refills it from the snapshot.
                // The list therefore ends with every row and no filter applied, even if the filter
                // box still holds text.
                disadpt = new DisplayAdapterWP(getActivity(), lst_comp);
                clist.setAdapter(disadpt);
                lst_comp.clear();
                disadpt.refreshList();
            }



        }


    }



}
