/*
 * Shows the details of one request, identified by the ComplaintId extra. Within onCreate, once a
 * connection is found, displayData starts a Caller thread and polls the static
 * ComplaintDetailsResult every 100 ms until it leaves the "START" marker or the thread ends. It
 * then parses the returned JSON array into the text views. Back navigation, whether by system
 * back, the close area or the menu item, goes through pressBack. pressBack chooses its target from
 * the stored role id and the "clear" extra set by the list screen.
 */
package com.melmevio.eka.COMPLAINTS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complaint_Details extends AppCompatActivity {

    public Activity activity;
    /**
     * Shared with the Caller thread: "START" marks a pending call and any other value is taken as
     * the reply.
     */
    public static String ComplaintDetailsResult = "";
    public static String CloseComplaints = "";
    public static String ParsingData = "";
    public static String Feedbk_Result = "";
    TextView text_Id, text_Desc, text_userdescription, text_Raise_Date, text_Status, txt_helpdeskdescp, txt_AssignedTo, txt_location;
    RelativeLayout rl_close;
    Button btn_Save;
    int comp_id = 0, year;
    String str_Status = "";
    Dialog dialog;
    SQLiteDatabase mydb;
    MyProgressDialog pd;
    /**
     * clear holds the "clear" extra, "0" from the closed list and "1" for the cleared list, and
     * decides where pressBack goes.
     */
    String strdate = "", strtime = "", strmonth,closed,clear;
    SimpleDateFormat sdfdate, sdftime;
    Complaints_DB cdb;
    Sqlite_DB login;
    int UserDB = 0, type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details);

        // PreventShowKeyBoardUntillClick
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = this;

        //all ui components binding
        text_Id = (TextView) findViewById(R.id.text_Cmp_Id);
        text_Desc = (TextView) findViewById(R.id.text_Desc);
        text_userdescription = (TextView) findViewById(R.id.text_userdescription);
        text_Raise_Date = (TextView) findViewById(R.id.text_Raise_Date);
        text_Status = (TextView) findViewById(R.id.text_Status);
        txt_helpdeskdescp = (TextView) findViewById(R.id.text_helpdeskdecription);
        txt_AssignedTo = (TextView) findViewById(R.id.text_AssignedTo);
        txt_location = (TextView) findViewById(R.id.txt_location);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        login = new Sqlite_DB(activity);
        cdb = new Complaints_DB(activity);
        // Opens a writable database on Complaints_DB when the screen is created.
        mydb = cdb.getWritableDatabase();
        cdb.displayclitem();
        pd = new MyProgressDialog(activity);
        dialog = new Dialog(activity);

        Calendar cal = Calendar.getInstance();
        year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        strmonth = month_date.format(cal.getTime());
        // strdate follows dd/MM/yy and strtime HH:mm, and within this class they are only written
        // to the log.
        sdfdate = new SimpleDateFormat("dd/MM/yy");
        sdftime = new SimpleDateFormat("HH:mm");
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());
        Log.e("DateTime :", strdate + " " + strtime);

        //get intent
        Intent i = getIntent();

        // Both parses throw NumberFormatException if the extra is missing or not a whole number.
        // Closed_Facility_Complaint always sets it from the tapped row.
        long ComplaintId = Long.parseLong(i.getStringExtra("ComplaintId"));
        clear = i.getStringExtra("clear");
        Log.e("Clear", "Result" + clear);
        comp_id = Integer.parseInt(i.getStringExtra("ComplaintId"));
        str_Status = i.getStringExtra("status");

        Log.e("Status, CId", str_Status + ", " + comp_id);
        if (isConnectingToInternet(activity)) {
            // The call and the wait happen inside onCreate, before the activity finishes creating.
            displayData(ComplaintId);
        } else {
            AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });

    }

    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    // Display Data
    private void displayData(long ComplaintId) {
        try {
            Caller CS = new Caller();
            ComplaintDetailsResult = "START";
            CS.ComplaintIdNew = ComplaintId;
            CS.MethodName = "Get_ComplaintData";
            CS.Str = "TFMComplaints_DetailsC";

            // join on a thread that has not started returns at once, so start is what begins the
            // call.
            CS.join();
            CS.start();
            // Wait until the Caller thread replaces the marker with its result or ends
            while (ComplaintDetailsResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }

            // Wraps the raw reply so a bare array can be read by key. If the marker was never
            // replaced, getJSONArray throws and the views keep their layout text.
            ParsingData = "{\"ComplaintDetailsData\":" + ComplaintDetailsResult + "}";

            try {
                JSONObject jsonObject = new JSONObject(ParsingData);
                JSONArray jsonArray = jsonObject.getJSONArray("ComplaintDetailsData");

                // Each row writes to the same views, so with several rows the last one is shown.
                // With an empty array nothing changes.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String CompNumNew = jsonObject1.getString("CompNo");
                    String DescriptionNew = jsonObject1.getString("Description");
                    String Status = jsonObject1.getString("Status");

                    String AssignedTo = jsonObject1.getString("Assignee");
                    String CreatedDate = jsonObject1.getString("ChangedDate");
                    String StatusDescription = jsonObject1.getString("Remarks");
                    String Location = jsonObject1.getString("Locations");

                    // The match is exact and case-sensitive; any other status text, including a
                    // variant spelling, gives the "Request Closed" header.
                    if (Status.equals("Clear By Technician")) {
                        text_Id.setText("Request Cleared");
                    } else {
                        text_Id.setText("Request Closed");
                    }

                    text_Status.setText(Status);
                    text_Desc.setText(CompNumNew);
                    text_Raise_Date.setText(CreatedDate);
                    txt_AssignedTo.setText(AssignedTo);
                    text_userdescription.setText(DescriptionNew);
                    txt_helpdeskdescp.setText(StatusDescription);
                    txt_location.setText(Location);

                }
                // Reached only when every row parsed, because a missing key throws JSONException
                // first.
                Log.e("Comp list", ComplaintDetailsResult);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {

        pressBack();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_engineering_log_book, menu);
        // Returning true shows the inflated menu; its one handled item routes to pressBack.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isReturn = true;
        int id = item.getItemId();
        if (id == R.id.action_settingseg) {

            pressBack();

        } else {
            isReturn = super.onOptionsItemSelected(item);
        }
        return isReturn;
    }

    private void pressBack() {
        // A role id of 10 always returns to Sub_Complaint_Tenant and ignores clear; other roles go
        // by clear.
        UserDB = login.getRoleId();
        if (UserDB == 10) {
            Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
            finish();

        } else {
            // clear must be non-null here, or equals throws. Only "1" and "0" navigate; any other
            // value shows a toast and stays on this screen.
            if (clear.equals("1")) {

                Intent i = new Intent(activity, Cleared_Facilty_Complaint.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // setFlags replaces the whole flag set, so this intent carries only
                // FLAG_ACTIVITY_CLEAR_TOP.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();

            } else if (clear.equals("0")) {

                Intent i = new Intent(activity, Closed_Facility_Complaint.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();

            } else {
                Toast.makeText(activity, "wrong", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Creates a new dialog and stores it in the field, so onPause dismisses the one last shown.
     * The flag argument is not read.
     */
    private void AlertDialogDisplay2(Context A, String Str, String MessageBody, Boolean flag) {
        dialog = new Dialog(A);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Str);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(MessageBody);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonok = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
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
                // Finishing and then starting the same intent builds a new instance, which checks
                // the connection and loads the details again.
                finish();
                startActivity(getIntent());
            }
        });

        dialog.show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both dialogs are created in onCreate, so neither is null, and any that is still showing
        // is closed when the screen pauses.
        dialog.dismiss();

        pd.dismiss();
    }


}
