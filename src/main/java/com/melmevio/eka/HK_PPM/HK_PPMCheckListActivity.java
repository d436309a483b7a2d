/*
 * Loads a housekeeping PPM checklist for one equipment and schedule, lets staff tick or remark its
 * items, saves them to local SQLite tables and syncs them to the server. onCreate reads the ids
 * from the intent, and FillBlock fills the schedule spinner. Picking a schedule runs
 * GetPPMCheckList, which mirrors the items into PPM_CHECKLIST and shows them. Save checks the
 * rows, rewrites them with status 11 and offers to sync. Sync chains two AsyncTasks:
 * PPMSynchSafteyData obtains a PPM id, then PPMSynchData sends each status-11 row under it, and
 * every server call's reply is polled from a static String field.
 */
package com.melmevio.eka.HK_PPM;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.CallSoap;
import com.melmevio.eka.Caller;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.SpinnerObject;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HK_PPMCheckListActivity extends AppCompatActivity {

    /**
     * scheduleId and equipmentId come from the intent. BlockId is the id of the schedule picked in
     * the spinner and is what GetHKPPMChecklist sends, so it can differ from scheduleId.
     */
    int scheduleId,BlockId;
    int equipmentId,sId,dbID;
    int staffid;
    /**
     * These are static reply slots. The wait loops compare them against their reset value ("" or
     * "START"), so each must be reset before its next request, or the wait ends at once with the
     * old reply.
     */
    public static String Checklist=""; public static String PPM_Checklist_Result="";
    /**
     * block_list holds the parsed schedules in spinner order, so a spinner position indexes it
     * directly. Entry 0 is the "All Schedule" placeholder.
     */
    List<SpinnerObject> block_list,labels_zones,labels_floors;
    public static String Block="";
    List<SpinnerObject> floor_list;
    List<SpinnerObject> zones_list;
    /**
     * pdp opens the local tables PPM_CHECKLIST and PPM_EQUIPMENT. login supplies the user id that
     * is written as CBY and sent as CreatedBy.
     */
    HK_PPM_SqlDb pdp;
    Sqlite_DB login;
    /**
     * strdate and strtime are taken once in onCreate, so every row saved while this screen is open
     * gets the time the screen opened, not the time of the click.
     */
    String strdate,ScheduleEquipId,ScheduleIdText,EquipIdText,Equipmentname,assignee="";
    SimpleDateFormat sdfdate,sdftime;;
    String strtime;
    Button btnChk_Save;
    Button btnSync;
    RecyclerView listvw;
    HK_PPMRecyclerAdapter adapter;
    public View v,v1;
    public Activity activity;
    //progress
    MyProgressDialog pd;
    Spinner spin_block;
    SQLiteDatabase mydb;
    Dialog dialog;
    //toolbar
    Toolbar toolbar;
    //spinner
    ArrayAdapter<SpinnerObject> blockAdapter,floorAdapter,zoneAdapter;
    /**
     * PREPPM_Checklist_Result is the reply slot for the HK_PPM_Insert request. PPMIDResult keeps
     * that reply as the PPM id that every checklist row is later sent under.
     */
    public static String PREPPM_Checklist_Result="";
    String PPMIDResult="";

    /**
     * build is created in InsertPPMSynchData and filled in PPMSynchData.onPostExecute, so the
     * background step must run before the dialog is built.
     */
    private AlertDialog.Builder build;
    /**
     * flag_check persists between clicks. With an empty checklist the validation loop does not
     * run, and the previous click's outcome is reused.
     */
    Boolean flag_check=false;
    /**
     * value holds only the outcome of the latest local insert or update, so after the save loop it
     * reflects the last row alone.
     */
    Boolean value;

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppmchecklist);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnChk_Save = (Button) findViewById(R.id.btnChkSave);
        listvw = (RecyclerView) findViewById(R.id.chklistvw);
        spin_block=(Spinner)findViewById(R.id.spin_block);
        pdp = new HK_PPM_SqlDb(this);
        login=new Sqlite_DB(this);
        mydb=pdp.getWritableDatabase();
        pd =new MyProgressDialog(this);
        dialog=new Dialog(this);
        setSupportActionBar(toolbar);
        sdfdate = new SimpleDateFormat("dd/MM/yyyy");
        strdate = sdfdate.format(new Date());
        sdftime = new SimpleDateFormat("hh:mm:ss");
        strtime = sdftime.format(new Date());
        Bundle b = getIntent().getExtras();
        // The extras are ints: "id" the equipment, kept here in equipmentId (PPM_CHECKLIST's EQUIP_ID,
        // sent as EquipId), and "sid" the schedule, kept in scheduleId.
        equipmentId = b.getInt("id");
        scheduleId = b.getInt("sid");
        ScheduleEquipId = scheduleId + "/" + equipmentId;
        // staffid and assignee are passed unchanged to the local DB writes and to the next
        // screens.
        staffid = b.getInt("staffid");
        assignee = b.getString("assignee");
        String delimiter = "/";
        String[] temp;
        // ScheduleEquipId is "schedule/equipment": "7/42" gives ScheduleIdText "7" and EquipIdText "42", the
        // equipment id that GetSchedules and GetHKPPMChecklist send.
        temp = ScheduleEquipId.split(delimiter);
        ScheduleIdText = temp[0];
        EquipIdText = temp[1];
        Log.e("listId,Sid, STId", Equipmentname + ", " +ScheduleEquipId+", "+ ScheduleIdText+", EqiuipId: "+EquipIdText);
        spin_block = (Spinner)findViewById(R.id.spin_block);
        // This placeholder adapter has the single "Select Schedule" entry and is shown greyed
        // until FillBlock replaces it with real schedules.
        ArrayAdapter<String> block = new ArrayAdapter<String>
                (this, R.layout.spinner_item, arrBlock);
        spin_block.setAdapter(block);
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));   //Change selected text color

        // Without a network the schedules are not fetched and the spinner keeps only the
        // placeholder. The dialog's "Try Again" button restarts this activity with the same
        // intent.
        if(isConnectingToInternet(activity)) {
            FillBlock();
        }else if (!isConnectingToInternet(activity)){
            AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }

        // 11 is the status the save handler writes, so a checklist already saved for this schedule
        // and equipment shows a disabled, greyed save button.
        if (pdp.getStatusId(scheduleId,equipmentId)==11)
        {
            btnChk_Save.setEnabled(false);
            btnChk_Save.setTextColor(Color.parseColor("#737373"));
            btnChk_Save.setBackgroundResource(R.drawable.listbackground);
        }
        else{
            btnChk_Save.setEnabled(true);
        }

        btnChk_Save.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                List<HK_CheckPPM> lst = new ArrayList<>();
                listvw.clearFocus();
                btnChk_Save.setEnabled(true);
                try {
                    mydb = pdp.getWritableDatabase();
                    // Saving needs local rows for this equipment, which GetPPMCheckList creates.
                    // When there are none, the button is disabled and nothing is written.
                    Cursor c = mydb.rawQuery("SELECT * FROM PPM_CHECKLIST WHERE EQUIP_ID="+equipmentId, null);
                    if (c != null && c.moveToFirst()) {
                        int i=0;

                        List<HK_CheckPPM> plist = adapter
                                .getCheckPPM();
                        // stop at the first unchecked item; it counts as filled only if it has a remark
                        for (i = 0; i < plist.size(); i++) {
                            HK_CheckPPM cp = plist.get(i);
                            Boolean chkitem = cp.isSelected();
                            String Remarks = cp.getRmrk();
                            if(chkitem)
                            {
                                flag_check=true;
                            }
                            else {
                                if(Remarks.equals(""))
                                {
                                    flag_check=false;
                                }else{
                                    flag_check=true;
                                }
                                break;
                            }

                        }

                        // Worked example: [ticked, ticked] passes. [ticked, unticked with remark
                        // "worn", unticked blank] passes, because the loop stops at the second
                        // item. [unticked blank, ticked] fails.
                        if(flag_check) {
                            for (i = 0; i < plist.size(); i++) {
                                HK_CheckPPM cp = plist.get(i);

                                // Row i of the adapter is paired by position with row i of the
                                // local list from getCLIDID, so both must list the same items in
                                // the same order. If the local list is shorter, get throws and the
                                // catch below logs it.
                                List<HK_CheckPPM>
                                        clid = pdp.getCLIDID(equipmentId);
                                HK_CheckPPM
                                        pm = clid.get(i);
                                int chlid = pm.getClid();

                                String desc = cp.getDesc().toString();
                                Boolean chkitem = cp.isSelected();

                                String remrk = cp.getRmrk().toString();
                                // dbremark ends up equal to the item's remark whether or not that
                                // remark is empty.
                                String dbremark = "";
                                if (remrk.equals("")) {

                                } else {
                                    dbremark = cp.getRmrk().toString();
                                }
                                // Writes status 11 with the screen's date and time, the user id
                                // and staffid. That status is what disables save on the next
                                // visit.
                                value = pdp.updateChecklist(scheduleId, equipmentId, chlid, desc.toString(), String.valueOf(chkitem), dbremark, 11,  strdate, strtime, login.get_UserId(),staffid);
                                Log.e("HK_CheckPPM lst", equipmentId + ", " + scheduleId + ", " + chlid + ", " + desc + ", " + dbremark + ", " + chkitem);

                            }
                            // Only the last row's write result decides between the sync prompt and
                            // the failure dialog.
                            if (value) {
                                onsavedata();
                            } else {
                                AlertDialogDisplay(activity, "Checklist Saved", "Checklist Failed To Save", false);
                            }
                        }else{
                            AlertDialogDisplay(activity, "Checklist Fill", "Please Fill at least Checklist", false);
                        }
                    }
                    else
                    {
                        Log.e("Empty chklist", "Empty");
                        btnChk_Save.setEnabled(false);
                    }
                    c.close();
                }
                catch (Exception e)
                {
                    Log.e("PPM Insert Err",e.getMessage() );
                }
            }
        });


    }

    public void FillBlock()
    {
        Caller cs = new Caller();
        try {
            // join on a Caller that has not started returns at once. The request fields are set
            // before start so the thread runs with them.
            cs.join();
            cs.MethodName="GetSchedules";
            cs.Str="GetSchedules";
            // EquipIdText was built from an int, so this parse cannot fail.
            cs.EquipmentId_d=Integer.parseInt(EquipIdText);

            cs.start();
            // Blocks the calling thread, polling every 100 ms, until the Caller thread stores the
            // schedule reply in the static Block field or ends without one (an empty reply), so
            // the wait is bounded by the request's own timeouts. Block must hold "" before the
            // call, which the reset below provides for the next call.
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
        // If the wait ended with no reply, Block is "", and the wrapped text {"Data":} fails to
        // parse. The result is a list holding just the placeholder entry.
        List<SpinnerObject> labels=JsonListNew(Block);
        block_list = labels;
        Log.e("Block",Block);
        if (block_list != null) {
            spin_block = (Spinner) findViewById(R.id.spin_block);
            // Replaces the placeholder adapter from onCreate with the parsed schedules.
            blockAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            spin_block.setSelection(0);
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                    // position indexes block_list directly because the adapter was built from that
                    // same list.
                    View vw = parent.getChildAt(0);
                    TextView txt= (TextView) vw;
                    String value = block_list.get(position).getValue();
                    int value1 = block_list.get(position).getId();

                    BlockId=value1;
                    // Position 0 is the "All Schedule" entry with id 0, so the spinner's first
                    // selection callback after setup loads nothing. Only a real schedule triggers
                    // the fetch.
                    if (value1>0)
                    {
                        pd=new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.dismiss();
                        GetPPMCheckList();

                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Reset so the next FillBlock call waits for a fresh reply instead of reusing this
            // one.
            Block="";
        }

    }
    /**
     * Turns the schedule reply into spinner entries, always starting with the id-0 "All Schedule"
     * entry. Example: [{"Schedule":"Weekly","ScheduleId":"5"}] gives All Schedule(0) then
     * Weekly(5). A JSONException keeps the entries read so far. A non-numeric ScheduleId throws a
     * NumberFormatException, which this method does not catch.
     */
    public List<SpinnerObject> JsonListNew(final String Response) {
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();

        List1.add(new SpinnerObject(0, "All Schedule"));
        // The reply is a top-level JSON array; wrapping it under "Data" lets JSONObject read it.
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject jo = new JSONObject(ParseData);
            JSONArray jsonarray = jo.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String Name = jsonobject.getString("Schedule").toString();
                int Id = Integer.parseInt(jsonobject.getString("ScheduleId").toString());
                List1.add(new SpinnerObject(Id, Name));
            }

        } catch (JSONException ex) {
            Log.e("jsn error", "Schedule list " + ex.getMessage());
        }
        return List1;
    }

    /**
     * Shows the checklist from the local table instead of from the server, filtered by equipment,
     * schedule and staff.
     */
    public void display(){
        adapter = new HK_PPMRecyclerAdapter(this,pdp.getChecklist(equipmentId,scheduleId,staffid),0);
        listvw.setAdapter(adapter);
        listvw.setHasFixedSize(true);// Setting the layout as Linear for vertical orientation
        listvw.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Runs on the PPMSynchSafteyData worker thread and asks the server to create the PPM record
     * for this equipment, created by the current user. The reply string is copied to PPMIDResult.
     */
    private void HK_PPM_Insert() {
        CallSoap s1;
        s1 = new CallSoap();
        try {
            // "START" is the sentinel the wait loop watches. PPMSynchSafteyData.onPostExecute
            // resets the field to "" once the id has been used.
            PREPPM_Checklist_Result = "START";
            Caller c = new Caller();
            c.PPMId = "0";
            c.EquipId = String.valueOf(equipmentId);
            c.CreatedBy = String.valueOf(login.get_UserId());
            c.ScheduleId_d="1";
            c.Str = "HK_PPM_Insert";
            c.join();
            c.start();
            // Polls every 20 ms until the reply or until the Caller thread ends, which the
            // request's own timeouts bound.
            while (PREPPM_Checklist_Result == "START" && c.isAlive()) {
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                    Log.e("Thread Err",e.getMessage() );
                }
            }
            PPMIDResult=PREPPM_Checklist_Result;
        } catch (NumberFormatException e)
        {
            Log.e("NumberFormatException 1", e.getMessage());
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Fill All data to synchronize..", Toast.LENGTH_SHORT).show();
            Log.e("Insert PPMSynch Error", e.getMessage());
        }
    }
    /**
     * Runs on the PPMSynchData worker thread. It sends every saved row one at a time, waiting for
     * each reply, then clears the finished equipment records.
     */
    private  void InsertPPMSynchData() {
        mydb = pdp.getWritableDatabase();

        // Picks every status-11 row created by this user, not only this equipment's rows. Rows
        // saved earlier and still stored therefore go out too, all under the one PPMIDResult.
        Cursor mCursor = mydb.rawQuery("SELECT * FROM PPM_CHECKLIST WHERE CBY='" + login.get_UserId() + "' AND STATUS_ID='11'",null);

        build = new AlertDialog.Builder(HK_PPMCheckListActivity.this);
        if (mCursor.moveToFirst()) {

            do {
                CallSoap s1;
                s1 = new CallSoap();
                try {

                    int ChkId = mCursor.getInt(mCursor.getColumnIndex("Chk_Id"));
                    String ClID = mCursor.getString(mCursor.getColumnIndex("CL_ID"));
                    String Done = mCursor.getString(mCursor.getColumnIndex("DONE"));
                    String Remark = mCursor.getString(mCursor.getColumnIndex("CHK_REMARK"));

                    Log.e("ClID", "" + ClID);
                    // Reset before each row so the loop waits for this row's own reply.
                    PPM_Checklist_Result = "START";
                    Caller c = new Caller();
                    c.CId = "0";
                    c.CheckListId = ClID;
                    c.Remark = Remark;
                    c.CheckValue = Done;
                    c.PpmId = PPMIDResult;
                    c.Str = "HK_PPM_CheckList_Insert";
                    c.join();
                    c.start();
                    while (PPM_Checklist_Result == "START" && c.isAlive()) {
                        try {
                            Thread.sleep(20);
                        } catch (Exception e) {
                            Log.e("Thread Err",e.getMessage() );
                        }
                    }
                    // A positive reply deletes the row locally, so a later sync does not send it
                    // again. A reply of "0" or a negative number keeps the row. Non-numeric text
                    // keeps it too, raising the NumberFormatException caught below.
                    if (Integer.parseInt(PPM_Checklist_Result) > 0) {

                        Log.e("ChkId ", "Delete " + ChkId);
                        mydb.delete("PPM_CHECKLIST", "Chk_Id=" + ChkId, null);
                    }
                } catch (NumberFormatException e)
                {
                    Log.e("NumberFormatException 2", e.getMessage());
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), "Fill All data to synchronize..", Toast.LENGTH_SHORT).show();
                    Log.e("Insert PPMSynch Error", e.getMessage());
                }
            } while (mCursor.moveToNext());

        }
        mCursor.close();
        int pid;
        // Runs after every row has been tried, whatever the outcomes, and deletes all of this
        // user's PPM_EQUIPMENT rows marked 'Check List Done'.
        Cursor pmcursor = mydb.rawQuery("SELECT * FROM PPM_EQUIPMENT WHERE CBY='" + login.get_UserId() + "' AND STATUS='Check List Done'", null);
        if (pmcursor.moveToFirst()) {
            do {
                pid = Integer.parseInt(pmcursor.getString(pmcursor.getColumnIndex("Pid")));
                Log.e("Pid", pid + " ");
                mydb.delete("PPM_EQUIPMENT", "Pid=" + pid, null);
            } while (pmcursor.moveToNext());
        }
        pmcursor.close();
    }

    /**
     * Called from the spinner listener on the UI thread once BlockId is set. It fetches the
     * checklist for that schedule and EquipIdText. A non-empty reply is parsed, which also writes
     * the local rows, and shown in a new adapter; an empty reply leaves the current list as it is.
     */
    public void GetPPMCheckList()
    {
     pd.dismiss();
        Caller cs = new Caller();
        try {
            cs.join();
            cs.Str="GetHKPPMChecklist";
            cs.ScheduleId =BlockId;
            cs.EquipmentId =EquipIdText;
            Log.e("getcheck", BlockId+EquipIdText);
            cs.start();
            // Same handoff as in FillBlock: polls every 100 ms until Caller writes the checklist
            // reply into the static Checklist field or its thread ends without one.
            while (Checklist == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!Checklist.equals("")) {
            List<HK_CheckPPM> labels = JsonCheckList(Checklist);
            // Cleared right after parsing so the next fetch waits for a new reply.
            Checklist = "";
            listvw = (RecyclerView)findViewById(R.id.chklistvw);
            adapter= new HK_PPMRecyclerAdapter(this,labels,0);
            listvw.setAdapter(adapter);
            listvw.setHasFixedSize(true);// Setting the layout as Linear for vertical orientation
            listvw.setLayoutManager(new LinearLayoutManager(this));
        Log.e("Result chlist",Checklist);
        }
    }
    public List<HK_CheckPPM> JsonCheckList(final String Response) {

        List<HK_CheckPPM> List1 = new ArrayList<HK_CheckPPM>();
        List<HK_CheckPPM> Listinsert = new ArrayList<HK_CheckPPM>();
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject jo = new JSONObject(ParseData);
            JSONArray jsonarray = jo.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                int schid = 0;
                // Each element must carry CheckListId, CheckList and Remarks. Items start
                // unticked, with schedule id 0 and this screen's equipment id.
                int chklid = Integer.parseInt(jsonobject.getString("CheckListId").toString());
                String Name = jsonobject.getString("CheckList").toString();
                Boolean Done = false;
                String Remarks = jsonobject.getString("Remarks").toString();
                int equip_id=equipmentId;
                // The returned list keeps the reply's order, which the save handler later pairs by
                // position with the local rows.
                List1.add(new HK_CheckPPM(schid,equip_id, chklid,(boolean)Done, Name, Remarks));

                sId=pdp.getSchID(chklid,equip_id,staffid);
                dbID=pdp.getClidID(chklid,equipmentId);
                    // A row counts as already stored when getClidID gives back the same checklist
                    // id, and it is then updated. Any other result inserts a new row. Both paths
                    // write status 0, with "0" for date and time.
                    if (dbID!= chklid)
                    {

                    value = pdp.insertChecklist(schid,equip_id, chklid, Name, String.valueOf(Done), Remarks, 0, "0", "0", login.get_UserId(),staffid);
                    if (value) {
                        Log.e("Success", "Checklist inserted Successfully");
                        Log.e("Display PPM", schid + ", " + equip_id + ", " + chklid + ", " + Name + ", " + Done + ", " + Remarks);
                    } else {
                        Log.e("Failed", "Checklist insertion failed");
                    }
                } else {
                    value=pdp.updateChecklist(schid, equip_id,chklid, Name, String.valueOf(Done), Remarks, 0, "0", "0",login.get_UserId(),staffid);

                    if (value) {
                        Log.e("Success", "Checklist updated Successfully");
                        Log.e("updated PPM", schid + ", " + equip_id + ", " + chklid + ", " + Name + ", " + Done + ", " + Remarks);

                    } else {
                        Log.e("Failed", "Checklist updation failed");
                    }
                }
            }

        } catch (JSONException ex) {

            Log.e("jsn error", ex.getMessage());
        }
        return List1;
    }
    /**
     * Returns true as soon as any network reports CONNECTED. A missing service or an empty network
     * list both give false.
     */
    public boolean isConnectingToInternet(Context c){
        ConnectivityManager connectivity = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * This success dialog cannot be closed with back or an outside tap. Its OK opens signature
     * capture for this schedule, equipment and staff with status 11, then finishes this screen.
     */
    private void AlertDialogDisplayS(Context context, String Title, String Message,Boolean Status )
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alertdialogcustom);
        final TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        final TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.success1);
        text2.setTextColor(Color.GREEN);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HK_PPMCheckListActivity.this, HK_PPMCaptureSignature.class);
                i.putExtra("id",scheduleId);
                i.putExtra("sid",equipmentId);
                i.putExtra("staffid",staffid);
                i.putExtra("assignee",assignee);
                i.putExtra("statusid", 11);

                Log.e("sign eid", String.valueOf(scheduleId));
                startActivity(i);
                overridePendingTransition(R.anim.fadein,R.anim.slide_out);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * This warning dialog has a red title, and its OK only closes it. It uses its own local
     * Dialog, so the shared dialog field that onPause dismisses is left untouched.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message,Boolean Status )
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        final TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        final TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        text2.setTextColor(Color.RED);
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
     * This two-button warning is held in the shared dialog field. OK just closes it.
     */
    private void AlertDialogDisplay2(Context context, String Title, String Message,Boolean Status )
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        final TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        final TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        final Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The second button, relabelled "Try Again", finishes this screen and restarts it from the
        // same intent and extras.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }
    /**
     * Same test as isConnectingToInternet: true once any network reports CONNECTED.
     */
    public boolean onCheckConnectivity(Context c){
        ConnectivityManager cm =
                (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();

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
     * The single placeholder entry shown before schedules load.
     */
    private String[] arrBlock = {
            "Select Schedule"};
    /**
     * Called after a successful save. "No" opens HK_PPM_Assigned without syncing, and the saved
     * rows stay in PPM_CHECKLIST with status 11. "Yes" starts the two-step sync when a network is
     * connected; otherwise it shows a warning whose OK restarts this screen.
     */
    public void onsavedata() {
        final AlertDialog alertDialog = new AlertDialog.Builder(HK_PPMCheckListActivity.this).create();
        alertDialog.setTitle("Warning !");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure, you want save and sync ?");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(HK_PPMCheckListActivity.this, HK_PPM_Assigned.class);
                i.putExtra("id",scheduleId);
                i.putExtra("sid",equipmentId);
                i.putExtra("staffid",staffid);
                i.putExtra("assignee",assignee);
                i.putExtra("statusid", 11);

                Log.e("sign eid", String.valueOf(scheduleId));
                startActivity(i);

            }

        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(isConnectingToInternet(HK_PPMCheckListActivity.this)) {
                    new PPMSynchSafteyData().execute();

                }else {
                    AlertDialogDisplayWar(HK_PPMCheckListActivity.this, "Internet Connection", "Please Check Internet Connection", false);
                }

                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }
    /**
     * Works like AlertDialogDisplay, but OK restarts this activity.
     */
    private void AlertDialogDisplayWar(Context context, String Title, String Message,Boolean Status )
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        final TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        final TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.close1);
        text2.setTextColor(Color.RED);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting with getIntent() reloads the same equipment and schedule extras.
                finish();
                startActivity(getIntent());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * This is the second sync step, started only by PPMSynchSafteyData once a PPM id exists. It
     * shows a progress dialog that cannot be cancelled and sends the rows off the UI thread. It
     * then reports the outcome and returns to the dashboard.
     */
    private class PPMSynchData extends AsyncTask<String, String, String> {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd =new MyProgressDialog(HK_PPMCheckListActivity.this);
            pd.setMessage("Data Synchronizing....");
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                InsertPPMSynchData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.dismiss();
            try {
                // The message rests on PPM_Checklist_Result as the last row's reply left it: "0"
                // reads as already synchronized, "15" as success and "-1" as failure. With no rows
                // sent, the field keeps its earlier value. "" or other non-numeric text makes
                // parseInt throw, so only the log line results and no dialog shows.
                if (PPM_Checklist_Result.equals("0")) {
                    build.setTitle("Syncronization");
                    build.setMessage("Already Synchronized");
                } else {
                    if(Integer.parseInt(PPM_Checklist_Result)>0)
                    {

                        build.setTitle("Syncronization");
                        build.setMessage("Synchronization is Successfull");
                    } else {

                        build.setTitle("Syncronization");
                        build.setMessage("Synchronization is Failed");
                    }
                }

                AlertDialog alert = build.create();
                // OK opens the dashboard and finishes this screen.
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent imnt = new Intent(HK_PPMCheckListActivity.this, DashBoard.class);
                        imnt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(imnt);
                        finish();
                    }

                });
                alert.show();
            } catch (Exception e) {
                Log.e("Synchronize Error", e.getMessage());
            }
        }
    }
    /**
     * This is the first sync step. It gets the PPM id off the UI thread, then on the UI thread
     * starts PPMSynchData if an id came back, or shows a failure dialog.
     */
    private class PPMSynchSafteyData extends AsyncTask<String, String, String> {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd =new MyProgressDialog(HK_PPMCheckListActivity.this);
            pd.setMessage("Data Synchronizing....");
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HK_PPM_Insert();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.dismiss();
            // PPMIDResult stays empty when the reply was empty. It also stays empty on a first
            // attempt where HK_PPM_Insert threw before copying a reply.
            if (!PPMIDResult.isEmpty()) {
                new PPMSynchData().execute();
                pd.dismiss();
                PREPPM_Checklist_Result="";
            }
            else
            {
                pd.dismiss();
                AlertDialogDisplay(HK_PPMCheckListActivity.this, "Failure", "Failure", false);
            }


        }
    }
    /**
     * Asks for confirmation before leaving. "Yes" clears to the dashboard and finishes; "No" just
     * closes the prompt.
     */
    private void pressBack() {
        final AlertDialog alertDialog = new AlertDialog.Builder(HK_PPMCheckListActivity.this).create();
        alertDialog.setTitle("Warning !");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure, you want to go back?");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(HK_PPMCheckListActivity.this,DashBoard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
                finish();
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {

        // Back goes through the confirmation instead of closing the screen directly.
        pressBack();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the shared dialog and the progress dialog are created in onCreate and only ever
        // replaced, so neither is null here. Dismissing them keeps neither window alive past the
        // paused screen.
        dialog.dismiss();
        pd.dismiss();
    }
}
