/*
 * Shows a list of equipment schedules for a chosen block and floor, and opens a checklist screen
 * once a scanned code matches the row the user picked. Block, floor and month lists come from
 * Caller threads that write into static strings. Each Fill method polls its string, parses it as a
 * JSON array into SpinnerObject lists and sets a spinner listener that triggers the next load.
 * Choosing a floor runs ReadJSON: its background GetTPM fetches the schedules, JsonListEquip
 * inserts or updates this month's rows in TPM_SqlDb, and the result fills the ListView. A row
 * click stores its ids in shared fields that the permission callback and handleResult read later,
 * so a row must be picked before scanning.
 */
package com.melmevio.eka.TPM;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.SpinnerObject;
import com.melmevio.eka.Sqlite_DB;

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
 * Implements ZXingScannerView.ResultHandler so that the scanner view started in QrScanner delivers
 * each decoded code to handleResult on this fragment.
 */
public class TPM_monthfragment extends Fragment implements ZXingScannerView.ResultHandler {

    View v, vstart;
    Spinner spin_month, spin_year, spin_status, spin_block, spin_floor, spin_zone;

    ArrayAdapter<SpinnerObject> adapter_month, adapter_status, blockAdapter, floorAdapter, zoneAdapter;
    List<String> list_year = new ArrayList<String>();
    /**
     * Filled by GetTPM and read by ReadJSON.onPostExecute and its click listener; each fetch
     * replaces it rather than appending to it.
     */
    List<TPMitems> list_equip = new ArrayList<TPMitems>();
    List<SpinnerObject> list_month = new ArrayList<SpinnerObject>();
    List<SpinnerObject> list_status = new ArrayList<SpinnerObject>();
    List<SpinnerObject> block_list, floor_list;
    SQLiteDatabase mydb;
    List<TPMitems> schdatelist;
    TPM_SqlDb tpmdb;
    List<TPMitems> equipIdlist;
    /**
     * Set by display from TPM_SqlDb and read by position in display's row click listener.
     */
    List<TPMitems> equipidlist;
    TPMListAdapter padapter;
    Dialog dialog;
    Sqlite_DB login;
    ListView lvmonth_ppm;

    String strtodate;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Two-digit month of the device clock, set in onCreateView. JsonListEquip compares it with the
     * month part of each schedule date, and display queries the local store by it.
     */
    String strmonth;
    /**
     * FloorId holds the id of the selected floor spinner item, including 0 for the placeholder,
     * and GetTPM sends it with each request.
     */
    int year, val_month, val_year, val_status, Month_Id, Status_Id = -1, FloorId;

    /**
     * e_name and strval_status come from the last clicked row. The status text decides between the
     * start dialog and the already-done warning, and e_name is part of the text a scan must match.
     */
    String strval_year, strval_month, e_name = "", strval_status = "All Status", tpmdate = "", assignee = "";
    /**
     * listval, sid and staffid are the equipment, schedule and staff ids of the last clicked row.
     * They stay 0 until a row is clicked, and handleResult passes them to TPMCheckListActivity.
     */
    int dbID, mid = 0, listval = 0, sid = 0, staffid = 0, val = 0, BlockId = 0;

    /**
     * Created anew by each QrScanner call and stopped in handleResult after a code that parses.
     */
    private ZXingScannerView mScannerView;
    Boolean value;

    //qrscanner
    String Str_ScanResult;
    MyProgressDialog pd;

