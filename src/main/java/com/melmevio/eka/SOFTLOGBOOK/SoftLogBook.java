/*
 * Shows the checklist of one location and sends the user's answers to the server. onCreate reads
 * the "equpid" extra, and when a network is up GetLocationChecklist fetches the rows on the UI
 * thread, parses them into SoftservicelogPOJO objects and hands them to PPMRecyclerAdapter. The
 * save button requires every row to be checked or to carry a remark; onsavedata then asks for
 * confirmation, and AddLocationChecklist runs InsertLoc_Checklist off the UI thread to post the
 * rows one by one. Both server calls go through a Caller thread and are tracked by polling public
 * static result fields that start as "START". The success dialog, the no-checklist dialog and a
 * confirmed back press all return to DashBoard.
 */
package com.melmevio.eka.SOFTLOGBOOK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.Caller;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftLogBook extends AppCompatActivity {
    public static String LogOutREsult="";
    public static String LoginResult="";
    /**
     * Overwritten for each parsed JSON element, so after loading they hold the values of the last
     * element read.
     */
    String CheckListName,CheckId;

    /**
     * Holds the last server reply after GetLocationChecklist wraps it as a JSON object.
     */
    public static String ParsingData="";
    Button btnChk_Save;
    TextView title;
    Toolbar toolbar;
    private AlertDialog.Builder build;
    private Sqlite_DB mHelper;
    private ZXingScannerView mScannerView;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    MyProgressDialog pd;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Button btnSync;
    SQLiteDatabase database;
    /**
     * Null until GetLocationChecklist builds it; the save click falls back to an empty list when
     * it is still null.
     */
    PPMRecyclerAdapter adapter;
    /**
     * Rebuilt on every fetch before parsing starts, so a reply that fails to parse leaves it empty
     * rather than null.
     */
    List<SoftservicelogPOJO> list;
    RecyclerView listvw;
RelativeLayout rl_close;
    Dialog dialog;
    String remrk,LocId,dbremark,desc;
    SoftservicelogPOJO softservicelogPOJO;
    Boolean value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_log_book);
        listvw=(RecyclerView)findViewById(R.id.chklistvw);
        pd = new MyProgressDialog(this);
        location=(TextView)findViewById(R.id.location);
        rl_close=(RelativeLayout)findViewById(R.id.rl_close);
        dialog=new Dialog(this);
        btnChk_Save = (Button)findViewById(R.id.btnChkSave);
        mHelper = new Sqlite_DB(this);
        // Location id from the launching screen; it is sent as LocId in the fetch and copied into
        // every row.
        String Equpid=getIntent().getStringExtra("equpid");

        // check the internet connection
        if (isConnectingToInternet(this))
        {

            // Runs synchronously on the UI thread, so the screen stays blocked until the reply
            // arrives or the caller thread ends.
            GetLocationChecklist(Equpid);

        }
        else
        {
            // Without a network no adapter is set; the dialog's "Try Again" button restarts this
            // activity with the same intent.
            AlertDialogDisplay2(this,"Please Check"," the Internet Connection",false);
        }

        Log.e("List","Result"+Equpid);

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pressBack();
            }
        });

        btnChk_Save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the keyboard and clears focus from the list before the rows' selected
                // flags and remarks are read.
                InputMethodManager in = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                listvw.clearFocus();
                btnChk_Save.setEnabled(true);
                // When loading failed and no adapter exists, the check runs on an empty list.
                List<SoftservicelogPOJO> plist = adapter == null ? new ArrayList<SoftservicelogPOJO>() : adapter.getCheckPPM();
                // every item must be either checked or carry a remark
                for(int i=0; i<plist.size();i++)
                {
                    SoftservicelogPOJO cp = plist.get(i);
                  chkitem = cp.isSelected();
                    remrk = cp.getRmrk();
                    Log.e("Rmrk", " "+ remrk + ", check: " + chkitem);

                    // A row passes if selected or if its remark is anything but the empty string,
                    // so even a single space counts as a remark. For rows [checked, remark "ok",
                    // unchecked with "" remark] the flag goes true, true, then false and the loop
                    // breaks at the third row.
                    if(chkitem  || !remrk.equalsIgnoreCase("")) {
                        flag_check = true;
                    }

                    else
                    {
                        flag_check = false;
                        break;
                    }
                }


                // With an empty list the loop body never runs, so flag_check keeps its value from
                // the previous click, which starts as false and shows the validation dialog.
                if(flag_check ) {
                    onsavedata();
                }
                else
                {
                    AlertDialogValidation(SoftLogBook.this, "Checklist Fill", "Please Fill all Checklist", false);
                }
            }
        });
    }
