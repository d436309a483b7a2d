/*
 * Shows one work permit to an approver and sends the approver's decision to the server. onCreate
 * fills the screen from the intent extras and the stored login row. When a network is connected,
 * ReadJSON runs displayData on a background thread, and its onPostExecute overwrites the fields
 * with the server's JSON. Submit needs a connection and a non-empty comment; ReadInsert then runs
 * InsertData and reports the outcome through one of the dialog helpers. The background methods and
 * the UI callbacks pass results only through the static strings WPIResult and ResultApproval,
 * which the background side polls and onPostExecute reads and resets.
 */
package com.melmevio.eka.WP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WP_Approver extends AppCompatActivity {
    Button btn_takephoto, btn_submit;
    public static final int PICK_FROM_GALLERY = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    private SQLiteDatabase dataBase;
    private Sqlite_DB mHelper;
    Sqlite_DB login;
    public static final int REQUEST_CODE = 732;
    GridView gridview;
    CustomAdapternew imgadapter;
    LinearLayout lout_gridview;
    MyProgressDialog pd;
    public static String ResultNew = "";
    private DatePickerDialog datedialog;
    String strDate;
    TextView textview_username_top, textview_dept, textview_email, textview_mob;
    /**
     * Static header values copied from the login table in onCreate, so every instance of this
     * activity shares them.
     */
    public static String last_top, name_top, EmailId, MobileNo;
    private ArrayList<String> name = new ArrayList<String>();
    private ArrayList<String> Dept = new ArrayList<String>();
    private ArrayList<String> status = new ArrayList<String>();
    private List<ComplaintsWP> lst_comp = new ArrayList<ComplaintsWP>();
    /**
     * Holds the current instance and serves as the Context for the database helpers, dialogs and
     * progress dialogs, so it must be set before any of them is created.
     */
    public static Activity approverActivity;
    SimpleDateFormat sdf_date;
    TextView ed_fromDate, ed_toDate, edit_Additionalrequirement, edit_Workinddeatils, ed_comName, ed_TeamMember, ed_worktype, ed_workLoaction;
    EditText edit_dec;
    String str_fromDate = "";
    String str_toDate = "";
    String strdesc = "";
    String strcomName = " ";
    String strdteam = "";
    String strwork = " ";
    String strreq = " ";
    String strStatusId = "";
    RadioGroup rg;
    public Calendar myCalendar = Calendar.getInstance();
    ArrayList<String> filePaths = new ArrayList<String>();
    ArrayList<Spacecraftnew> cl = new ArrayList<Spacecraftnew>();
    Dialog dialog;
    int flag_work = 0, flag_comp = 0, flag_teammem = 0, flag_Workinddeatils = 0, flag_Additionalrequirement = 0;
    byte[] byteimg = null;
    /**
     * Set to the number of rows in the last parsed detail answer.
     */
    public static int count = 0;
    /**
     * Static, so every instance shares them. WPIResult is "START" while a detail fetch is pending
     * and "" once it has been consumed; ResultApproval "" means no approval answer has arrived
     * yet.
     */
    public static String WPIResult = "", ParsingData = "", ResultDetails = "", Result = "", ResultApproval = "";
    /**
     * Filled from the launching intent's extras in onCreate; WPId also keys both server requests.
     */
    String WPId, StartDate, EndDate, WLocation, CompanyName, TeamName1, WDetails, Requirement, WorkingType,DeptName;
    /**
     * Order matters: approverActivity must be set before the helpers that take it as a Context,
     * and the extras must be read before the fields are filled and before ReadJSON uses WPId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp__approver);
        approverActivity = WP_Approver.this;
        // The writable database from mHelper serves only the login query below; login is a second
        // helper on the same context.
        mHelper = new Sqlite_DB(approverActivity);
        dataBase = mHelper.getWritableDatabase();

        login = new Sqlite_DB(approverActivity);
        dialog = new Dialog(approverActivity);
        textview_username_top = (TextView) findViewById(R.id.textview_username_top);
        textview_dept= (TextView) findViewById(R.id.textview_dept);
        textview_email = (TextView) findViewById(R.id.textview_email);
        textview_mob = (TextView) findViewById(R.id.textview_mob);
        rg = (RadioGroup) findViewById(R.id.radioGroup1);
        ed_fromDate = (TextView) findViewById(R.id.ed_fromDate);
        ed_toDate = (TextView) findViewById(R.id.ed_toDate);
        ed_comName = (TextView) findViewById(R.id.ed_comName);
        ed_TeamMember = (TextView) findViewById(R.id.ed_TeamMember);
        edit_Workinddeatils = (TextView) findViewById(R.id.edit_Workinddeatils);
        edit_Additionalrequirement = (TextView) findViewById(R.id.edit_Additionalrequirement);
        ed_worktype = (TextView) findViewById(R.id.ed_worktype);
        edit_dec = (EditText) findViewById(R.id.edit_dec);
        gridview = (GridView) findViewById(R.id.gridview);
        lout_gridview = (LinearLayout) findViewById(R.id.lout_gridview);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ed_workLoaction = (TextView) findViewById(R.id.ed_workLoaction);
        dialog = new Dialog(approverActivity);

        // getExtras returns null when the intent has no extras, so this screen expects to be
        // started with extras. A missing key only gives null, and that field shows nothing.
        final Bundle b = getIntent().getExtras();
        WPId = b.getString("WPId");
        StartDate = b.getString("StartDate");
        EndDate = b.getString("EndDate");
        WLocation = b.getString("WLocation");
        CompanyName = b.getString("CompanyName");
        TeamName1 = b.getString("TeamName1");
        WDetails = b.getString("WDetails");
        Requirement = b.getString("Requirement");
        WorkingType = b.getString("WorkingType");

        // Every row of the login table is visited and each one overwrites the static header
        // fields, so with several rows the last one wins. With no rows they keep whatever an
        // earlier instance stored.
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM login", null);
        if (mCursor.moveToFirst()) {

            do {
                name_top = mCursor.getString(mCursor.getColumnIndex("Username"));
                last_top = mCursor.getString(mCursor.getColumnIndex("UserId"));
                EmailId = mCursor.getString(mCursor.getColumnIndex("EmailId"));
                MobileNo = mCursor.getString(mCursor.getColumnIndex("MobileNo"));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        // Closed once the header values have been copied out.
        dataBase.close();

        textview_username_top.setText(name_top);
        textview_email.setText( EmailId);
        textview_mob.setText( MobileNo);
        textview_dept.setText(DeptName);
        ed_fromDate.setText(StartDate);
        ed_toDate.setText(EndDate);
        ed_workLoaction.setText(WLocation);
        ed_comName.setText(CompanyName);
        ed_TeamMember.setText(TeamName1);
        edit_Workinddeatils.setText(WDetails);
        edit_Additionalrequirement.setText(Requirement);
        ed_worktype.setText(WorkingType);

        // radioButton11 sends StatusId "3" and radioButton22 sends "2". Until one is checked,
        // strStatusId stays "" and is sent as is, because Validation does not check it.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton11:
                        strStatusId = "3";
                        break;
                    case R.id.radioButton22:
                        strStatusId = "2";
                        break;

                }
            }
        });


        // A missing connection is reported first. With a connection but an empty comment,
        // Validation has already shown its own warning, so nothing else happens here.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet(approverActivity) && Validation()) {

                    new ReadInsert().execute();

                } else if (!(isConnectingToInternet(approverActivity)))

                {
                    AlertDialogDisplay2(approverActivity, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
                }

            }
        });


        // The first load starts only when a network is connected; otherwise the dialog's OK
        // restarts this activity, so the load is tried again.
        if (isConnectingToInternet(approverActivity)) {
            new ReadJSON().execute();
        } else {
            AlertDialogDisplay2(approverActivity, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }
    }

    // Fetch the work permit details
    private void displayData() {

        // Caller is set up through public fields before start. WPIResult is set to "START" first
        // so the loop below can tell when a new answer replaces it.
        try {
            Caller CS = new Caller();
            WPIResult = "START";
            CS.MethodName = "Work_Permit_Details_GetData";
            CS.Str = "Work_Permit_Details_GetData";
            CS.WPId = WPId;

            CS.join();
            CS.start();
            // This runs on the ReadJSON background thread, so the 10 ms polling does not block the
            // UI thread. It also ends when the caller thread ends, which the request's timeouts bound.
            while (WPIResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
            }

        } catch (Exception ex) {
            Log.e("Exception", "FragmentListview " + ex.getMessage());
        }

    }

    // Submit the approval decision
    private void InsertData() {
        // Reads the comment and the stored user id, then sends them together with WPId and the
        // chosen status.
        String Comment = edit_dec.getText().toString();
        String UserId = mHelper.get_UserId().toString();
        int Idd = 0;
        try {
            Caller CS = new Caller();
            CS.join();
            CS.MethodName = "Work_Permit_Details_Approval";
            CS.Str = "Work_Permit_Details_Approval";

            CS.Idd = String.valueOf(Idd);
            CS.WPId = WPId;
            CS.StatusId = strStatusId;
            CS.Comment = Comment;
            CS.UserId = UserId;


            CS.start();
            // Waits until ResultApproval is no longer empty or the caller thread ends.
            // ReadInsert.onPostExecute resets it to "" so the next submission waits again.
            while (ResultApproval == "" && CS.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
            }

        } catch (Exception ex) {
            Log.e("Exception", "Listview " + ex.getMessage());
        }

    }


    /**
     * Only the comment box is checked. Example: an empty comment sets flag_work to 0, shows the
     * warning with Status true (so OK just closes it) and returns false. Any non-empty text, even
     * a single space, returns true.
     */
    public boolean Validation() {
        boolean Flag = true;
        // EMPTY FIELDS CHECK

        //Enter Comment
        if (!(edit_dec.getText().toString().equals(""))) {
            flag_work = 1;
        } else flag_work = 0;
        if (flag_work == 0) {
            AlertDialogDisplay(approverActivity, "Warning !", "Please Enter Comments", true);
        }

        if (flag_work != 1) {
            Flag = false;
        }
        return Flag;
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. Returns
     * false when the service or the array is null, or when none is connected.
     */
    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Error dialog with a red title. Its OK finishes this activity and starts it again with the
     * same intent, so the same extras and WPId are loaded again.
     */
    private void AlertDialogDisplay2(Context mContext, String Title, String Message, Boolean Status) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView iv = (ImageView) dialog.findViewById(R.id.imagedialog);
        iv.setImageResource(R.drawable.close1);
        text2.setTextColor(Color.RED);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Success box. OK dismisses pd, opens list and finishes this screen, so Back does not return
     * to the permit that was just decided.
     */
    private void AlertDialogDisplay1(Context mContext, String Title, String Message, Boolean Status) {
        AlertDialog Alertbox = new AlertDialog.Builder(mContext).create();
        Alertbox.setTitle(Title);
        Alertbox.setIcon(R.drawable.success1);
        Alertbox.setMessage(Message);

        Alertbox.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                pd.dismiss();
                Intent i = new Intent(approverActivity, list.class);
                startActivity(i);
                finish();
            }
        });
        Alertbox.show();

    }

    /**
     * Reassigns the shared dialog field. OK opens list and finishes this activity after a failed
     * submission; for the missing-comment warning (Status true) it only closes the dialog.
     */
    private void AlertDialogDisplay(Context mContext, String Title, String Message, Boolean Status) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView iv = (ImageView) dialog.findViewById(R.id.imagedialog);
        iv.setImageResource(R.drawable.warning);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Status) return;
                Intent i = new Intent(approverActivity, list.class);
                startActivity(i);
                finish();


            }
        });

        dialog.show();
    }

    //Async Task Clasess
    public class ReadJSON extends AsyncTask<String, Void, String> {

        /**
         * Loads the permit details. A non-cancelable progress dialog blocks the screen while
         * doInBackground waits in displayData, and onPostExecute parses the answer on the UI
         * thread.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(approverActivity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... arg0) {
            displayData();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Runs when WPIResult is not empty. If the caller thread ended while it was still
            // "START", the wrapped text is not valid JSON, and the caught JSONException leaves the
            // fields as they were filled from the extras.
            if (WPIResult != "") {

                // Wraps the raw answer so that a top-level array can be read by name. Example:
                // [{"WPId":"5"}] becomes {"Data":[{"WPId":"5"}]}, and jsonArray then has length 1.
                ParsingData = "{\"Data\":" + WPIResult + "}";
                Log.e("List Comp", WPIResult);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(ParsingData);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    count = jsonArray.length();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // getString throws JSONException for a missing key, so every key listed
                        // here, whether used or not, must exist in each row; otherwise parsing
                        // stops at that row.
                        jsonObject1.getString("WPId");
                        jsonObject1.getString("PermitSeries");
                        jsonObject1.getString("WorkingType");
                       String StartDate = jsonObject1.getString("StartDate");
                        String EndDate = jsonObject1.getString("EndDate");
                        String WLocation = jsonObject1.getString("WLocation");
                        String CompanyName = jsonObject1.getString("CompanyName");
                        String TeamName1 = jsonObject1.getString("TeamName1");
                        jsonObject1.getString("TeamName2");
                        jsonObject1.getString("TeamName3");
                        jsonObject1.getString("TeamName4");
                        jsonObject1.getString("TeamName5");
                        jsonObject1.getString("TeamName6");
                        jsonObject1.getString("TeamName7");
                        jsonObject1.getString("TeamName8");
                        jsonObject1.getString("TeamName9");
                        jsonObject1.getString("TeamName10");
                        String WDetails = jsonObject1.getString("WDetails");
                        String Requirement = jsonObject1.getString("Requirement");
                        jsonObject1.getString("Status");

                        // Each row overwrites the same fields, so with several rows the last one
                        // is shown. WorkingType is not rewritten and keeps the value from the
                        // extras.
                        ed_fromDate.setText(StartDate);
                        ed_toDate.setText(EndDate);
                        ed_workLoaction.setText(WLocation);
                        ed_comName.setText(CompanyName);
                        ed_TeamMember.setText(TeamName1);
                        edit_Workinddeatils.setText(WDetails);
                        edit_Additionalrequirement.setText(Requirement);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reset so the next fetch starts from an empty result.
                WPIResult = "";
            }
        }
    }

    // Async task for submitting the approval
    public class ReadInsert extends AsyncTask<String, Void, String> {

        /**
         * Submits the decision the same way ReadJSON loads: a progress dialog, then InsertData on
         * the background thread, then a dialog chosen from ResultApproval.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(approverActivity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... arg0) {
            InsertData();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Any non-empty answer counts as success, and its content is not inspected. An empty
            // value means the caller thread ended without an answer.
            if (!ResultApproval.equals("")) {

                AlertDialogDisplay1(approverActivity, "Complaint Raised", "Request Added Successfully", false);

                ResultApproval = "";
            } else {
                pd.dismiss();
                // Status is false, so this dialog's OK opens list and finishes this screen instead
                // of staying for another try.
                AlertDialogDisplay(approverActivity, "Failure", "Failure", false);
            }
        }
    }

}