    /**
     * Single-entry arrays shown in the block and floor spinners until the server lists replace
     * them.
     */
    private String[] arrBlock = new String[]{"Select Block"};
    private String[] arrFloor = new String[]{"Select Floor"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the views and local stores and records today's date and month. It shows a
        // placeholder block list and, if a network is connected, loads the real block list at
        // once; otherwise it shows a dialog that can restart the activity.
        v = inflater.inflate(R.layout.activity_tpmmonth, container, false);

        spin_month = (Spinner) v.findViewById(R.id.spin_month);
        spin_year = (Spinner) v.findViewById(R.id.spin_year);
        spin_status = (Spinner) v.findViewById(R.id.spin_status);
        spin_block = (Spinner) v.findViewById(R.id.spin_block);
        spin_floor = (Spinner) v.findViewById(R.id.spin_floor);

        lvmonth_ppm = (ListView) v.findViewById(R.id.listmonppm);

        tpmdb = new TPM_SqlDb(getActivity());
        login = new Sqlite_DB(getActivity());
        // pd and dialog are created up front because onResume dismisses both, and dismissing a
        // null field would throw NullPointerException before the first load or row click.
        pd = new MyProgressDialog(getActivity());
        mydb = tpmdb.getWritableDatabase();
        schdatelist = new ArrayList<TPMitems>();
        equipIdlist = new ArrayList<TPMitems>();
        dialog = new Dialog(getActivity());

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        strtodate = sdf.format(new Date());
        Calendar cal = Calendar.getInstance();
        year = Calendar.getInstance().get(Calendar.YEAR);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat month_date = new SimpleDateFormat("MM");
        // The "MM" pattern pads to two digits, so March gives "03"; that is the form JsonListEquip
        // compares against the middle part of each schedule date.
        strmonth = month_date.format(cal.getTime());
        Log.e("Month/year", strmonth + "/" + year);


        ArrayAdapter<String> adp = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrBlock);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adp);
        // FillBlock waits for its Caller thread before returning, so onCreateView returns only
        // after the block list is installed or the thread has ended.
        if (isConnectingToInternet(getActivity())) {
            FillBlock();
        } else if (!isConnectingToInternet(getActivity())) {
            AlertDialogDisplay2(getActivity(), "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }

        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrFloor);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adp2);

        return v;

    }


    /*Block & Floor*/
    public void FillBlock() {
        // Starts a Caller thread with FillBlocksNew and the site id, waits on the static Block
        // string, and parses the reply with JsonListBlockName. It then installs the result in
        // spin_block with a listener that loads the floors.
        Caller cs = new Caller();
        try {
            // The site id text must parse as an int. If it does not, the NumberFormatException is
            // caught below, the thread is never started, and parsing then sees whatever Block
            // holds.
            String siteid = login.get_SiteID().toString();
            cs.join();
            cs.MethodName = "FillBlocksNew";
            cs.Str = "FillBlocksNew1";
            cs.Site_Id = Integer.parseInt(siteid);
            // Caller's Fill_Floors also writes Block; clearing it makes the wait below end only
            // with this block list.
            Block = "";
            cs.start();
            // Polls every 100 ms until the Caller thread fills Block or ends, so the wait lasts no
            // longer than the request's own timeouts.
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
        // If the thread ended without a reply, Block is still empty, so "{"Data":}" fails to parse
        // and only the "Select Blocks" entry remains.
        List<SpinnerObject> labels1 = JsonListBlockName(Block);
        block_list = labels1;

        Log.e("Block", Block);
        // JsonListBlockName never returns null, so this branch always runs.
        if (block_list != null) {
            spin_block = (Spinner) v.findViewById(R.id.spin_block);
            spin_floor = (Spinner) v.findViewById(R.id.spin_floor);
            blockAdapter = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, labels1);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            // Selecting position 0 makes the spinner report the placeholder to the listener, which
            // then requests floors for block "0".
            spin_block.setSelection(0);
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    // This text must match JsonListBlockName's first entry exactly. Its id is 0,
                    // so the value > 0 branch below is skipped for it.
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Blocks")) {
                        selectedText.setTextColor(Color.GRAY);
                        spin_floor.setSelection(0);
                        // Reloads the floor spinner for block "0", replacing any floors of an
                        // earlier block with that reply plus the placeholder.
                        FillFloor("0");
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    // BlockId stores the list position; the server's block id is what goes to
                    // FillFloor, as text.
                    BlockId = position;
                    if (value > 0) {
                        pd = new MyProgressDialog(getActivity());
                        pd.setMessage("Loading. Please wait...");
                        pd.dismiss();
                        String blockid = String.valueOf(value);
                        FillFloor(blockid);

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            Block = "";
        }
    }

    /**
     * Follows the FillBlock pattern for floors: sends FillFloorsNew with the block id as text,
     * waits on Floor, and installs the parsed list with a listener that starts ReadJSON for a real
     * floor. Unlike FillBlock, it does not clear Floor before starting, so it relies on the
     * previous call having reset Floor at its end.
     */
    public void FillFloor(String blockid) {
        Caller cs = new Caller();
        try {
            cs.join();

            cs.MethodName = "FillFloorsNew";
            cs.Str = "FillFloorsNew1";
            cs.BlockId = String.valueOf(blockid);
            cs.start();
            while (Floor == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        List<SpinnerObject> labels = JsonListFloorName(Floor);
        floor_list = labels;

        // JsonListFloorName never returns null, so this branch always runs and Floor is always
        // cleared at the end for the next call.
        if (floor_list != null) {
            spin_floor = (Spinner) v.findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, labels);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);
            spin_floor.setSelection(0);
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // When Floor Spinner Clicked
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    /*Set Spinner Selected Items Color*/
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {
                        selectedText.setTextColor(Color.GRAY);//Set hint color
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    // FloorId is set even for the placeholder, whose id is 0, but only a positive
                    // id starts a fetch.
                    int value = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    BlockId = position;
                    FloorId = value;
                    if (value > 0) {
                        pd = new MyProgressDialog(getActivity());
                        pd.setMessage("Loading. Please wait...");
                        pd.dismiss();
                        // ReadJSON runs GetTPM off the main thread, and GetTPM reads the FloorId
                        // set just above.
                        new ReadJSON().execute();

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            Floor = "";
        }
    }

    /**
     * Wraps the raw reply in {"Data": ...} so a bare JSON array can be read through JSONObject.
     * For example, [{"BlockId":"4","BlockName":"A"}] gives the placeholder followed by (4, "A").
     * An empty or malformed reply raises JSONException, which is logged and keeps the entries
     * parsed so far. A non-numeric BlockId throws NumberFormatException out of the method.
     */
    public List<SpinnerObject> JsonListBlockName(String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Blocks"));
        String ParseData = "{\"Data\":" + Response + "}";
        JSONObject jsonobject;
        JSONArray jsonarray;
        try {
            JSONObject jsonobj = new JSONObject(ParseData);
            jsonarray = jsonobj.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject = jsonarray.getJSONObject(i);
                String Name = jsonobject.getString("BlockName").toString();
                int Id = Integer.parseInt(jsonobject.getString("BlockId").toString());
                List1.add(new SpinnerObject(Id, Name));

            }

        } catch (JSONException ex) {
            Log.e("jsn error", "Block list " + ex.getMessage());
        }
        return List1;
    }

    /**
     * Uses the same wrapping and placeholder rule as JsonListBlockName, reading FloorId and
     * FloorName. A failed parse leaves "Select Floor" plus any entries read before the error.
     */
    public List<SpinnerObject> JsonListFloorName(String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Floor"));
        String ParseData = "{\"Data\":" + Response + "}";
        JSONObject jsonobject;
        JSONArray jsonarray;

        try {
            JSONObject jsonobj = new JSONObject(ParseData);
            Log.e("JsoneData1", "Result" + jsonobj);
            jsonarray = jsonobj.getJSONArray("Data");
            Log.e("JsoneArrayData", "Result" + jsonarray);
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject = jsonarray.getJSONObject(i);
                String Name = jsonobject.getString("FloorName").toString();
                int Id = Integer.parseInt(jsonobject.getString("FloorId").toString());
                List1.add(new SpinnerObject(Id, Name));

            }

        } catch (JSONException ex) {
            Log.e("jsn error", "Floor list " + ex.getMessage());
        }
        return List1;
    }




    /*Display_Data*/
    public void display(String str_status) {
        List<TPMitems> p = tpmdb.getEquipName(strmonth);
        for (int i = 0; i < p.size(); i++) {
            TPMitems pi = p.get(i);
            sid = pi.getId();
            listval = pi.getEquipid();
            String Name = pi.getDesc();
            String PDate = pi.getSchDate();
            int stid = pi.getStaffid();
            String Assignee = pi.getAssignee();
            int schId = pi.getSchId();
            String Schedulename = pi.getSchname();
            // Schedule dates are split on "/" into day, month and year. A date with fewer than
            // three parts throws ArrayIndexOutOfBoundsException out of display.
            String[] items = PDate.split("/");
            String day = items[0];
            String month = items[1];
            String year = items[2];

            tpmdb.getChecked(listval, sid);

            int status_id = tpmdb.getStatusId(listval, sid);
            if (status_id == 11) {
                value = tpmdb.updateTPMData(sid, listval, Name, login.get_SiteID().toString(), "Check List Done", login.get_UserId(), PDate, stid, Assignee, schId, Schedulename, day, month, year);
                if (value) {
                    Log.e("Success", "Data updated Successfully");
                } else {
                    Log.e("Failed", "Data updation failed");
                }
            }
        }
        List<TPMitems> lp = tpmdb.getEquipName(strmonth);
        for (int i = 0; i < lp.size(); i++) {
            TPMitems pi = p.get(i);
            sid = pi.getId();
            String status = tpmdb.getStatus(strmonth, sid);
            Log.e("Status", status);
            // Each pass overwrites equipidlist, so the row that comes last decides which query
            // fills the list. "All Status" loads every equipment of the month and year.
            if (str_status.equals("All Status")) {
                equipidlist = tpmdb.getEquipmentsList(strmonth, String.valueOf(year));
            } else if (str_status.equals(status)) {
                switch (status) {
                    case "Registered":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Assigned":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Escalated":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Work in Parking":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Closed":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Reassigned":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                    case "Check List Done":
                        equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), status);
                        break;
                }
            } else {
                equipidlist = tpmdb.getEquipmentStatus(strmonth, String.valueOf(year), str_status);
            }
        }
        padapter = new TPMListAdapter(getActivity(), R.layout.activity_listitems_month, equipidlist);
        lvmonth_ppm.setAdapter(padapter);
        lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TPMitems pi = new TPMitems();
                pi = equipidlist.get(position);
                strval_status = pi.getRmrk();
                tpmdate = pi.getSchDate();
                // Status and date come from equipidlist, but the ids come from getcequipid at the
                // same position, so both queries must return rows in the same order.
                List<TPMitems> list = tpmdb.getcequipid(strmonth);
                pi = list.get(position);
                listval = pi.getEquipid();
                sid = pi.getId();
                e_name = pi.getDesc();
                staffid = pi.getStaffid();
                Log.e("Status", strval_status + ", " + sid + ", " + listval + ", " + staffid);

                // Here the start button opens TPMCheckListActivity directly with the row's ids,
                // with no scan step.
                if (!strval_status.equals("Check List Done")) {
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_dialog);
                    Button start = (Button) dialog.findViewById(R.id.btnstart);
                    Button finish = (Button) dialog.findViewById(R.id.btnfinish);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pd.setMessage("Loading, Please wait...");
                            pd.show();
                            Intent i = new Intent(getActivity(), TPMCheckListActivity.class);
                            i.putExtra("id", listval);
                            i.putExtra("sid", sid);
                            i.putExtra("staffid", staffid);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                        }
                    });
                    finish.setVisibility(View.GONE);
                    finish.setTextColor(Color.parseColor("#737373"));
                    finish.setBackgroundResource(R.drawable.listbackground);
                    dialog.show();
                } else if (strval_status.equals("Check List Done")) {
                    AlertDialogDisplay1(getActivity(), "Warning  !", "TPM Checklist is Already Done", false);
                }
            }
        });
    }

    /**
     * Binds TPMitems to rows inflated from activity_listitems_monthtpm, reusing a recycled row's
     * views through the ViewHolder stored in its tag.
     */
    private class TPMListAdapter extends BaseAdapter {
        Activity activity;
        List<TPMitems> list;
        List<TPMitems> wlist;

        public TPMListAdapter(Activity activity, int resourceId, List<TPMitems> repobjects) {
            this.activity = activity;
            list = repobjects;
            wlist = wlist;
        }

        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the TPMitems. The click listeners read their own lists by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TPMListAdapter.ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_listitems_monthtpm, null);
                holder = new TPMListAdapter.ViewHolder();
                holder.equipment = (TextView) convertView.findViewById(R.id.txtequip);
                holder.schedule = (TextView) convertView.findViewById(R.id.txtschedule);
                holder.status = (TextView) convertView.findViewById(R.id.txtstatus);
                holder.assignee = (TextView) convertView.findViewById(R.id.txtassignto);
                convertView.setTag(holder);
            } else {
                holder = (TPMListAdapter.ViewHolder) convertView.getTag();
            }
            TPMitems pi = new TPMitems();
            pi = list.get(position);
            // Text comes from Desc, Rmrk, StartDate and Location; a null in any of them throws
            // NullPointerException from toString.
            holder.equipment.setText(pi.getDesc().toString());
            holder.schedule.setText(pi.getRmrk().toString());
            holder.status.setText(pi.getStartDate().toString());
            holder.assignee.setText(pi.getLocation().toString());
            return convertView;
        }

        protected class ViewHolder {
            TextView equipment, schedule, status, assignee;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TPM_monthfragment frg = new TPM_monthfragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.attach(frg);
        ft.detach(frg);
        ft.commit();
        // When the user returns, this closes the progress dialog shown by the start buttons before
        // TPMCheckListActivity opens, and any open row dialog.
        pd.dismiss();
        dialog.dismiss();
    }


    /**
     * These static strings act as mailboxes filled by the Caller thread. An empty string means "no
     * response yet", and each polling loop spins until the field changes or the Caller thread has
     * ended. Because they are static, every instance of this fragment shares them.
     */
    public static String Result = "", Checklist = "";
    public static String Month = "", Block = "", Floor = "";

    /**
     * Loads months into spin_month through the Month string the same way FillBlock does. Picking
     * any entry past the placeholder calls GetTPM on the calling thread; its list is stored in
     * list_equip without redrawing the ListView.
     */
    public void FillMonth() {

        Caller cs = new Caller();
        try {
            cs.join();
            cs.MethodName = "FillMonths";
            cs.Str = "FillYearTPM";
            cs.start();
            while (Month == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        List<SpinnerObject> labels = JsonListNew(Month);
        list_month = labels;
        if (list_month != null) {
            adapter_month = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, labels);
            adapter_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(adapter_month);
            Month = "";
            spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint("LongLogTag")
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // mid is the list position, not the Mon_Index id that JsonListNew reads.
                    mid = position;

                    if (mid > 0) {

                        Month_Id = mid;

                        Log.e("month id", String.valueOf(Month_Id));

                        pd.setMessage("Loading, Please wait...");
                        pd.show();
                        GetTPM();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    //qrscanner
    public void QrScanner(View view) {
        // Replaces the host activity's content view with a new scanner view and starts the camera;
        // decoded codes arrive in handleResult.
        val = 1;
        mScannerView = new ZXingScannerView(this.getActivity());
        this.getActivity().setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(this);                            // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        // Expects text of the form PREFIX:NAME/ID. For "NEQ:Pump/12", the split gives prefix "NEQ"
        // and "Pump/12", which must equal e_name + "/" + listval from the last clicked row, here
        // e_name "Pump" and listval 12.
        try {
            Str_ScanResult = rawResult.getText().trim();
            Log.e("scan result", Str_ScanResult);
            String Result1 = "NEQ";
            String delimiter = "/";
            String delimiterone = ":";

            int location = Str_ScanResult.lastIndexOf(":");
            String[] temp = Str_ScanResult.split(delimiterone);
            // Text without ":", or with nothing after it, leaves temp one element long, so temp[1]
            // throws ArrayIndexOutOfBoundsException. That is caught below before stopCamera is
            // reached.
            String ScanPrefix = temp[0];

            String ScanNameId = temp[1];

            Log.e("EqiupemtName", "Result:-" + ScanPrefix);

            int locationone = Str_ScanResult.lastIndexOf("/");


            String[] temp1 = ScanNameId.split(delimiter);
            // Only the text up to the first "/" becomes ScanEquipName, but the match below
            // compares the whole ScanNameId, so a name containing "/" can still match.
            String ScanEquipName = temp1[0];

            String ScanEquipId = temp1[1];

            Log.e("Eqiupemtname", "Result:-" + ScanEquipName + "," + ScanEquipId);
            Log.e("handler", rawResult.getText());
            Log.e("handler", rawResult.getBarcodeFormat().toString());

            mScannerView.stopCamera();
            Log.e("Scanner ", e_name + ", equp id: " + listval);
            String name = e_name + "/" + listval;
            // Only a match opens TPMCheckListActivity and finishes the host activity; any other
            // code shows a warning with the camera already stopped.
            if (ScanPrefix.equals(Result1) && name.equals(ScanNameId)) {
                pd.setMessage("Loading, Please wait...");
                pd.show();
                Intent i = new Intent(getActivity(), TPMCheckListActivity.class);
                i.putExtra("id", listval);
                i.putExtra("sid", sid);
                i.putExtra("staffid", staffid);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                getActivity().finish();
                pd.dismiss();
            } else {
                AlertDialogDisplay(getActivity(), "Warning !", "Wrong Equipment.", false);

            }
        } catch (RuntimeException e) {
            Log.e("Runtime Ex ", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // GRANTED is 0 and DENIED is -1, so the sum of the three results is 0 only
                // when all are granted. In the request order used below, these are the write- and
                // read-storage and the camera results.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    QrScanner(vstart);
                } else {
                    // permission denied

                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
                }

                return;
        }
    }


    /**
     * Sends fixed Month_Id 0, Year_Id 0 and Status_Id 1, narrowed only by site, FloorId and user.
     * The call blocks its thread until Result is filled or the request's thread has ended.
     */
    public void GetTPM() {
        Caller cs = new Caller();
        try {
            String siteid = login.get_SiteID().toString();
            cs.join();
            cs.Str = "GetMonthTPM";
            cs.Site_Id = Integer.parseInt(siteid);
            cs.Month_Id = 0;
            cs.Status_Id = 1;
            cs.Year_Id = 0;
            cs.FloorId = FloorId;
            cs.UserId = String.valueOf(login.get_UserId());
            cs.start();
            while (Result == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If the thread ended without a reply, Result is still empty and JsonListEquip returns an
        // empty list.
        List<TPMitems> labels = JsonListEquip(Result);
        list_equip = labels;
    }

    /**
     * Parses the schedule reply into TPMitems and mirrors this month's rows into TPM_SqlDb as it
     * goes. The status is "Check List Done" when the local store reports 11 for the equipment and
     * schedule pair, and the server's ComplaintStatus otherwise. That chosen status is what gets
     * stored, so a locally finished checklist keeps that status.
     */
    public List<TPMitems> JsonListEquip(String Response) {
        List<TPMitems> List1 = new ArrayList<TPMitems>();
        String ParseData = "{\"Data\":" + Response + "}";
        JSONObject jsonobject;
        JSONArray jsonarray;
        try {
            JSONObject jsonobj = new JSONObject(ParseData);
            jsonarray = jsonobj.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject = jsonarray.getJSONObject(i);
                int id = Integer.parseInt(jsonobject.getString("ScheduleId").toString());
                int equipId = Integer.parseInt(jsonobject.getString("EquipmentId").toString());
                String Name = jsonobject.getString("EquipName").toString();
                int status_id = tpmdb.getStatusId(equipId, id);
                String Status;
                if (status_id == 11) {
                    Status = "Check List Done";
                } else {
                    Status = jsonobject.getString("ComplaintStatus").toString();
                }
                String PDate = jsonobject.getString("Start").toString();
                int staffId = Integer.parseInt(jsonobject.getString("StaffId").toString());
                String Assignee = jsonobject.getString("Assignee").toString();
                int schId = Integer.parseInt(jsonobject.getString("SchId").toString());
                String Schedulename = jsonobject.getString("ScheduleName").toString();
                String Location = jsonobject.getString("Location").toString();
                String StartDate = jsonobject.getString("StartDate").toString();
                // The item is added before the date is split. A Start value with fewer than three
                // "/" parts throws ArrayIndexOutOfBoundsException, which is not a JSONException,
                // so it escapes the method and the list is lost.
                List1.add(new TPMitems(id, equipId, Name, Status, PDate, staffId, Assignee, schId, Schedulename, Location, StartDate));

                //Date split
                String[] items = PDate.split("/");
                String day = items[0];
                String month = items[1];
                // This local year shadows the field year for the rest of the loop body.
                String year = items[2];
                Log.e("Date split", day + "/" + month + "/" + year);
                Log.e("Month/year", strmonth + "/" + year);

                dbID = tpmdb.getScheduleId(equipId, PDate, login.get_UserId(), strmonth);
                Log.e("SId", dbID+" ");
                // Rows are written locally only when the month field of Start equals strmonth.
                // Both are two-digit strings, so "03" matches "03" but a server month of "3" would
                // be skipped. If getScheduleId returns a different id the row is inserted, and if it
                // returns the same schedule id the row is updated.
                if (dbID != id && month.equals(strmonth)) {
                    value = tpmdb.insertTPM(id, equipId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year);
                    if (value) {
                        Log.e("Success", "Data inserted Successfully");
                    } else {
                        Log.e("Failed", "Data insertion failed");
                    }
                } else if (dbID == id && month.equals(strmonth)){
                    value = tpmdb.updateTPMData(id, equipId, Name, login.get_SiteID().toString(), Status, login.get_UserId(), PDate, staffId, Assignee, schId, Schedulename, day, month, year);
                    if (value) {
                        Log.e("Success", "Data updated Successfully");
                    } else {
                        Log.e("Failed", "Data updation failed");
                    }
                }
            }

        } catch (JSONException ex) {
            Log.e("jsn error", "Month list " + ex.getMessage());
        }
        return List1;
    }


    /**
     * Builds the month list from Mon_Index and Mon_Name, with "Select Month" at position 0. A
     * failed parse leaves only the entries read so far.
     */
    public List<SpinnerObject> JsonListNew(String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Month"));
        String ParseData = "{\"Data\":" + Response + "}";
        JSONObject jsonobject;
        JSONArray jsonarray;
        try {
            JSONObject jsonobj = new JSONObject(ParseData);
            jsonarray = jsonobj.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject = jsonarray.getJSONObject(i);
                String Name = jsonobject.getString("Mon_Name").toString();
                int Id = Integer.parseInt(jsonobject.getString("Mon_Index").toString());
                List1.add(new SpinnerObject(Id, Name));
            }

        } catch (JSONException ex) {
            Log.e("jsn error", "Month list " + ex.getMessage());
        }
        return List1;
    }

    /**
     * Shows the custom one-button alert with the close icon whatever the title; OK only dismisses
     * it.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        ImageView view1 = (ImageView) dialog.findViewById(R.id.dialogline1);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.close1);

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
     * Uses the same layout as AlertDialogDisplay but picks the icon and title colour from the
     * title.
     */
    private void AlertDialogDisplay1(Context context, String Title, String Message, Boolean Status) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        ImageView view1 = (ImageView) dialog.findViewById(R.id.dialogline1);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        // The == compares references; the callers pass string literals, which Java interns, so a
        // literal "Warning  !" with two spaces matches. Any other title keeps the layout's default
        // image and colour.
        if (Title == "Failure  !") {
            image.setImageResource(R.drawable.close1);
            text2.setTextColor(Color.parseColor("#ff0000"));
        } else if (Title == "Warning  !") {
            image.setImageResource(R.drawable.warning);
            text2.setTextColor(Color.parseColor("#eace40"));
        }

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
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when the service or the array is missing or when none is connected.
     */
    public boolean isConnectingToInternet(Context m_context) {
        ConnectivityManager connectivity = (ConnectivityManager) m_context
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
     * Unlike the other alerts, this one is stored in the dialog field, so onResume dismisses it
     * too. Its second button, relabelled "Try Again", finishes the host activity and starts it
     * again with the same intent, which runs onCreateView and its network check again.
     */
    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status) {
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

    /*Async Block & Floor & Eqpt*/
    @SuppressLint("StaticFieldLeak")
    public class ReadJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // display a progress dialog for good user experiance
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading TPM Equipment List ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            GetTPM();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Close progress dialog
            pd.dismiss();
            // JsonListEquip never returns null, so this branch always runs, even for an empty
            // list.
            if (list_equip != null) {
                pd.dismiss();

                padapter = new TPMListAdapter(getActivity(), R.layout.activity_listitems_month, list_equip);
                lvmonth_ppm.setAdapter(padapter); // --->custom listview
                lvmonth_ppm.invalidateViews();
                // GetTPM never clears Result itself. Clearing it here is what makes the next
                // GetTPM wait for a new response rather than returning at once with this one.
                Result = "";
                lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TPMitems pi;
                        pi = new TPMitems();
                        pi = list_equip.get(position);

                        // These fields are read later by handleResult to check the scanned code
                        // and to fill the extras for TPMCheckListActivity.
                        listval = pi.getEquipid();
                        sid = pi.getId();
                        staffid = pi.getStaffid();
                        strval_status = pi.getRmrk();
                        e_name = pi.getDesc();
                        tpmdate = pi.getSchDate();

                        Log.e("Status", strval_status);

                        if (!strval_status.equals("Check List Done")) {
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.activity_dialog);
                            Button start = (Button) dialog.findViewById(R.id.btnstart);
                            Button finish = (Button) dialog.findViewById(R.id.btnfinish);
                            start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View vw) {
                                    vstart = vw;
                                    // checkSelfPermission yields 0 when granted and -1 when
                                    // denied, so the sum is 0 only if all three are granted; one
                                    // denial gives -1.
                                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                            Manifest.permission.CAMERA) + ContextCompat
                                            .checkSelfPermission(getActivity(),
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat
                                            .checkSelfPermission(getActivity(),
                                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                        // When no permission needs a rationale, the request goes
                                        // out at once; otherwise a Snackbar explains first and its
                                        // action sends the same three-permission request.
                                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                                            ActivityCompat
                                                    .requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                        } else {
                                            Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions",
                                                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ActivityCompat
                                                            .requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                                }
                                            }).show();
                                        }
                                    } else {
                                        // With all three permissions granted, the dialog closes
                                        // and scanning starts straight away.
                                        dialog.dismiss();
                                        Log.e("Camera Icon", "Click");
                                        QrScanner(vw);
                                    }
                                }
                            });
                            finish.setVisibility(View.GONE);
                            finish.setTextColor(Color.parseColor("#737373"));
                            dialog.show();
                        } else if (strval_status.equals("Check List Done")) {
                            AlertDialogDisplay1(getActivity(), "Warning  !", "TPM Checklist is Already Done", false);
                        }
                    }

                });
                Log.e("Result Mon", Result);
            }
        }
    }
}