/**
 * Shared by the save click and InsertLoc_Checklist; chkitem is reassigned there on the background
 * thread for each row.
 */
Boolean flag_check=false,chkitem;
    /**
     * Shows "ZoneName/Location"; it is rewritten for every row added, so the last row's values
     * remain.
     */
    TextView location;



    /*Load the checklist of the location from the server*/
    public static String ChecklistResult="";

    /**
     * Fetches the checklist on the calling thread and blocks there until the caller thread writes
     * the reply into the static result field or ends, which the request's own timeouts bound.
     */
    private void GetLocationChecklist(String Equpmentid) {
        try {
            Log.e("LocId", " " + Equpmentid);
            Caller CS = new Caller();
            // The marker is set before the thread starts so the wait loop can tell a fresh reply
            // from a stale one.
            ChecklistResult = "START";
            CS.MethodName = "LocationChecklist_Get";
            CS.Str = "LocationChecklist_Get";
            CS.LocId = Equpmentid;
            CS.join();
            CS.start();
            /*Wait until the caller thread replaces the START marker with its result or ends*/
            while (ChecklistResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }
            // Wraps the raw reply, expected to be a JSON array, in an object so it can be read
            // with getJSONArray. A reply that is not an array, including a leftover "START" when
            // the thread ended without writing, throws JSONException and leaves the list empty.
            ParsingData="{\"ComplaintDetailsData\":"+ChecklistResult+"}";
            try {
                list = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("ComplaintDetailsData");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // The same location id goes into every row.
                    LocId=Equpmentid;
                    String Location = jsonObject1.getString("Location");
                    String ZoneName = jsonObject1.getString("ZoneName");
                    CheckId = jsonObject1.getString("CheckId");
                    CheckListName = jsonObject1.getString("CheckListName");

                    // CheckId "0" means no checklist; the name then holds the message
                    if (CheckId.equals("0"))
                    {
                        // The dialog's OK button returns to DashBoard; rows added before this
                        // element stay in the list, and the break skips the rest.
                        AlertDialogDisplay(this, "Warning !", CheckListName, false);
                        break;
                    }
                    else {

                        list.add(new SoftservicelogPOJO(LocId, CheckId,CheckListName));
                        location.setText(ZoneName+"/"+Location);
                    }
                }
                Log.e("list", ChecklistResult);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {

        }

        // The list is null only when an exception escaped before it was created in this first
        // fetch; an empty list still gets an adapter.
        if(list!=null) {

            adapter = new PPMRecyclerAdapter(this, list);
            listvw.setAdapter(adapter);
            listvw.setHasFixedSize(true);
            listvw.setLayoutManager(new LinearLayoutManager(this));
        }
    }



    /**
     * The Yes button checks the network again, since it may have dropped after the list was
     * loaded, and starts the sync only when connected; both buttons close the dialog.
     */
    public void onsavedata() {
        final AlertDialog alertDialog=  new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want save and sync ?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(!isConnectingToInternet(SoftLogBook.this))
                {
                    AlertDialogDisplay2(SoftLogBook.this, "Internet Connection", "Please Check Internet Connection", false);
                }
                else
                {
                    new AddLocationChecklist().execute();
                }
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

        }

    /*Send every checklist item of the location to the server*/
public   static String LocInsert_Result="";
    /**
     * Runs on the AsyncTask's background thread and sends the rows strictly one after another,
     * waiting for each Caller thread before building the next request. The reply written for a row
     * is never read, because the next iteration overwrites the field with "START".
     */
    private void InsertLoc_Checklist() {
        List<SoftservicelogPOJO> plist = adapter.getCheckPPM();
        for(int i=0; i<plist.size();i++)
        {
            try {

                LocInsert_Result = "START";
                Caller c = new Caller();
                SoftservicelogPOJO ssp = plist.get(i);

                // Sent as "0" for every row.
                c.LCId = "0";
                c.LocId = ssp.getLocid();
                c.CheckId = ssp.getCheckid();
                c.Checklist = ssp.getChecklistname();
                chkitem= ssp.isSelected();


                // An unchecked row is sent with StatusId "0" and its remark; a checked row is sent
                // with StatusId "1" and an empty remark, so a remark typed on a checked row is
                // dropped. Example: a checked row with remark "dusty" goes out as StatusId "1",
                // Remark "".
                if (chkitem == false)
                {
                    c.StatusId = "0";
                    c.Remark = ssp.getRmrk();

                }
                else
                {
                    c.StatusId = "1";
                    c.Remark = "";
                }

                // The user id is read from the local Sqlite_DB once per row.
                c.UserId = mHelper.get_UserId().toString();
                c.Str = "Location_Checklist";
                c.MethodName = "LocationChecklist_Save";
                c.join();
                c.start();
                /*Wait until the caller thread replaces the START marker with its result or ends*/
                while (LocInsert_Result.equals("START") && c.isAlive()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                Log.e("Exception ", " OwnFB Point Error" + ex.getMessage());
                // Stops here with the field still at "START", so onPostExecute reports the failure.
                return;
            }

        }
        // Cleared after all items were sent, so onPostExecute tells a full sync from a failed one.
        LocInsert_Result="";
    }

    /*Sync the checklist in the background*/

    public class AddLocationChecklist  extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the dialog created in onCreate; making it non-cancelable keeps the user
            // from dismissing it mid-sync.
            pd = new MyProgressDialog(SoftLogBook.this);
            pd.setMessage("Data Synchronizing....");
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

            pd.setCancelable(false);

            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            try
            {

                // Exceptions that escape InsertLoc_Checklist are caught here, and LocInsert_Result
                // keeps whatever value it had; the task always returns null, so onPostExecute
                // ignores its result argument.
                InsertLoc_Checklist();

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The save replies are not inspected here; success is shown unless an item failed to go out.
            if (LocInsert_Result.equals("")) {
                AlertDialogSuccess(SoftLogBook.this,"Success !"," Synchronization is Successfull.");
            } else {
                AlertDialogValidation(SoftLogBook.this, "Warning !", "Synchronization Failed, Please Try Again", false);
            }
        }
    }

    // Here Check Network Connection is Enable Or Not
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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


    /**
     * Only closes itself, leaving the user on the checklist to fill the missing rows or save again.
     */
    private void AlertDialogValidation(Context context, String Title, String Message, Boolean Status)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // set the custom dialog components - text, image and button
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        text2.setTextColor(Color.RED);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    // Alert Dialog Display
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // set the custom dialog components - text, image and button
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        text2.setTextColor(Color.RED);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, return to the dashboard
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SoftLogBook.this, DashBoard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    // Alert Dialog Success Display
    private void AlertDialogSuccess(Context context, String Title, String Message)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // set the custom dialog components - text, image and button
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.success1);

        text2.setTextColor(Color.GREEN);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, return to the dashboard
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SoftLogBook.this, DashBoard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    // Alert Dialog Display
    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        // set the custom dialog components - text, image and button
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonOk  = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        // if button is clicked, close the custom dialog
        dialogButtonOk.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                dialog.dismiss();

            }
        });
        // restart the activity to retry
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();

    }

    /**
     * Shared by the close button and the back key; Yes clears to DashBoard and finishes this
     * screen, while No keeps the unsaved checklist open.
     */
    private void pressBack() {
        final android.app.AlertDialog alertDialog=  new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(SoftLogBook.this, DashBoard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();

                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * The back key never leaves directly; it always goes through the pressBack confirmation.
     */
    @Override
    public void onBackPressed() {
        pressBack();
    }
}
