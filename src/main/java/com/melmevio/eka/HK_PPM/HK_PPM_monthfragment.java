/*
 * Shows a month's HK PPM entries in a list, chosen through month, year, status and floor spinners,
 * and lets the user start an entry's checklist by scanning a QR code. When a network is connected,
 * ReadJSON runs GetPPM on a background thread; GetPPM starts a Caller thread and polls the static
 * Result, and JsonListEquip turns the reply into HK_PPMitems, saving rows for the current month
 * into the local HK_PPM_SqlDb before onPostExecute binds them. Without a network, display rewrites
 * local row statuses and lists the stored rows for the chosen month and year. Tapping an entry
 * copies its ids, name and assignee into shared fields; after date, status and permission checks,
 * QrScanner shows the scanner and handleResult compares the scan with those fields before opening
 * HK_PPMCheckListActivity.
 */
package com.melmevio.eka.HK_PPM;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.SpinnerObject;
import com.melmevio.eka.Sqlite_DB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultHandler so that the scanner view created in QrScanner can pass each decoded
 * code to handleResult on this fragment.
 */
public class HK_PPM_monthfragment extends Fragment implements ZXingScannerView.ResultHandler {


    /**
     * Filled from the inline month JSON in onCreateView, where each MonthId equals its position,
     * so a month number can be used directly as a spinner position.
     */
    List<SpinnerObject> list_month = new ArrayList<SpinnerObject>();
    /**
     * Position 0 holds "Select Year" and any position p above 0 holds the year 2012 + p, so the
     * spinner position and the year text stay in step.
     */
    List<String> list_year = new ArrayList<String>();
    List<SpinnerObject> list_status = new ArrayList<SpinnerObject>();
    /**
     * Replaced by GetPPM on the ReadJSON worker thread and read by onPostExecute and its click
     * listener.
     */
    List<HK_PPMitems> list_equip = new ArrayList<HK_PPMitems>();

    Spinner spin_month, spin_year, spin_status,spin_block,spin_zone,spin_floor;
    ListView lvmonth_ppm;

    /**
     * BlockId is set by the floor spinner and sent to the server as FloorId in GetPPM; Month_Id is
     * the month number, 1 to 12, used in both the local queries and the server call.
     */
    int BlockId,Month_Id, ZoneId,valfloorid;

    MyProgressDialog pd;
    Sqlite_DB login;

    HK_PPM_SqlDb ppmdb;
    SQLiteDatabase mydb;

    /**
     * sid is the schedule id of the current entry; the loop in display and both click listeners
     * overwrite it, and handleResult sends it to the checklist activity.
     */
    int sid,dbID;

    ArrayAdapter<SpinnerObject> zoneAdapter;

    ArrayAdapter<SpinnerObject> adapter_month;
    ArrayAdapter<SpinnerObject> adapter_status;
    ArrayAdapter<SpinnerObject> floorAdapter;
    ArrayAdapter<SpinnerObject> blockAdapter;
    List<SpinnerObject> block_list;


    /**
     * Status_Id mirrors val_status once a status has been reported by the status spinner.
     */
    int Status_Id = 0;
    String strval_month, strval_year,strtodate,strmonth,ppmdate="",assignee="";
    /**
     * val_year is the year spinner position, not a year, so a check of val_year > 0 only tells
     * whether a real year was picked; listval is the selected equipment id, staffid and compid go
     * with it.
     */
    int val_month, val_year, val_status,val=0,listval=0,staffid=0,compid=0;
    /**
     * year is the current calendar year; it bounds the year list and is the default year for
     * display.
     */
    int year,flag_desc=0,flag_block=0,flag_floor=0,flag_zone=0;
    /**
     * This class only reads these statics and resets them to "". The waits in FillBlock and GetPPM
     * end when another thread replaces them or their Caller thread ends. Being static, they are
     * shared by every instance.
     */
    public static String Result = "", Month = "",Block="";
    /**
     * Stays null until QrScanner runs, which onPause relies on by catching the resulting
     * RuntimeException.
     */
    private me.dm7.barcodescanner.zxing.ZXingScannerView mScannerView;
    /**
     * Holds the last start-button dialog or two-button alert so onPause and onResume can dismiss
     * it; the one-button alerts use their own local dialog instead.
     */
    Dialog dialog;
    /**
     * The request code passed to every permission request here and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Starts as the inflated root view that FillBlock searches; the start-button listeners later
     * set it to the clicked button, and onRequestPermissionsResult passes that value to QrScanner.
     */
    View v;
    NfcAdapter nfcAdapter;String e_name="",strval_status="All Status";
    int value_deptid,value_ctypeid=0;
    /**
     * The list display binds; its click listener reads entries from it by position, so it must
     * match what the adapter shows.
     */
    List<HK_PPMitems> equipidlist = new ArrayList<HK_PPMitems>();
    /**
     * Holds the boolean returned by the latest insertPPM or updatePPMData call, only for logging.
     */
    Boolean value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Inflated without attaching to parent, as the Fragment contract expects the returned view
        // to be added by the framework.
        v = inflater.inflate(R.layout.activity_hkppmmonth, parent, false);

