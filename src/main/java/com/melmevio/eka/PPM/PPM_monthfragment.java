/*
 * Lists the PPM equipment rows for one month for the user id stored in Sqlite_DB, filtered by
 * month, year and status spinners, and leads a tapped row into its checklist through a QR scan.
 * When a spinner changes and a network is connected, ReadJSON runs GetPPM on a worker thread.
 * GetPPM waits for the static Result to fill, and JsonListEquip parses it, sets each row's status
 * from local checklist state, stores current-month rows in PPM_SqlDb and lists every parsed row.
 * Offline, display reads the chosen month from the local database after rewriting row statuses.
 * Tapping a row dated today or earlier whose status is not Registered, Closed or Check List Done
 * opens a dialog. Its button checks camera and storage permissions and starts the scanner, and
 * handleResult opens PPMCheckListActivity only when the code matches that row.
 */
package com.melmevio.eka.PPM;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.os.Build;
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
 * The deprecation warnings silenced here come from calls such as
 * ConnectivityManager.getAllNetworkInfo and NetworkInfo in isConnectingToInternet.
 */
@SuppressWarnings("deprecation")
public class PPM_monthfragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Starts as the inflated root view. The scan button's click handlers overwrite it with the
     * clicked button, and onRequestPermissionsResult passes that value to QrScanner.
     */
    View v;
    /**
     * Holds the row-action dialog or the AlertDialogDisplay2 dialog, whichever was created last,
     * so onPause and onResume can dismiss it.
     */
    Dialog dialog;
    /**
     * Filled from the inline month table in onCreateView. Position n holds month id n, and
     * position 0 is the "Select Month" placeholder.
     */
    List<SpinnerObject> list_month = new ArrayList<SpinnerObject>();
    Spinner spin_month;
    ArrayAdapter<SpinnerObject> adapter_month;
    List<String> list_year = new ArrayList<String>();
    Spinner spin_year;
    Spinner spin_status;
    Spinner spin_zone;
    Spinner spin_block;
    Spinner spin_floor;
    List<SpinnerObject> list_status = new ArrayList<SpinnerObject>();
    ArrayAdapter<SpinnerObject> adapter_status;
    ArrayAdapter<SpinnerObject> zoneAdapter;
    /**
     * Null until QrScanner first runs. onPause stops its camera inside a try, so the
     * NullPointerException from a null view is caught as a RuntimeException.
     */
    private ZXingScannerView mScannerView;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * The chosen month number, 1 to 12. It starts as the device's current month and changes only
     * when a month with id above 0 is picked. The offline queries and display turn it into the
     * two-digit MONTH text.
     */
    int Month_Id;
    /**
     * Copied from val_status on every status pick. Because every status id is 0 or above, the two
     * hold the same value after any pick.
     */
    int Status_Id = 0;
    /**
     * val_month is the picked month id (0 for the placeholder), val_year is the picked
     * year-spinner position (0 for the placeholder) and val_status is the picked status id (0, 2
     * or 11). The month and year listeners load only when month and year are both above 0.
     */
    int val_month, val_year, val_status;
    int val = 0;
    /**
     * Starts as the device's current year and is replaced only when a real year is picked. display
     * passes it as text to the equipment queries.
     */
    int year;
    /**
     * The device's current month as two digits (for example "03"), set once in onCreateView.
     * JsonListEquip stores only server rows whose date month equals this. display declares its own
     * local strmonth taken from Month_Id instead.
     */
    String strmonth;
    String strval_year;
    /**
     * The static response slot polled by GetPPM, which waits while it is empty, parses it, then
     * empties it again. Because it is static, every instance of this fragment shares it.
     */
    public static String Result = "";
    /**
     * Every row parsed from the last server response, whatever its month. ReadJSON.onPostExecute
     * lists it, and its click handler reads the tapped row from it by position.
     */
    List<PPMitems> list_equip = new ArrayList<PPMitems>();
    private PPMListAdapter padapter;
    ListView lvmonth_ppm;
    public static String Month = "";
    /**
     * The tapped row's equipment name. handleResult expects the scanned code's part after the
     * colon to equal this name, then "/", then listval.
     */
    String e_name = "";
    String strval_month;
    /**
     * Text of the picked status. The spinners pass it to display. The click handlers reuse the
     * field for the tapped row's status text, so after a tap it holds that row's status, not the
     * spinner's.
     */
    String strval_status = "All Status";
    /**
     * The static response slot polled by FillBlock and parsed by JsonListNew. FillBlock empties it
     * before starting a request and again after building the block spinner.
     */
    public static String Block = "";
    ArrayAdapter<SpinnerObject> blockAdapter, floorAdapter;
    List<SpinnerObject> block_list;
    String strtodate;
    String ppmdate = "";
    String assignee = "";
    MyProgressDialog pd;
    /**
     * The local PPM database helper. mydb is opened writable in onCreateView, and the offline
     * count queries run through it.
     */
    PPM_SqlDb ppmdb;
    SQLiteDatabase mydb;
    Boolean value;
    NfcAdapter nfcAdapter;
    Sqlite_DB login;
    /**
     * Equipment id, schedule id, staff id and complaint id of a row. display sets them while
     * walking rows. The list click handlers overwrite listval, sid and staffid with the tapped
     * row, and handleResult sends those to PPMCheckListActivity. compid is not reassigned on a
     * tap.
     */
    int listval = 0, sid = 0, staffid = 0, compid=0;
    /**
     * The position picked in the block spinner, not the floor id. Position 0 is the "All Floors"
     * placeholder.
     */
    int BlockId = 0;
    /**
     * The local schedule id that ppmdb.getScheduleId returned for the last parsed row.
     * JsonListEquip inserts when it differs from the server's ScheduleId and updates when the two
     * are equal.
     */
    int dbID;
    /**
     * The rows display lists. The adapter keeps this same list object, and display's click handler
     * reads the tapped row from it by position.
     */
    List<PPMitems> equipidlist = new ArrayList<PPMitems>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_ppmmonth, container, false);
        spin_month = (Spinner) v.findViewById(R.id.spin_month);
        spin_year = (Spinner) v.findViewById(R.id.spin_year);
        spin_status = (Spinner) v.findViewById(R.id.spin_status);
        lvmonth_ppm = (ListView) v.findViewById(R.id.listmonppm);
        // getDefaultAdapter returns null on devices without NFC. The adapter is only stored here.
        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        ppmdb = new PPM_SqlDb(getActivity());
        // Opened once here. The month and year listeners query through this handle, and the status
        // listener reopens it before its query.
        mydb = ppmdb.getWritableDatabase();
        pd = new MyProgressDialog(getActivity());
        login = new Sqlite_DB(getActivity());
        dialog = new Dialog(getActivity());
        equipidlist = new ArrayList<PPMitems>();
        // Today's date is formatted as dd/MM/yyyy, and the month as "MM", so single-digit months
        // get a leading zero. That matches the two-digit MONTH text the local table is queried
        // with.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        strtodate = sdf.format(new Date());
        Calendar cal = Calendar.getInstance();
        year= Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        strmonth = month_date.format(cal.getTime());
        Log.e("Date/Month/year", strtodate + "/" + strmonth + "/" + year);

        try {
            // The inline month table gives every month an id equal to its spinner position, so a
            // month number can be passed straight to setSelection.
            String ParseMonth = "{\"Data\": [{\"MonthId\":0,\"MonthName\":\"Select Month\"},{\"MonthId\":1,\"MonthName\":\"JAN\"},{\"MonthId\":2,\"MonthName\":\"FEB\"},{\"MonthId\":3,\"MonthName\":\"MAR\"},{\"MonthId\":4,\"MonthName\":\"APR\"},{\"MonthId\":5,\"MonthName\":\"MAY\"},{\"MonthId\":6,\"MonthName\":\"JUN\"},{\"MonthId\":7,\"MonthName\":\"July\"},{\"MonthId\":8,\"MonthName\":\"AUG\"},{\"MonthId\":9,\"MonthName\":\"SEP\"},{\"MonthId\":10,\"MonthName\":\"OCT\"},{\"MonthId\":11,\"MonthName\":\"NOV\"},{\"MonthId\":12,\"MonthName\":\"DEC\"}]}\n";
            JSONObject jsonobject = new JSONObject(ParseMonth);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                String Name = jsonobject1.getString("MonthName").toString();
                // Numeric ids are read with getString and parsed. getString returns a JSON
                // number's text, so parseInt receives digits such as "7".
                int Id = Integer.parseInt(jsonobject1.getString("MonthId").toString());

                list_month.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (list_month != null) {
            spin_month = (Spinner) v.findViewById(R.id.spin_month);
            adapter_month = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item,
                    list_month);
            adapter_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(adapter_month);
            // strmonth "03" becomes Month_Id 3, and setSelection(3) shows MAR, because position
            // equals month id in this list.
            Month_Id = Integer.valueOf(strmonth);
            spin_month.setSelection(Month_Id);
            // A Spinner also reports its initial selection once it is laid out, so this listener
            // can run without a user touch and start a load for the current month.
            spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // collect data from spinner
                    val_month = ((SpinnerObject) spin_month.getItemAtPosition(position)).getId();
                    strval_month = ((SpinnerObject) spin_month.getItemAtPosition(position)).getValue();

                    // The placeholder has id 0, so picking "Select Month" changes nothing and
                    // keeps the previous Month_Id.
                    if (val_month > 0) {
                        Month_Id = val_month;
                        Log.e("Mon Id", val_year + ", " + Status_Id + ", " + Month_Id);
                        if (val_month > 0 && val_year > 0 && val_status >= 0) {
                            // With no connected network, the listener counts local rows for the
                            // month first and lists them only if any exist. Otherwise it offers a
                            // dialog whose second button restarts the activity.
                            if (!isConnectingToInternet(getActivity())) {
                                String query;
                                // The MONTH column is compared as two-digit text, so Month_Id 7
                                // becomes '07' and Month_Id 11 stays '11'.
                                if(val_month < 10)
                                 query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='0" + Month_Id + "'";
                                else
                                 query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='" + Month_Id + "'";

                                Cursor c = mydb.rawQuery(query, null);
                                if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
                                    display(strval_status);
                                } else {
                                    AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Check the Internet Connection to Get Data From Server", false);
                                }
                                c.close();
                            } else {
                                // With a connected network, data is always fetched again from the
                                // server, even when local rows exist.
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

        // year spinner drop down elements
        for (int i = 2012; i <= year; i++) {
            if (i == 2012)
                list_year.add("Select Year");
            else
                list_year.add(String.valueOf(i));
        }

        if (list_year != null) {
            spin_year = (Spinner) v.findViewById(R.id.spin_year);

            ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
                    list_year);
            adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_year.setAdapter(adapter_year);
            int j = list_year.size();
            spin_year.setSelection(j - 1);
            spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // selection of the spinner
                    val_year = position;

                    // collect data from spinner
                    strval_year = (String) spin_year.getItemAtPosition(position);
                    // Only a real year replaces the year field. Picking the placeholder keeps the
                    // previous year for later queries.
                    if (position > 0) year = Integer.parseInt(strval_year);
                    Log.e("Yr Id", val_year + ", " + Status_Id + ", " + Month_Id);
                    if (val_year > 0 && val_month > 0 && val_year > 0 && val_status >= 0) {
                        if (!isConnectingToInternet(getActivity())) {
                            String query;
                            if(val_month<10)
                                query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='0" + Month_Id + "'";
                            else
                                query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='" + Month_Id + "'";

                            Cursor c = mydb.rawQuery(query, null);
                            if (c != null && c.moveToFirst() && c.getInt(0) > 0)
                            {
                                display(strval_status);
                            } else {
                                AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Check the Internet Connection to Get Data From Server", false);
                            }
                            c.close();
                        } else {
                            // Dismissing pd here does not hide the load, because
                            // ReadJSON.onPreExecute creates and shows a new progress dialog.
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

        // Status spinner
        try {
            // The inline status table gives three choices with StatusId 0, 2 and 11 at positions 0
            // to 2. Id 11 is the same value display and JsonListEquip check for the checklist-done
            // state.
            String ParseStatus = "{\"Data\": [{\"Id\":0,\"StatusId\":0,\"StatusName\":\"All Status\"},{\"Id\":1,\"StatusId\":2,\"StatusName\":\"Assigned\"},{\"Id\":2,\"StatusId\":11,\"StatusName\":\"Check List Done\"}]}\n";
            JSONObject jsonobject = new JSONObject(ParseStatus);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                String Name = jsonobject1.getString("StatusName").toString();
                int Id = Integer.parseInt(jsonobject1.getString("StatusId").toString());

                list_status.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (list_status != null) {
            spin_status = (Spinner) v.findViewById(R.id.spin_status);
            adapter_status = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item,
                    list_status);
            adapter_status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_status.setAdapter(adapter_status);
            // Position 1 is "Assigned" (StatusId 2), so the first load filters by that status
            // unless the user picks another.
            spin_status.setSelection(1);
            spin_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // selection of the spinner
                    val_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getId();
                    // collect data from spinner
                    strval_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getValue();
                    // Every status id is 0 or above, so any pick goes on to load. This listener
                    // does not check month or year the way the other two do.
                    if (val_status >= 0) {
                        Status_Id = val_status;
                        Log.e("StatusId", val_year + ", " + Status_Id + ", " + Month_Id);
                        if (val_status >= 0) {
                            if (!isConnectingToInternet(getActivity()))
                            {
                                String query;
                                if(val_month<10)
                                    query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='0" + Month_Id + "'";
                                else
                                    query = "select count(*) from PPM_EQUIPMENT WHERE MONTH='" + Month_Id + "'";

                                mydb = ppmdb.getWritableDatabase();
                                Cursor c = mydb.rawQuery(query, null);

                                // When offline and the month has no local rows, the list is left
                                // as it was and no dialog appears.
                                if (c != null && c.moveToFirst())
                                {
                                    if (c.getInt(0) > 0) {
                                        display(strval_status);
                                    }
                                }
                            } else {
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

        return v;
    }

    /**
     * Blocks the calling thread, polling every 100 ms, until Block becomes non-empty or the
     * request's thread has ended, so the wait is bounded by the request's own timeouts. The floor
     * spinner is then built from that response.
     */
    public void FillBlock() {
        Caller cs = new Caller();
        try {
            login.get_SiteID().toString();
            cs.join();
            cs.MethodName = "Fill_Floors";
            cs.Str = "Fill_Floors";
            // Block is emptied before the thread starts, so a response left from an earlier call
            // cannot end the wait below at once.
            Block = "";
            cs.start();

            // wait until the caller thread delivers the floor list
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
        // JsonListNew always returns the "All Floors" entry at position 0, even when the response
        // cannot be parsed.
        List<SpinnerObject> labels = JsonListNew(Block);
        block_list = labels;
        Log.e("Block", Block.toString());

        if (block_list != null) {
            spin_block = (Spinner) v.findViewById(R.id.spin_block);

            blockAdapter = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item,
                    labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            spin_block.setSelection(0);
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView txt = (TextView) parent.getChildAt(0);
                    String name = ((SpinnerObject) spin_block.getItemAtPosition(position)).getValue();
                    int val = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();

                    // collect data from spinner
                    BlockId = position;
                    // Only a real floor, with id above 0, starts a reload. The "All Floors" entry
                    // has id 0 and only updates BlockId.
                    if (val > 0) {
                        // This progress dialog is dismissed straight away. ReadJSON.onPreExecute
                        // shows its own.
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
            // Block is emptied again so the next FillBlock call starts from an empty slot.
            Block = "";
        }
    }

    /**
     * Builds the floor spinner entries: an "All Floors" placeholder with id 0, then one entry per
     * FloorId/FloorName object. Response is wrapped as the value of a "Data" key, so it must be
     * JSON array text. For example, [{"FloorId":"3","FloorName":"G"}] gives All Floors (0) then G
     * (3). On a JSON error the method logs it and returns the entries collected so far.
     */
    public List<SpinnerObject> JsonListNew(String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "All Floors"));

        String ParseData = "{\"Data\":" + Response + "}";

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
     * Replaces the host activity's whole content view with a new scanner view, registers this
     * fragment as its result handler and starts the camera, so a decoded code arrives in
     * handleResult. val is set to 1 on every call.
     */
    public void QrScanner(View view) {
        val = 1;
        mScannerView = new ZXingScannerView(getActivity());
        getActivity().setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

    }

    /**
     * Accepts a scan only when its text splits on ':' into "NEQ" and the tapped row's name and id.
     * For example, "NEQ:Pump/42" matches a row with e_name Pump and listval 42. Only the text
     * between the first and second colon is compared. A code without a colon makes temp[1] throw
     * ArrayIndexOutOfBoundsException, which the RuntimeException catch logs.
     */
    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        try {
            mScannerView.stopCamera();

            String Str_ScanResult = rawResult.getText();
            Log.e("scan result", Str_ScanResult);
            String delimiterone = ":";
            String Result1 = "NEQ";
            String ScanNameId;
            String ScanPrefix;
            Str_ScanResult.lastIndexOf(':');
            String temp[] = Str_ScanResult.split(delimiterone);
            ScanPrefix = temp[0];
            ScanNameId = temp[1];

            Log.e("handler", rawResult.getText()); // Prints scan results
            Log.e("handler", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

            mScannerView.stopCamera();
            Log.e("Scanner ", e_name + ", equp id: " + listval);
            String name = e_name + "/" + listval;

            // On a match, the checklist activity receives the tapped row's equipment id, schedule
            // id, staff id and assignee. The host activity, whose content is the scanner view at
            // this point, is then finished.
            if (Result1.equals(ScanPrefix) && name.equals(ScanNameId)) {
                pd.setMessage("Loading, Please wait...");
                pd.show();

                Intent i = new Intent(getActivity(), PPMCheckListActivity.class);
                i.putExtra("id", listval);
                i.putExtra("sid", sid);
                i.putExtra("staffid", staffid);
                i.putExtra("assignee", assignee);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fadein,
                        R.anim.slide_out);
                getActivity().finish();
                pd.dismiss();
            } else {
                // On a mismatch, only a warning is shown. The camera was already stopped above and
                // is not restarted here.
                AlertDialogDisplay(getActivity(), "Warning !",
                        "Wrong Equipment.", false);
            }

        } catch (RuntimeException e) {
            Log.e("Runtime Ex ", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three
                // results (storage and camera) is 0 only when all were granted.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // v holds the button view stored by the click handler, which QrScanner
                    // receives.
                    QrScanner(v);
                } else {
                    // Any refusal shows an indefinite Snackbar. Its ENABLE action opens this app's
                    // page in system settings so the permissions can be granted there.
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    // The settings screen opens in a new task and is kept out of
                                    // history and the recents list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * First reconciles the stored status of each row of the chosen month with local checklist
     * progress, then chooses which rows to list for str_status. Here strmonth is the month chosen
     * in the month spinner (Month_Id) as "MM", and year the one chosen in the year spinner.
     */
    public void display(String str_status) {
        String strmonth = (Month_Id < 10 ? "0" : "") + Month_Id;
        // Rows for the month are fetched with the status text first, so their stored status can be
        // reconciled before the rows are listed.
        List<PPMitems> p = ppmdb.getEquipName(strmonth, str_status);
        for (int i = 0; i < p.size(); i++) {
            PPMitems pi = p.get(i);
            sid = pi.getId();
            listval = pi.getEquipid();
            compid = pi.getCompid();
            String Name = pi.getDesc();
            String PDate = pi.getSchDate();
            int staffId = pi.getStaffId();
            String Assignee = pi.getAssignee();
            int schId = pi.getSchId();
            String Schedulename = pi.getSchname();
            // PDate must have three '/'-separated parts in the order day, month, year. Fewer parts
            // make items[1] or items[2] throw.
            String items[] = PDate.split("/");
            String day = items[0];
            String month = items[1];
            String year = items[2];
            String block, floor, zone, series;
            block = pi.getBlock();
            floor = pi.getFloor();
            zone = pi.getZone();
            series = pi.getSeries();

            Log.e("Date", "Checklist save date" + day + "/" + month + "/" + year);
            // These three local lookups per row (checklist flag, status id and the getVstStatusId
            // value) drive the status rewrite below.
            String done = ppmdb.getChecked(listval, sid);
            int status_id = ppmdb.getStatusId(listval, sid);
            int vs_id = ppmdb.getVstStatusId(listval, sid);

            Log.e("sid ", sid + ", " + vs_id);
            // The order of checks decides the status. Status 11 with vs 6 gives Closed. Status 11
            // with done "true" gives Check List Done. Any row with vs 6 gives Closed. Status 2
            // with vs 0 leaves the row unchanged. So a vs of 6 wins over checklist progress.
            if (status_id == 11 && vs_id == 6) {
                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Closed", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);

                if (value)
                    Log.e("Success ", "Data updated Successfully");
                else
                    Log.e("Failed", "Data updation failed");
            } else if (status_id == 11 && done.equals("true")) {
                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Check List Done", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                if (value)
                    Log.e("Success", "Data updated Successfully");
                else
                    Log.e("Failed", "Data updation failed");
            } else if (vs_id == 6) {
                value = ppmdb.updatePPMData(sid, listval, compid, Name, login.get_SiteID().toString(), "Closed", login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                if (value)
                    Log.e("Success cls", "Data updated Successfully");
                else
                    Log.e("Failed cls", "Data updation failed");
            }
        }

        // The rows are queried again after the updates, so the filtering below sees the rewritten
        // statuses.
        List<PPMitems> lp = ppmdb.getEquipName(strmonth, str_status);
        equipidlist = new ArrayList<PPMitems>();
        for (int j = 0; j < lp.size(); j++) {
            PPMitems pi = p.get(j);
            sid = pi.getId();
            String status = ppmdb.getStatus(strmonth, sid);
            Log.e("Status", status);
            // Each pass reassigns equipidlist, so the last row decides the result. If no rows
            // exist, equipidlist stays empty. The year used here is the field, which holds the
            // year chosen in the year spinner; the local year in the first loop is out of scope.
            if (str_status.equals("All Status")) {
                equipidlist = ppmdb.getEquipmentsList(strmonth, String.valueOf(year));
            } else {
                // Inside the switch, status equals str_status, so every case queries with the same
                // text as the else branch. A status outside the four cases leaves equipidlist as
                // it was for that pass.
                if (str_status.equals(status)) {
                    switch (status) {
                        case "Registered":
                            equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                            break;
                        case "Assigned":
                            equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                            break;
                        case "Closed":
                            equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                            break;
                        case "Check List Done":
                            equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                            break;
                    }
                } else {
                    equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), str_status);
                }
            }
        }
        // Both branches build the same adapter. An empty result gives an empty list view instead
        // of keeping old rows.
        if (equipidlist.size() == 0) {
            equipidlist = new ArrayList<PPMitems>();
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month,
                    equipidlist);
        } else {
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month,
                    equipidlist);
        }
        lvmonth_ppm.setAdapter(padapter);
        lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter keeps this same list object and refills it in refreshList, so
                // positions here match the rows on screen.
                PPMitems pi = equipidlist.get(position);
                listval = pi.getEquipid();
                sid = pi.getId();
                strval_status = pi.getRmrk();
                e_name = pi.getDesc();
                ppmdate = pi.getSchDate();
                staffid = pi.getStaffId();
                assignee = pi.getAssignee();
                Log.e("status, sid, date, stid", strval_status + ", " + sid + ", " + listval + ", " + ppmdate + ", " + staffid + ", Name: " + e_name + " Assignee: " + assignee + "Cid: "+compid);

                // The schedule date parses to midnight of its day. A row dated today is therefore
                // not after the current time and passes, while any later date shows the Future PPM
                // warning.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    Date strPPMDate = sdf.parse(ppmdate);
                    Date strToDate = new Date();

                    if (strToDate.before(strPPMDate)) {
                        AlertDialogDisplay(getActivity(), "Future PPM",
                                "Equipment Not Update", false);
                    } else {
                        // Registered and Closed rows only show a warning. Check List Done is
                        // answered by the separate check further down. Any other status opens the
                        // scan dialog.
                        if (strval_status.equals("Registered")) {
                            AlertDialogDisplay(getActivity(),
                                    "Registered PPM",
                                    "Equipment Not Display Checklist", false);
                        } else if (strval_status.equals("Closed")) {
                            AlertDialogDisplay(getActivity(),
                                    "Closed PPM",
                                    "Equipment is already Closed", false);
                        } else if(strval_status.equals("Check List Done")){}
                        else {
                            // The new dialog is stored in the field, so onPause and onResume
                            // dismiss it.
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.activity_dialog);
                            Button btncheck= (Button) dialog.findViewById(R.id.btnstart);
                            Button btncls= (Button) dialog.findViewById(R.id.btnfinish);
                            btncheck.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PPM_monthfragment.this.v = v;
                                    // Each check returns 0 when granted and −1 when denied, so the
                                    // sum is nonzero if any of the three is missing. For example,
                                    // camera granted with both storage permissions denied gives
                                    // −2.
                                    if (ContextCompat.checkSelfPermission(getActivity(),
                                            Manifest.permission.CAMERA) + ContextCompat
                                            .checkSelfPermission(getActivity(),
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)+ ContextCompat
                                            .checkSelfPermission(getActivity(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        // When none of the three permissions needs a rationale
                                        // (never asked yet, or the user chose not to be asked
                                        // again), the request goes out at once. Otherwise a
                                        // Snackbar asks first and requests again when ENABLE is
                                        // tapped.
                                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                                getActivity(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                                                !ActivityCompat.shouldShowRequestPermissionRationale(
                                                        getActivity(),
                                                        Manifest.permission.READ_EXTERNAL_STORAGE)&&
                                                !ActivityCompat.shouldShowRequestPermissionRationale(
                                                        getActivity(),
                                                        Manifest.permission.CAMERA)
                                                ) {

                                            // Permission is not granted
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA, },
                                                    MY_PERMISSIONS_REQUEST_CAMERA);

                                        } else {
                                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                                    "Please Grant Permissions",
                                                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ActivityCompat.requestPermissions(getActivity(),
                                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.CAMERA,},
                                                                    MY_PERMISSIONS_REQUEST_CAMERA);
                                                        }
                                                    }).show();
                                        }
                                    } else {
                                        // With all three permissions held, the dialog closes and
                                        // the scanner starts directly, without a permission
                                        // request.
                                        dialog.dismiss();
                                        Log.e("Camera Icon", "Click");
                                        QrScanner(v);
                                    }
                                }
                            });
                            // Only the start button is offered. The finish button in the shared
                            // layout is hidden.
                            btncls.setVisibility(View.GONE);
                            dialog.show();
                        }

                        if(strval_status.equals("Check List Done")){

                            AlertDialogDisplay(getActivity(),
                                    "Warning  !",
                                    "PPM checklist is already done.", false);
                        }

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // refreshList refills the adapter's list from the copy taken at construction and notifies
        // the view.
        padapter.refreshList();
    }

    /**
     * Runs from ReadJSON.doInBackground, off the UI thread, because it polls Result every 100 ms
     * until the request's thread has ended. Month_Id and Year_Id are sent as 0. JsonListEquip keeps
     * only rows whose month matches strmonth when storing them.
     */
    public void GetPPM() {
        // The user id is read as text and parsed below. A NumberFormatException there or for the
        // site id is caught, so the thread is never started and the wait is skipped.
        String userid = String.valueOf(login.get_UserId());
        Caller cs = new Caller();

        try {
            String siteid = login.get_SiteID().toString();
            // join on a thread that has not been started returns immediately, because the thread
            // is not alive.
            cs.join();
            cs.MethodName = "GetPPMMonthly_UserWise";
            cs.Str = "GetMonthPPM";
            cs.Site_Id = Integer.parseInt(siteid);
            cs.Month_Id = 0;
            // Status_Id matches val_status after any status pick, so both branches send the picked
            // id.
            if (val_status == 11) {
                cs.Status_Id = 11;
            } else {
                cs.Status_Id = Status_Id;
            }
            cs.Year_Id = 0;
            cs.UserId1 = Integer.parseInt(userid);
            cs.start();

            // wait until the caller thread delivers the response
            while (Result == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            Log.e("NumberFormatException", e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If the thread ends without filling Result, the loop exits and whatever Result holds is
        // parsed. Text that is not a JSON array yields an empty list.
        List<PPMitems> labels = JsonListEquip(Result);
        list_equip = labels;
        Log.e("PPM List", "Result monthly: " + Result);
        // Result is emptied so the next GetPPM call waits for a new response instead of reusing
        // this one.
        Result = "";
    }

    /**
     * Turns the server array into list rows and mirrors rows of the current month into the local
     * table. Each element must hold ComplaintId, ScheduleId, EquipmentId, StaffId and SchId as
     * integer text, plus name, status, Start date and location strings. A non-integer id throws
     * NumberFormatException, which propagates because only JSONException is caught here.
     */
    public List<PPMitems> JsonListEquip(String Response) {
        List<PPMitems> List1 = new ArrayList<PPMitems>();
        String ParseData = "{\"Data\":" + Response + "}";
        // EquipGroupId stays 0, so the check below holds for every row and every parsed row is
        // added to the list.
        int EquipGroupId = 0;
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                int compId = Integer.parseInt(jsonobject1.getString("ComplaintId").toString());
                int id = Integer.parseInt(jsonobject1.getString("ScheduleId").toString());
                int equipId = Integer.parseInt(jsonobject1.getString("EquipmentId").toString());
                String Name = jsonobject1.getString("EquipName").toString();
                int status_id = ppmdb.getStatusId(equipId, id);
                int vs_id = ppmdb.getVstStatusId(equipId, id);
                String Status;
                // Local checklist state takes precedence over the server's status, using the same
                // rule display applies. Status 11 with vs 6 gives Closed, 11 alone gives Check
                // List Done, vs 6 alone gives Closed, and anything else keeps ComplaintStatus.
                if (status_id == 11 && vs_id == 6) {
                    Status = "Closed";
                } else if (status_id == 11) {
                    Status = "Check List Done";
                } else if (vs_id == 6) {
                    Status = "Closed";
                } else {
                    Status = jsonobject1.getString("ComplaintStatus").toString();
                }
                String PDate = jsonobject1.getString("Start").toString();
                int staffid = Integer.parseInt(jsonobject1.getString("StaffId").toString());
                String Assignee = jsonobject1.getString("Assignee").toString();
                int schId = Integer.parseInt(jsonobject1.getString("SchId").toString());
                String Schedulename = jsonobject1.getString("ScheduleName").toString();
                String block, floor, zone, series;

                block = jsonobject1.getString("BlockName").toString();
                floor = jsonobject1.getString("FloorName").toString();
                zone = jsonobject1.getString("ZoneName").toString();
                series = jsonobject1.getString("Series").toString();

                String StartDtTime = null;
                if (EquipGroupId != 1) {
                    List1.add(new PPMitems(id, equipId, compId, Name, Status, PDate, staffid, Assignee, schId, Schedulename, block, floor, zone, series, StartDtTime));
                }
                // Start must be dd/MM/yyyy text. Its month part is compared below with the
                // device's current month in strmonth.
                String items[] = PDate.split("/");
                String day = items[0];
                String month = items[1];
                String year = items[2];

                Log.e("Date split", day + "/" + month + "/" + year + "Month:" + strmonth + ", ScheduleId: " + id);

                dbID = ppmdb.getScheduleId(equipId, PDate, login.get_UserId(), strmonth);
                Log.e("SId", dbID + " ");
                // Rows from other months are listed but never stored. For a current-month row with
                // ScheduleId 57, a local lookup returning 57 updates it, and any other value
                // inserts it.
                if (dbID != id && month.equals(strmonth)) {
                    value = ppmdb.insertPPM(id, equipId, compId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffid, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);

                    if (value)
                        Log.e("Success", "Data inserted Successfully");
                    else
                        Log.e("Failed", "Data insertion failed");
                } else if (dbID == id && month.equals(strmonth)) {
                    value = ppmdb.updatePPMData(id, equipId, compId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffid, Assignee, schId, Schedulename, day, month, year, block, floor, zone, series);
                    if (value)
                        Log.e("Success", "Data updated Successfully");
                    else
                        Log.e("Failed", "Data updation failed");
                }
            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Equipment list " + ex.getMessage());
        }
        return List1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pd and dialog are both created in onCreateView, so they exist from the first resume.
        // Dismissing clears any progress or action dialog still showing.
        pd.dismiss();
        dialog.dismiss();

    }

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        dialog.dismiss();
        try {
            // Stops the camera if the scanner was opened. Before QrScanner runs, the field is null
            // and the resulting exception is caught and logged.
            mScannerView.stopCamera();
        }catch (RuntimeException e){
            Log.e("Run Excp ","PPM Day "+e.getMessage());
        }
    }

    /**
     * Runs GetPPM off the UI thread, with a non-cancelable progress dialog shown before and the
     * list rebuilt after. AsyncTask makes the list_equip written in doInBackground visible in
     * onPostExecute. Tasks started with execute() run one after another, so quick spinner changes
     * queue fetches instead of running them at once.
     */
    public class ReadJSON extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog replaces the field each run, and onPostExecute dismisses that
            // same instance.
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait.");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... urls) {
            GetPPM();
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Lists every parsed row, not only those stored for the current month.
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month,
                    list_equip);
            lvmonth_ppm.setAdapter(padapter);
            lvmonth_ppm.invalidateViews();
            lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // list_equip is the list the adapter keeps, so a position maps to the row
                    // shown there.
                    PPMitems pi = list_equip.get(position);
                    listval = pi.getEquipid();
                    sid = pi.getId();
                    staffid = pi.getStaffId();
                    strval_status = pi.getRmrk();
                    e_name = pi.getDesc();
                    ppmdate = pi.getSchDate();
                    assignee = pi.getAssignee();

                    Log.e("Status, date, StID", strval_status + ", " + ppmdate + ", Schedule Id" + sid + ", Name: " + e_name + ", " +
                            "Assignee: " + assignee+" Cid: "+compid);

                    // The same date rule as in display applies. A schedule dated after now shows
                    // the Future PPM warning, and a parse failure only logs.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
                    try {
                        Date strPPMDate = sdf.parse(ppmdate);
                        Date strToDate = new Date();

                        if (strToDate.before(strPPMDate)) {
                            AlertDialogDisplay(getActivity(), "Future PPM",
                                    "Equipment not update.", false);
                        } else {
                            if (strval_status.equals("Registered")) {
                                AlertDialogDisplay(getActivity(), "Registered PPM",
                                        "Checklist is not available.", false);
                            } else if (strval_status.equals("Closed")) {
                                AlertDialogDisplay(getActivity(), "Closed PPM",
                                        "Equipment is already closed.", false);
                            } else if (strval_status.equals("Check List Done")) {
                            } else {
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.activity_dialog);
                                Button btncheck = (Button) dialog.findViewById(R.id.btnstart);
                                Button btncls = (Button) dialog.findViewById(R.id.btnfinish);
                                btncheck.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PPM_monthfragment.this.v = v;
                                        if (ContextCompat.checkSelfPermission(getActivity(),
                                                Manifest.permission.CAMERA) + ContextCompat
                                                .checkSelfPermission(getActivity(),
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)+ ContextCompat
                                                .checkSelfPermission(getActivity(),
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                                    getActivity(),
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                                            getActivity(),
                                                            Manifest.permission.READ_EXTERNAL_STORAGE)&&
                                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                                            getActivity(),
                                                            Manifest.permission.CAMERA)
                                                    ) {

                                                // Permission is not granted
                                                ActivityCompat.requestPermissions(getActivity(),
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.CAMERA, },
                                                        MY_PERMISSIONS_REQUEST_CAMERA);

                                            } else {
                                                Snackbar.make(getActivity().findViewById(android.R.id.content),
                                                        "Please Grant Permissions",
                                                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                ActivityCompat.requestPermissions(getActivity(),
                                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                                Manifest.permission.CAMERA,},
                                                                        MY_PERMISSIONS_REQUEST_CAMERA);
                                                            }
                                                        }).show();
                                            }
                                        } else {
                                            dialog.dismiss();
                                            Log.e("Camera Icon", "Click");
                                            QrScanner(v);
                                        }
                                    }
                                });
                                btncls.setVisibility(View.GONE);
                                dialog.show();
                            }
                            // Check List Done rows skip the scan dialog above and get only this
                            // warning.
                            if (strval_status.equals("Check List Done")) {

                                AlertDialogDisplay(getActivity(),
                                        "Warning  !",
                                        "PPM checklist is already done.", false);
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            padapter.refreshList();
            Log.e("Result Mon", Result);
        }
    }

    /**
     * Keeps elist, which is the caller's list object itself, and ppmlist, a copy taken at
     * construction. refreshList clears elist and refills it from the copy. The rows shown are
     * therefore exactly those present when the adapter was built, and the caller's list ends up
     * holding the same rows again.
     */
    private class PPMListAdapter extends BaseAdapter {
        List<PPMitems> elist = new ArrayList<PPMitems>();
        List<PPMitems> ppmlist;
        Activity c;

        public PPMListAdapter(Activity c, int activity_listitems_day,
                              List<PPMitems> elist) {
            this.c = c;
            this.elist = elist;
            ppmlist = new ArrayList<PPMitems>();
            ppmlist.addAll(elist);
        }

        @Override
        public int getCount() {
            return elist.size();
        }

        /**
         * Returns the position itself, not the row. The click handlers read rows from their own
         * lists by position instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder vholder;
            // Rows are inflated only when no recycled view is offered. The holder stored as the
            // tag spares the findViewById calls when a view is reused.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.activity_listitems_month, null);
                vholder = new ViewHolder();
                vholder.equipment = (TextView) convertView
                        .findViewById(R.id.txtequip);
                vholder.schedule = (TextView) convertView.findViewById(R.id.txtschedule);
                vholder.status = (TextView) convertView
                        .findViewById(R.id.txtstatus);
                vholder.assignee = (TextView) convertView
                        .findViewById(R.id.txtassignto);
                vholder.txtseries = (TextView) convertView
                        .findViewById(R.id.txtseries);
                vholder.txtscheduled = (TextView) convertView
                        .findViewById(R.id.txtscheduled);
                vholder.txtlocation = (TextView) convertView
                        .findViewById(R.id.txtlocation);
                vholder.lout_location = (LinearLayout) convertView
                        .findViewById(R.id.lout_location);
                vholder.lout_assign = (LinearLayout) convertView
                        .findViewById(R.id.lout_assign);
                convertView.setTag(vholder);
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }
            PPMitems items = elist.get(position);
            String status = items.getRmrk().toString();
            vholder.equipment.setText(items.getDesc().toString());
            vholder.txtscheduled.setText(items.getSchname().toString());
            vholder.status.setText(items.getRmrk().toString());
            vholder.assignee.setText(items.getAssignee().toString());
            vholder.txtseries.setText(items.getSeries().toString());
            // The location line joins block, floor and zone with commas, in that order.
            vholder.txtlocation.setText(items.getBlock() + ", " + items.getFloor() + ", " + items.getZone());

            return convertView;
        }

        protected class ViewHolder {
            TextView equipment, status, schedule,
                    assignee, txtseries, txtscheduled, txtdatetime, txtlocation;
            LinearLayout lout_location, lout_assign;
        }

        /**
         * Returns the live list the adapter draws from, not a copy.
         */
        public List<PPMitems> getPPMList() {
            return elist;
        }

        public void refreshList() {
            elist.clear();
            for (PPMitems sch : ppmlist) {
                elist.add(sch);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing connectivity service or
     * network list gives false, which sends the spinners to the local database.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Uses a local Dialog, not the field, so onPause and onResume do not dismiss it. The title is
     * tinted red and a warning icon is shown. The only button closes it.
     */
    private void AlertDialogDisplay(Context context, String Title,
                                    String Message, Boolean Status) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView text = (TextView) dialog.findViewById(R.id.titledialog);
        text.setText(Title);

        TextView text2 = (TextView) dialog.findViewById(R.id.textdialog);
        text2.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        text.setTextColor(Color.RED);

        Button dialogButton = (Button) dialog
                .findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void AlertDialogDisplay2(Context context, String Title,
                                     String Message, Boolean Status) {
        // The dialog is stored in the field, so onPause and onResume dismiss it, and it replaces
        // whatever dialog the field held before.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text = (TextView) dialog.findViewById(R.id.titledialog);
        text.setText(Title);

        TextView text2 = (TextView) dialog.findViewById(R.id.textdialog);
        text2.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        // The second button of the two-button layout is relabelled here. Its handler below
        // finishes the activity and starts it again with the same intent.
        dialogButtonCancel.setText("Try Again");
        // if button is clicked, close the custom dialog
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // restart the activity to try loading again
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });

        dialog.show();
    }
}