        spin_month = (Spinner) v.findViewById(R.id.spin_month);
        spin_year = (Spinner) v.findViewById(R.id.spin_year);
        spin_status = (Spinner) v.findViewById(R.id.spin_status);
        spin_block=(Spinner)v.findViewById(R.id.spin_block);
        lvmonth_ppm = (ListView) v.findViewById(R.id.listmonppm);

        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        // One helper and one writable database are opened per view creation and reused by the
        // offline count queries and by display.
        ppmdb = new HK_PPM_SqlDb(getActivity());
        mydb = ppmdb.getWritableDatabase();
        pd = new MyProgressDialog(getActivity());
        login = new Sqlite_DB(getActivity());
        // Created here so onPause and onResume can dismiss it even before any entry has been
        // tapped.
        dialog = new Dialog(getActivity());
        equipidlist = new ArrayList<HK_PPMitems>();

        // strtodate is today as dd/MM/yyyy and strmonth is the two-digit month, e.g. "03" in
        // March; strmonth later decides which server rows JsonListEquip stores and is display's
        // default month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        strtodate = sdf.format(new Date());
        Calendar cal = Calendar.getInstance();

        year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        strmonth = month_date.format(cal.getTime());

        Log.e("Date/Month/year", strtodate + "/" + strmonth + "/" + year);

        // Runs before any spinner has reported a selection, so val_month and val_year are 0 and
        // display lists the stored rows for the current month and year under "All Status".
        display(strval_status);
        //Month Select
        try {
            // Thirteen entries with MonthId 0 to 12; entry 0 is the "Select Month" placeholder,
            // which the listener ignores because its id is not above 0.
            String ParseMonth = "{\"Data\": [{\"MonthId\":0,\"MonthName\":\"Select Month\"},{\"MonthId\":1,\"MonthName\":\"JAN\"},{\"MonthId\":2,\"MonthName\":\"FEB\"},{\"MonthId\":3,\"MonthName\":\"MAR\"},{\"MonthId\":4,\"MonthName\":\"APR\"},{\"MonthId\":5,\"MonthName\":\"MAY\"},{\"MonthId\":6,\"MonthName\":\"JUN\"},{\"MonthId\":7,\"MonthName\":\"July\"},{\"MonthId\":8,\"MonthName\":\"AUG\"},{\"MonthId\":9,\"MonthName\":\"SEP\"},{\"MonthId\":10,\"MonthName\":\"OCT\"},{\"MonthId\":11,\"MonthName\":\"NOV\"},{\"MonthId\":12,\"MonthName\":\"DEC\"}]}\n";
            JSONObject jsonobject = new JSONObject(ParseMonth);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("MonthName").toString();
                int Id = Integer.parseInt(jsonobject1.getString("MonthId").toString());
                list_month.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // list_month is assigned at declaration, so this branch always runs.
        if (list_month != null) {
            spin_month = (Spinner) v.findViewById(R.id.spin_month);
            adapter_month = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, list_month);
            adapter_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(adapter_month);
            // Integer.valueOf drops the leading zero, e.g. "03" becomes 3, and position 3 of
            // list_month is MAR, so the spinner opens on the current month.
            Month_Id= Integer.valueOf(strmonth);
            spin_month.setSelection(Month_Id);
            spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id and name come from the SpinnerObject at that position; the
                    // placeholder yields id 0 and skips all loading.
                    val_month = ((SpinnerObject) spin_month.getItemAtPosition(position)).getId();
                    strval_month = ((SpinnerObject) spin_month.getItemAtPosition(position)).getValue();
                    if (val_month > 0) {
                        Month_Id = val_month;

                        Log.e("Mon Id", val_year + ", " + Status_Id+", "+Month_Id);
                        // Loading needs both a month and a year; whichever of the month and year
                        // listeners fires second with valid values starts it.
                        if  ( val_month > 0 && val_year > 0 && val_status>=0)
                        {
                            // Offline, only the local table can be used, so the rows for this
                            // month are counted first.
                            if(!isConnectingToInternet(getActivity())) {
                                // Months are stored as two-digit text, so for months below 10 the
                                // padded form is used: Month_Id 3 matches MONTH='03', while 11
                                // matches MONTH='11'.
                                final String query = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='"+Month_Id+"'";
                                final String query1 = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='0"+Month_Id+"'";
                                Cursor c;
                                if(val_month<10)
                                {
                                    c = mydb.rawQuery(query1, null);
                                }
                                else
                                {
                                    c = mydb.rawQuery(query, null);
                                }

                                // A count above zero means stored rows exist and display can list
                                // them; otherwise the user gets a dialog whose second button
                                // restarts the activity.
                                if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
                                    display(strval_status);
                                }
                                else {
                                    AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Check the Internet Connection to Get Data From Server", false);
                                }
                                c.close();
                            }
                            else{
                                // Online, the server is asked for this month's entries; ReadJSON
                                // shows its own progress dialog while GetPPM waits.
                                new ReadJSON().execute();
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }


        //Year Select
        for (int i = 2012; i <= year; i++) {
            if (i == 2012)
                list_year.add("Select Year");
            else
                list_year.add(String.valueOf(i));
        }

        if (list_year != null) {
            spin_year = (Spinner) v.findViewById(R.id.spin_year);
            ArrayAdapter adapter_year = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, list_year);
            adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_year.setAdapter(adapter_year);
            // The last position is the current year, so the spinner opens on it.
            int select = list_year.size();
            spin_year.setSelection(select - 1);
            spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // position is kept as val_year, and the shown text goes to strval_year, which
                    // GetPPM parses as the year.
                    val_year = position;
                    strval_year = (String) spin_year.getItemAtPosition(position);

                    Log.e("Yr Id", val_year + ", " + Status_Id+", "+Month_Id);
                    // Same offline count check as the month listener, so either listener can
                    // trigger the load once both values are set.
                    if (val_year > 0 && val_month > 0 && val_year > 0 && val_status>=0) {
                        if(!isConnectingToInternet(getActivity())) {
                            final String query = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='"+Month_Id+"'";
                            final String query1 = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='0"+Month_Id+"'";
                            Cursor c;
                            if (val_month < 10)
                            {
                                c = mydb.rawQuery(query1, null);
                            } else
                            {
                                c = mydb.rawQuery(query, null);
                            }

                            if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
                                display(strval_status);
                            }
                            else {
                                AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Check the Internet Connection to Get Data From Server", false);
                            }
                            c.close();
                        }
                        else {
                            // Any earlier progress dialog is dismissed before ReadJSON creates a
                            // new one in onPreExecute.
                            pd.dismiss();
                            new ReadJSON().execute();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Status Select
        try {
            // One status only: StatusId 1, "Registered", so choosing it sets val_status to 1 and
            // strval_status to "Registered", which display then uses as the filter.
            String ParseStatus = "{\"Data\": [{\"Id\":0,\"StatusId\":1,\"StatusName\":\"Registered\"}]}\n";
            JSONObject jsonobject = new JSONObject(ParseStatus);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("StatusName").toString();
                int Id = Integer.parseInt(jsonobject1.getString("StatusId").toString());
                list_status.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list_status != null) {
            spin_status = (Spinner) v.findViewById(R.id.spin_status);
            adapter_status = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, list_status);
            adapter_status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_status.setAdapter(adapter_status);
            spin_status.setSelection(0);
            spin_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    val_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getId();
                    strval_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getValue();
                    // Ids start at 1 in the list above, so this holds for every entry.
                    if (val_status >= 0) {
                        Status_Id = val_status;

                        Log.e("StatusId", val_year + ", " + Status_Id+", "+Month_Id);
                        // Same month and year requirement as the other listeners.
                        if (val_month > 0 && val_year > 0 && val_status>=0) {
                            if(!isConnectingToInternet(getActivity())) {
                                String query;

                                // The same padding rule as in the month listener: months below 10
                                // compare against a leading-zero value.
                                if (val_month < 10) {
                                    query = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='0"+Month_Id+"'";
                                }
                                else
                                {
                                    query = "select count(*) from PPM_EQUIPMENT" +" WHERE" +" MONTH='"+Month_Id+"'";
                                }

                                // The database is reopened here before the count query.
                                mydb = ppmdb.getWritableDatabase();
                                Cursor c = mydb.rawQuery(query, null);
                                // When the count is zero nothing is shown and no dialog appears,
                                // unlike in the month and year listeners.
                                if (c != null && c.moveToFirst()) {
                                    if (c.getInt(0) > 0 ){
                                        display(strval_status);
                                    }
                                }
                            }
                            else{
                                // Dismisses any earlier progress dialog before the fetch.
                                pd.dismiss();
                                new ReadJSON().execute();
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // The floor list comes only from the server, so FillBlock runs only when a network is
        // reported connected; otherwise the user is told to connect.
        if(isConnectingToInternet(getActivity()))
        {
            // onCreateView runs on the UI thread, so view creation waits here until the floor
            // reply arrives or the Caller thread ends.
            FillBlock();
        }
        else if (!isConnectingToInternet(getActivity())) {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }

        return v;
    }
    /**
     * Requests the floor list through a Caller thread, waits for the reply in the static Block,
     * turns it into spinner entries with JsonListNew and binds them to spin_block. Picking a floor
     * with id above 0 stores its id in BlockId and starts ReadJSON; the "All Floors" entry only
     * resets BlockId to 0. Must run while v is the root view so findViewById finds the spinner.
     */
    public void FillBlock()
    {
        Caller cs = new Caller();
        try {
            // join on a thread that has not been started returns at once, so this does not wait.
            cs.join();
            cs.MethodName = "Fill_Floors";
            cs.Str = "Fill_Floors";
            // Block is cleared before start so the loop below ends only on a new reply or when the
            // thread ends.
            Block = "";
            cs.start();
            // Waits in 100 ms steps until another thread replaces the static Block or the Caller
            // thread ends without a reply, so the wait is bounded by the request's own timeouts.
            // This runs on the thread that called FillBlock.
            while (Block == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // When no reply arrived, Block is still "" and JsonListNew returns only the "All Floors"
        // entry.
        List<SpinnerObject> labels = JsonListNew(Block);
        block_list = labels;
        Log.e("Block",Block);
        // JsonListNew always returns a list, so this branch always runs.
        if (block_list != null) {
            spin_block = (Spinner) v.findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            spin_block.setSelection(0);

            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView tv = (TextView) parent.getChildAt(0);
                    final String item = ((SpinnerObject) spin_block.getItemAtPosition(position)).getValue();

                    // The id of the chosen floor; 0 stands for "All Floors".
                    int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    BlockId = value;
                    if (value > 0) {
                        // A fresh dialog is created and dismissed at once; the one shown during
                        // the load is created by ReadJSON.onPreExecute.
                        pd = new MyProgressDialog(getActivity());
                        pd.setMessage("Loading. Please wait...");
                        pd.dismiss();
                        new ReadJSON().execute();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Cleared again so a later FillBlock waits for a fresh reply.
            Block = "";
        }
    }

    /**
     * Builds floor spinner entries, always starting with "All Floors" as id 0. The reply is
     * expected to be a JSON array and is wrapped as {"Data": reply} so it can be read with
     * getJSONArray; e.g. a reply of [{"FloorId":"4","FloorName":"G"}] gives All Floors (0) and G
     * (4). On a JSONException the entries added so far are returned; a FloorId that is not an
     * integer throws NumberFormatException, which this catch does not handle.
     */
    public List<SpinnerObject> JsonListNew(String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0,"All Floors"));
        String ParseData = ("{\"Data\":" + Response + "}");
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                String Name = jsonobject1.getString("FloorName").toString();
                int Id = Integer.parseInt(jsonobject1.getString("FloorId").toString());
                List1.add(new SpinnerObject(Id, Name));

            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Block list " + ex.getMessage());
        }
        return List1;
    }
    /**
     * Replaces the whole activity's content view with a new scanner view, registers this fragment
     * for results and starts the camera; the view argument is not used, and val is set to 1.
     */
    public void QrScanner(View view) {
        val = 1;
        mScannerView = new me.dm7.barcodescanner.zxing.ZXingScannerView(getActivity());
        getActivity().setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

    }
    /**
     * Checks a scanned code against the entry chosen last. The expected text is e_name + "/" +
     * listval, both set by the list click listeners, e.g. name "Pump" with equipment id 12 expects
     * "Pump/12". A match opens HK_PPMCheckListActivity with the equipment id, sid, staff id and
     * assignee and finishes the current activity; any other text shows a warning with the camera
     * already stopped.
     */
    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        try
        {
            Log.e("handler", rawResult.getText());
            Log.e("handler", rawResult.getBarcodeFormat().toString());
            // The camera is stopped before comparing, so a wrong code leaves the scanner view
            // showing but not scanning.
            mScannerView.stopCamera();

            Log.e("Scanner ", e_name + ", equp id: " + listval);
            String name = e_name + "/" + listval;
            if (name.equals(rawResult.getText())) {

                pd.setMessage("Loading, Please wait...");
                pd.show();
                Intent i = new Intent(getActivity(), HK_PPMCheckListActivity.class);
                i.putExtra("id", listval);
                i.putExtra("sid", sid);
                i.putExtra("staffid", staffid);
                i.putExtra("assignee", assignee);
                // The extras carry the values copied from the tapped entry; listval is sent as
                // "id".
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                // The current activity is finished after the start, so going back does not return
                // to the scanner.
                getActivity().finish();
                pd.dismiss();

            } else {
                AlertDialogDisplay(getActivity(), "Warning !", "Wrong Equipment.", false);
            }
        }
        catch (RuntimeException e)
        {
            Log.e("Runtime Ex ",e.getMessage());
        }
    }
    /**
     * Handles the reply to the three-permission request made by the start buttons; on success the
     * scanner opens at once, otherwise a lasting Snackbar offers to open this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so this sum is 0 only when
                // all three results (storage and camera) are granted.
                if ( (grantResults.length > 0) && (grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    QrScanner(v);
                } else{
                    // The Snackbar stays until dismissed, because without all three permissions
                    // the scanner cannot be shown.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Intent i = new Intent();
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The package URI points the settings screen at this app's own
                                    // details page.
                                    i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(i);
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Refreshes statuses in the local table and lists the stored entries for the chosen month and
     * year, filtered by str_status. For each checklist row it reads three flags and rewrites the
     * row's status text, then reads the equipment list and binds a new adapter and click listener.
     * The click listener and handleResult share listval, sid, e_name, staffid and assignee, so the
     * last tapped entry decides what the scanner expects.
     */
    public void display(String str_status) {

        String Assignee = "", Schedulename = "", block = "", floor = "", zone = "", series = "";
        int schId = 0, staffId = 0;

        // Reads the local checklist rows; the arguments 2, 2, 0 are passed as they stand.
        List<HK_CheckPPM> p = ppmdb.getChecklist(2,2,0);
        for (int i = 0; i < p.size(); i++) {
            final HK_CheckPPM pi = p.get(i);
            sid = pi.getId();
            listval = pi.getEquipid();
            String Name = pi.getDesc();
            String PDate = pi.getSchDate();

            // PDate must hold three parts split by "/", as dd/MM/yyyy; fewer parts throw
            // ArrayIndexOutOfBoundsException here.
            String[] items = PDate.split("/");
            String day = items[0];
            String month = items[1];
            String year = items[2];

            Log.e("Date", "Checklist save date" + day+"/"+month+"/"+year);


            // The checked flag, the status id and the visit status id for this equipment and
            // schedule, all from the local database.
            String done = ppmdb.getChecked(listval, sid);
            int status_id = ppmdb.getStatusId(listval, sid);
            int vs_id = ppmdb.getVstStatusId(listval, sid);

            Log.e("CID, VID ", status_id + ", " + vs_id);

            // Precedence: status 11 with visit status 6 gives "Closed"; status 11 with checked
            // "true" gives "Check List Done"; visit status 6 alone gives "Closed"; any other row
            // is left unchanged. E.g. status 11, visit status 4 and checked "true" becomes "Check
            // List Done".
            if (status_id == 11 && vs_id == 6) {

                // The schedule name, block, floor, zone, series and assignee passed here are the
                // empty locals declared above, and staffId and schId are 0.
                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Closed", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                if (value) {
                    Log.e("Success ", "Data updated Successfully");
                } else {
                    Log.e("Failed", "Data updation failed");
                }

            } else if (status_id == 11 && done.equals("true")) {

                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Check List Done", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                if (value) {
                    Log.e("Success", "Data updated Successfully");
                } else {
                    Log.e("Failed", "Data updation failed");
                }

            } else if (vs_id == 6) {

                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Closed", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                if (value) {
                    Log.e("Success cls", "Data updated Successfully");
                } else {
                    Log.e("Failed cls", "Data updation failed");
                }
            }
        }
        // The month and year chosen in the spinners, kept as "MM" and "yyyy" like the local rows;
        // the current ones until both are chosen.
        String selMonth = val_month > 0 && val_year > 0 ? (Month_Id < 10 ? "0" : "") + Month_Id : strmonth;
        // The year text comes from the spinner, e.g. "2024" is not needed: strval_year is already
        // the shown text, while the current year is used as a default.
        String selYear = val_month > 0 && val_year > 0 ? strval_year : String.valueOf(year);
        // Read once to decide how many passes the loop below makes; if it is empty, equipidlist
        // stays empty whatever status is chosen.
        List<HK_PPMitems> lp = ppmdb.getEquipmentsList(selMonth, selYear);
        equipidlist = new ArrayList<HK_PPMitems>();
        // Each pass overwrites equipidlist, so only the last pass counts; in effect "All Status"
        // gives the whole list, and any other str_status gives getEquipmentStatus for that value,
        // unless it equals the looked-up status without being one of the four named cases, when
        // the list stays empty.
        for (int i = 0; i < lp.size(); i++)
        {
            // sid is the value left by the last pass of the loop above. The status is looked up
            // for the chosen month.
            String status = ppmdb.getStatus(selMonth,sid);
            Log.e("Status", status);
            if (str_status.equals("All Status")) {

                // Entries are read for the chosen month and year. If that month has no rows, the
                // list is left empty.
                equipidlist = ppmdb.getEquipmentsList(selMonth, selYear);

            } else if (str_status.equals(status)) {
                switch (status) {
                    // Each named case runs the same query with status, which equals str_status on
                    // this branch.
                    case "Registered":
                        equipidlist = ppmdb.getEquipmentStatus(selMonth, selYear, status);
                        break;

                    case "Assigned":
                        equipidlist = ppmdb.getEquipmentStatus(selMonth, selYear, status);
                        break;

                    case "Closed":
                        equipidlist = ppmdb.getEquipmentStatus(selMonth, selYear, status);
                        break;

                    case "Check List Done":
                        equipidlist = ppmdb.getEquipmentStatus(selMonth, selYear, status);
                        break;

                }
            } else {
                equipidlist = ppmdb.getEquipmentStatus(selMonth, selYear, str_status);

            }
        }

        // Both branches bind the same kind of adapter; the empty case just starts from a new empty
        // list.
        if (equipidlist.size() == 0) {
            equipidlist = new ArrayList<HK_PPMitems>();
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month, equipidlist);
        } else {
            padapter = new PPMListAdapter(getActivity(),R.layout.activity_listitems_month,equipidlist);
        }


        lvmonth_ppm.setAdapter(padapter);

        // Copies the tapped entry into the shared fields read by handleResult, then chooses a
        // reaction. The checks run in order: a date after now, "Registered", "Closed", any other
        // status except "Check List Done" opening the start dialog, and finally "Check List Done".
        // A date that fails to parse only logs and shows nothing.
        lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final HK_PPMitems pi = equipidlist.get(i);
                listval = pi.getEquipid();
                sid=pi.getId();
                strval_status=pi.getRmrk();
                e_name=pi.getDesc();
                ppmdate=pi.getSchDate();
                staffid =pi.getStaffId();
                assignee = pi.getAssignee();

                Log.e("status, sid, date, stid",strval_status+", "+sid+", "+listval+", "+ppmdate+", "+staffid+ ", Name: "+e_name+" Assignee: "+assignee+"Cid: "+compid);

                // The parsed date is midnight of that day, so today's entry is not after now and
                // passes the future check.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date strPPMDate;
                try {
                    strPPMDate = sdf.parse(ppmdate);
                    if (new Date().before(strPPMDate)) {
                        AlertDialogDisplay(getActivity(), "Future HK PPM", "Equipment Not Update", false);
                    }
                    else if (strval_status.equals("Registered")) {
                        AlertDialogDisplay(getActivity(), "Registered HK PPM", "Equipment Not Display Checklist", false);
                    }
                    else if (strval_status.equals("Closed")) {
                        AlertDialogDisplay(getActivity(), "Closed HK PPM", "Equipment is already Closed", false);
                    }
                    else  if (!strval_status.equals("Check List Done")) {
                        dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.activity_dialog);
                        final Button start = (Button) dialog.findViewById(R.id.btnstart);
                        final Button finish = (Button) dialog.findViewById(R.id.btnfinish);
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // v is set to the start button, which onRequestPermissionsResult
                                // later passes to QrScanner.
                                v = view;
                                // Each check returns 0 when granted and -1 when denied, so a sum
                                // other than 0 means at least one of the three is missing.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                        + ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        + ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // Do something, when permissions not granted
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.CAMERA)) {
                                        // If we should give explanation of requested permissions

                                        //Show an alert dialog here with request explanation
                                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions",
                                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ActivityCompat.requestPermissions(getActivity(),
                                                                new String[]{
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.CAMERA
                                                                }, MY_PERMISSIONS_REQUEST_CAMERA
                                                        );
                                                    }
                                                }).show();
                                    } else {
                                        // Directly request for required permissions, without explanation
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA
                                                }, MY_PERMISSIONS_REQUEST_CAMERA
                                        );
                                    }
                                } else {
                                    // Do something, when permissions are already granted

                                    Log.e("Camera Icon", "Click");
                                    // The dialog is closed before the scanner replaces the
                                    // activity's content.
                                    dialog.dismiss();
                                    QrScanner(view);
                                }

                            }
                        });
                        // Only the start button is offered in this dialog.
                        finish.setVisibility(View.GONE);
                        dialog.show();

                    }
                    else if (strval_status.equals("Check List Done")) {
                        AlertDialogDisplay(getActivity(), "Warning  !", "HK PPM checklist is already done.", false);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        // The adapter's elist is equipidlist itself, so this clears that list and refills it from
        // the copy made in the constructor, leaving the same entries in the same order.
        padapter.refreshList();

    }
    /**
     * Replaced by display and by ReadJSON.onPostExecute each time the list is rebuilt.
     */
    private PPMListAdapter padapter;
    /**
     * Binds HK_PPMitems to list rows. elist is the caller's own list and drives the count and the
     * rows; ppmlist is a copy taken at construction that refreshList uses to refill elist.
     */
    private class PPMListAdapter extends BaseAdapter {
        Activity c;
        List<HK_PPMitems> ppmlist;
        List<HK_PPMitems> elist =new ArrayList<HK_PPMitems>();

        protected class ViewHolder {
            TextView equipment;
            TextView schedule;
            TextView status;
            TextView assignee;
            TextView txtseries;
            TextView txtlocation;
            LinearLayout lout_location,lout_assign;

        }

        /**
         * The layout id argument is not stored; getView always inflates activity_listitems_month.
         */
        public PPMListAdapter(Activity activity, int activity_listitems_month, List<HK_PPMitems> elist) {

            this.c = activity;
            this.elist = elist;
            ppmlist = new ArrayList<HK_PPMitems>();
            // The copy lets refreshList clear elist without losing the entries, since elist and
            // the caller's list are one object.
            ppmlist.addAll(elist);


        }

        @Override
        public int getCount() {
            return elist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; the click listeners read entries from
            // their own lists instead.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // The inflater comes from the fragment's activity, so the fragment must be attached
            // when rows are drawn.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            ViewHolder vholder;
            // Row views are reused: a new row caches its child views in a ViewHolder tag, and a
            // recycled row reads them back, saving repeated findViewById calls.
            if (view == null) {

                // Inflated without a parent, so the row takes its size from the list rather than
                // from the layout's root parameters.
                view = inflater.inflate(R.layout.activity_listitems_month, null);
                vholder = new ViewHolder();

                vholder.equipment = (TextView) view.findViewById(R.id.txtequip);
                vholder.schedule = (TextView) view.findViewById(R.id.txtschedule);
                vholder.status = (TextView) view.findViewById(R.id.txtstatus);
                vholder.assignee = (TextView) view.findViewById(R.id.txtassignto);

                vholder.txtseries = (TextView) view.findViewById(R.id.txtseries);
                vholder.txtlocation = (TextView) view.findViewById(R.id.txtlocation);
                vholder.lout_location=(LinearLayout) view.findViewById(R.id.lout_location);
                vholder.lout_assign=(LinearLayout) view.findViewById(R.id.lout_assign);

                view.setTag(vholder);
            }
            else {
                vholder = (ViewHolder) view.getTag();
            }

            // A null description, start time, status, assignee or series throws
            // NullPointerException at the toString calls below.
            final HK_PPMitems items = elist.get(position);
            items.getRmrk().toString();

            vholder.equipment.setText(items.getDesc().toString());
            vholder.schedule.setText(items.getStartDtTime().toString());
            vholder.status.setText(items.getRmrk().toString());
            vholder.assignee.setText(items.getAssignee().toString());

            vholder.txtseries.setText(items.getSeries().toString());
            // Location shows block, floor and zone joined by commas.
            vholder.txtlocation.setText(items.getBlock()+", "+items.getFloor()+", "+items.getZone());


            return view;
        }

        public List<HK_PPMitems> getPPMList() {
            return elist;
        }

        public void refreshList() {
            elist.clear();
            for (HK_PPMitems sch : ppmlist) {

                elist.add(sch);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches the month's entries from the server off the UI thread: onPreExecute shows a
     * non-cancelable progress dialog, doInBackground blocks in GetPPM until a reply or the end of
     * the Caller thread, and onPostExecute binds list_equip with its own click listener. The
     * string parameters are not used.
     */
    public class ReadJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog each run, stored in the shared pd so later dismiss calls reach it.
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait.");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // GetPPM sets list_equip as a side effect; the returned string is always empty.
            GetPPM();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // list_equip was set by GetPPM; an empty list shows no rows.
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month, list_equip);
            lvmonth_ppm.setAdapter(padapter);
            lvmonth_ppm.invalidateViews();

            // Same flow as display's listener, except that "Registered" entries are not stopped
            // here and reach the start dialog.
            lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    final HK_PPMitems pi = list_equip.get(i);
                    listval = pi.getEquipid();
                    sid=pi.getId();
                    staffid=pi.getStaffId();
                    strval_status=pi.getRmrk();
                    e_name=pi.getDesc();
                    ppmdate=pi.getSchDate();
                    assignee = pi.getAssignee();

                    Log.e("Status, date, StID",strval_status+", "+ppmdate+", Schedule Id"+sid+", Name: "+e_name+", Assignee: "+assignee+" Cid: "+compid);

                    // For parsing, three y letters read the year literally just as four do, so
                    // this accepts the same dd/MM/yyyy dates as display.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
                    Date strPPMDate;
                    try {
                        strPPMDate = sdf.parse(ppmdate);
                        if (new Date().before(strPPMDate))
                        {
                            AlertDialogDisplay(getActivity(), "Future HK PPM", "Equipment not update.", false);
                        }
                        else if (strval_status.equals("Closed")) {
                            AlertDialogDisplay(getActivity(), "Closed HK PPM", "Equipment is already closed.", false);
                        }
                        else if (!strval_status.equals("Check List Done")) {
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.activity_dialog);
                            final Button start = (Button) dialog.findViewById(R.id.btnstart);
                            final Button finish = (Button) dialog.findViewById(R.id.btnfinish);
                            start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // v is set to the start button for use by
                                    // onRequestPermissionsResult.
                                    v = view;
                                    // A sum other than 0 means at least one of camera, write or
                                    // read storage is denied.
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                            + ContextCompat.checkSelfPermission(getActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            + ContextCompat.checkSelfPermission(getActivity(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // Do something, when permissions not granted
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                                Manifest.permission.CAMERA)) {
                                            // If we should give explanation of requested permissions

                                            //Show an alert dialog here with request explanation
                                            Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions",
                                                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ActivityCompat.requestPermissions(getActivity(),
                                                                    new String[]{
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.CAMERA
                                                                    }, MY_PERMISSIONS_REQUEST_CAMERA
                                                            );
                                                        }
                                                    }).show();
                                        } else {
                                            // Directly request for required permissions, without explanation
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA
                                                    }, MY_PERMISSIONS_REQUEST_CAMERA
                                            );
                                        }
                                    } else {
                                        // Do something, when permissions are already granted

                                        Log.e("Camera Icon", "Click");
                                        // The dialog is closed before QrScanner replaces the
                                        // activity's content.
                                        dialog.dismiss();
                                        QrScanner(view);
                                    }

                                }
                            });
                            // Only the start button is offered.
                            finish.setVisibility(View.GONE);
                            dialog.show();

                        }
                        else  if (strval_status.equals("Check List Done")) {
                            AlertDialogDisplay(getActivity(), "Warning  !", "HK PPM checklist is already done.", false);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Same in-place refresh as in display: list_equip is emptied and refilled from the
            // adapter's copy.
            padapter.refreshList();
            // GetPPM cleared Result before returning, so this logs a value only if it was set
            // again since.
            Log.e("Result Mon", Result);
        }
    }
    /**
     * Site id, month, year and floor must be set before start(). The reply arrives through the
     * static Result.
     */
    public void GetPPM() {

        Caller cs = new Caller();
        try {

            // The site id must parse as an integer; otherwise NumberFormatException is caught
            // below before the Caller starts, and the list comes out empty.
            String siteid = login.get_SiteID().toString();
            // join on a thread that has not been started returns at once.
            cs.join();
            cs.MethodName = "GetPPMMonthly";
            cs.Str = "GetMonthHKPPM";
            cs.Site_Id = Integer.parseInt(siteid);
            cs.Month_Id = Month_Id;
            // Only 11 is passed through; every other val_status, including 0 before a status is
            // picked and 1 for "Registered", sends 1.
            if(val_status==11) {
                cs.Status_Id = 11;
            }
            else
                cs.Status_Id = 1;
            // strval_year is "Select Year" or null until a real year is chosen, and parseInt then
            // throws. In that case the Caller is never started, Result stays empty, and
            // JsonListEquip gets {"Data":}, which fails to parse and yields an empty list.
            cs.Year_Id = Integer.parseInt(strval_year);
            // BlockId holds the chosen floor's id, 0 for the "All Floors" entry.
            cs.FloorId = BlockId;
            // The group id is fixed at "1" and the user id comes from the login store.
            cs.GrpID = "1";
            cs.UserId = String.valueOf(login.get_UserId());

            // Started only after all fields are set, since the Caller thread reads them when it
            // runs.
            cs.start();
            // Same wait as in FillBlock, on the static Result. GetPPM is called from
            // ReadJSON.doInBackground, so this loop runs off the UI thread.
            while (Result == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }
        catch(NumberFormatException es){
            Log.e("NumberFormatException",es.getMessage());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // If no reply came before the Caller thread ended, Result is "" and JsonListEquip returns
        // an empty list.
        List<HK_PPMitems> labels = JsonListEquip(Result);
        list_equip = labels;
        Log.e("HK PPM List", "Result monthly: "+Result);
        // Result is reset so the next GetPPM waits for a new reply.
        Result = "";
    }

    /**
     * Turns the server reply into list entries and mirrors them into the local table. Each element
     * gives its ids and names; its status is taken from the local ids first, so local progress
     * wins over the server's ComplaintStatus. Rows whose Start month equals the current month
     * strmonth are inserted when getScheduleId returns another id, or updated when it returns the
     * same id; rows of other months are listed but not stored.
     */
    public List<HK_PPMitems> JsonListEquip(String Response) {
        List<HK_PPMitems> List1 = new ArrayList<HK_PPMitems>();

        // The reply is expected to be a JSON array, so it is wrapped as {"Data": reply} for
        // getJSONArray.
        String ParseData = ("{\"Data\":" + Response + "}");
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                // Ids are read as text and parsed; a value that is not an integer throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int compId = Integer.parseInt(jsonobject1.getString("ComplaintId").toString());
                int id = Integer.parseInt(jsonobject1.getString("ScheduleId").toString());
                int equipId = Integer.parseInt(jsonobject1.getString("EquipmentId").toString());
                String Name = jsonobject1.getString("EquipName").toString();
                int status_id= ppmdb.getStatusId(equipId,id);
                int vs_id= ppmdb.getVstStatusId(equipId,id);
                String Status;
                // Status 11 with visit status 6 gives "Closed", status 11 alone gives "Check List
                // Done", visit status 6 alone gives "Closed", and only otherwise the server's text
                // is kept; unlike display, the checked flag is not consulted.
                if(status_id==11 && vs_id==6)
                    Status = "Closed";
                else if (status_id==11)
                     Status = "Check List Done";
                else if(vs_id==6)
                    Status = "Closed";
                else
                Status = jsonobject1.getString("ComplaintStatus").toString();
                String PDate = jsonobject1.getString("Start").toString();
                int staffid = Integer.parseInt(jsonobject1.getString("StaffId").toString());
                String Assignee = jsonobject1.getString("Assignee").toString();
                int schId = Integer.parseInt(jsonobject1.getString("SchId").toString());
                String Schedulename = jsonobject1.getString("ScheduleName").toString();
                String block = jsonobject1.getString("BlockName").toString();
                String floor = jsonobject1.getString("FloorName").toString();
                String zone = jsonobject1.getString("ZoneName").toString();
                String series = jsonobject1.getString("Series").toString();
                String StartDtTime = jsonobject1.getString("StartDtTime");


                // The entry is added before the local save, so it is listed even if saving fails.
                List1.add(new HK_PPMitems(id, equipId,compId,Name,Status, PDate, staffid,Assignee,schId, Schedulename, block, floor, zone, series,StartDtTime));

                // Start must be dd/MM/yyyy; the month part is compared with strmonth below, e.g.
                // "03" in March.
                String[] items = PDate.split("/");
                String day = items[0];
                String month = items[1];
                String year = items[2];

                Log.e("Date split", day+"/"+month+"/"+year+"Month:"+strmonth+", ScheduleId: "+id);


                // The lookup uses the current month strmonth, not the chosen month, matching the
                // condition below.
                dbID=ppmdb.getScheduleId(equipId,PDate,login.get_UserId(),strmonth);
                Log.e("SId", dbID + " ");
                // A different stored id means this schedule is not yet stored for the current
                // month, so a new row is inserted.
                if (dbID != id && month.equals(strmonth))
                {
                    value = ppmdb.insertPPM(id, equipId, compId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffid, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                    if (value) {
                        Log.e("Success", "Data inserted Successfully");
                    } else {
                        Log.e("Failed", "Data insertion failed");
                    }

                }
                else if (dbID == id && month.equals(strmonth))
                {
                    value =ppmdb.updatePPMData(id, equipId, compId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffid,Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                    if(value)
                    {
                        Log.e("Success", "Data updated Successfully");
                    } else
                    {
                        Log.e("Failed", "Data updation failed");
                    }
                }

            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Equipment list " +ex.getMessage());
        }

        return List1;
    }

    /**
     * Closes any progress dialog or dialog left open when the user returns; both fields are set in
     * onCreateView, so neither is null here.
     */
    @Override
    public void onResume() {
        super.onResume();
        pd.dismiss();
        dialog.dismiss();

    }

    /**
     * Returns true when any network reports the CONNECTED state; it does not test that a server
     * can be reached, and a missing ConnectivityManager counts as offline.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
    /**
     * Shows a one-button warning with a red title; its dialog is local, so onPause and onResume do
     * not close it. The Status argument is not used.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView title = (TextView)dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView text = (TextView)dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView)dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        title.setTextColor(Color.RED);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows a two-button warning stored in the shared dialog field, so lifecycle methods can close
     * it. OK just closes it; the second button, relabeled "Try Again", finishes the activity and
     * starts it again with the same intent, which runs onCreateView and its network check afresh.
     */
    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView title = (TextView)dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView text = (TextView)dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView)dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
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

    /**
     * Closes open dialogs and stops the camera when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        dialog.dismiss();
        try
        {
            // Before QrScanner has run mScannerView is null, and the resulting
            // NullPointerException is a RuntimeException, so it is caught and logged below.
            mScannerView.stopCamera();   // Stop camera on pause
        }
        catch (RuntimeException e)
        {
            Log.e("Run Excp ","PPM Day "+e.getMessage());
        }



    }

}
