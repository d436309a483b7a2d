/*
 * Shows one complaint's details, fetched by a remote call, and always returns to the calling
 * screen with a "cancel" status. onCreate binds the views and reads the complaint id and status
 * from the launching intent. When a network is connected it calls displayData, which starts a
 * Caller thread and polls the shared static result field until it changes or the thread ends.
 * displayData then parses the result as a JSON array and fills the text views. Without a
 * connection, a dialog offers to restart the activity with the same intent; the back key and the
 * menu item both leave through pressBack.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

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
import android.widget.TextView;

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
    /**
     * These fields are public and static, so every instance shares them; this class itself only
     * sets ComplaintDetailsResult to the marker and ParsingData to the wrapped text.
     */
    public static String ComplaintDetailsResult = "", CloseComplaints = "", ParsingData = "", Feedbk_Result = "";
    Button btn_Save;
    TextView txt_AssignedTo, text_Id, text_Desc, text_Raise_Date, text_Status, text_userdescription, txt_helpdeskdescp, txt_location;
    Sqlite_DB login;
    MyProgressDialog pd;
    Dialog dialog;
    SQLiteDatabase mydb;
    /**
     * strdate, strtime and strmonth are filled once in onCreate from the device clock with the
     * patterns dd/MM/yy, HH:mm and MM, and year comes from a separate Calendar read.
     */
    String strdate = "", strtime = "", strmonth;
    int comp_id = 0, year;
    SimpleDateFormat sdfdate, sdftime;
    String str_Status = "";
    com.melmevio.eka.COMPLAINTS.Complaints_DB cdb;
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        text_Id = (TextView) this.findViewById(R.id.text_Cmp_Id);
        text_Desc = (TextView) this.findViewById(R.id.text_Desc);
        text_userdescription = (TextView) this.findViewById(R.id.text_userdescription);
        text_Raise_Date = (TextView) this.findViewById(R.id.text_Raise_Date);
        text_Status = (TextView) this.findViewById(R.id.text_Status);
        txt_helpdeskdescp = (TextView) this.findViewById(R.id.text_helpdeskdecription);
        txt_AssignedTo = (TextView) this.findViewById(R.id.text_AssignedTo);
        txt_location = (TextView) this.findViewById(R.id.txt_location);
        btn_Save = (Button) this.findViewById(R.id.btn_Save);
        login = new Sqlite_DB(activity);
        // cdb is the Complaints_DB of the COMPLAINTS package, not the class of the same name in
        // this package.
        cdb = new com.melmevio.eka.COMPLAINTS.Complaints_DB(activity);
        mydb = cdb.getWritableDatabase();
        cdb.displayclitem();
        cdb.close();
        pd = new MyProgressDialog(activity);
        dialog = new Dialog(activity);
        Calendar cal = Calendar.getInstance();
        year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        strmonth = month_date.format(cal.getTime());
        sdfdate = new SimpleDateFormat("dd/MM/yy");
        sdftime = new SimpleDateFormat("HH:mm");
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());
        Log.e("DateTime :", strdate + " " + strtime);
        Intent i = getIntent();
        // The ComplaintId extra must be a decimal string that fits in an int, since it is parsed
        // both as long and as int; a missing or non-numeric extra throws NumberFormatException and
        // onCreate fails.
        long ComplaintId = Long.parseLong(i.getStringExtra("ComplaintId"));
        comp_id = Integer.parseInt(i.getStringExtra("ComplaintId"));
        str_Status = i.getStringExtra("status");
        Log.e("Status, CId", str_Status + ", " + comp_id);
        // Any network reporting CONNECTED counts; the remote service itself is not probed before
        // the call.
        if (isConnectingToInternet(activity))
            displayData(ComplaintId);
        else
            AlertDialogDisplay2(activity, "Internet Connection",
                    "Please Make sure that Internet Connection is available.",false);
    }

    /**
     * Returns true as soon as any entry of getAllNetworkInfo is CONNECTED, and false when the
     * service is unavailable, the array is null or empty, or no entry is connected.
     */
    public boolean isConnectingToInternet(Context contxt) {
        ConnectivityManager connectivity = (ConnectivityManager) contxt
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
     * Runs on the UI thread and blocks it in 100 ms steps until the result arrives or the thread
     * ends, so the screen does not respond for the length of the remote call.
     */
    private void displayData(long ComplaintIdValue) {
        // The outer try swallows any exception other than JSONException, from the call setup or
        // the view updates, without logging it.
        try {
            Caller CS = new Caller();
            // Resetting the shared field to the marker before starting keeps a result left by an
            // earlier instance from being taken as this one's.
            ComplaintDetailsResult = "START";
            CS.ComplaintIdNew = ComplaintIdValue;
            CS.MethodName = "Get_ComplaintData";
            CS.Str = "TFMComplaints_DetailsC";
            // join on a thread that has not started yet returns at once, so no waiting happens
            // here.
            CS.join();
            CS.start();
            // Wait until the caller thread replaces the "START" marker with the result, or ends
            // without one; a marker left in place fails to parse below and leaves the layout's text.
            while (ComplaintDetailsResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            // Wrapping lets a bare JSON array parse as an object: a result [{"CompNo":"C1",...}]
            // becomes {"ComplaintDetailsData":[{"CompNo":"C1",...}]}; a result that is not an
            // array makes getJSONArray throw.
            ParsingData = "{\"ComplaintDetailsData\":" + ComplaintDetailsResult + "}";
            try {
                JSONArray jsonArray;
                JSONObject jsonObject = new JSONObject(ParsingData);
                jsonArray = jsonObject.getJSONArray("ComplaintDetailsData");
                // Each element overwrites the same views, so with several elements only the last
                // one shows; an empty array leaves the layout's text.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // All seven keys must be present; a missing one throws JSONException at its
                    // getString, and views already set by earlier elements keep their values.
                    String CompNumNew = jsonObject1.getString("CompNo");
                    String DescriptionNew = jsonObject1.getString("Description");
                    String Status = jsonObject1.getString("Status");
                    String AssignedTo = jsonObject1.getString("Assignee");
                    String CreatedDate = jsonObject1.getString("ChangedDate");
                    String StatusDescription = jsonObject1.getString("Remarks");
                    String Location = jsonObject1.getString("Locations");
                    // Only the exact status "Clear By Technician" gives "Request Cleared" in the
                    // header view; any other status, including a different case or spacing, gives
                    // "Request Closed".
                    if (Status.equals("Clear By Technician"))
                        text_Id.setText("Request Cleared");
                    else
                        text_Id.setText("Request Closed");
                    text_Status.setText(Status);
                    text_Desc.setText(CompNumNew);
                    text_Raise_Date.setText(CreatedDate);
                    txt_AssignedTo.setText(AssignedTo);
                    text_userdescription.setText(DescriptionNew);
                    txt_helpdeskdescp.setText(StatusDescription);
                    txt_location.setText(Location);
                }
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        // The action_settingseg item acts as back, returning the same "cancel" result as the back
        // key.
        if (id == R.id.action_settingseg) {
            pressBack();
            ret = true;
        } else
            ret = super.onOptionsItemSelected(item);
        return ret;
    }

    /**
     * The result is set before finish so the caller receives it: RESULT_OK with a "status" extra
     * of "cancel", whichever way the user leaves.
     */
    private void pressBack() {
        Bundle b = new Bundle();
        b.putString("status", "cancel");
        Intent i = new Intent();
        i.putExtras(b);
        setResult(RESULT_OK, i);

        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    /**
     * Replaces the dialog field with a new Dialog so that onPause dismisses the one on screen; the
     * OK button only closes it, while the second button, relabelled Try Again, restarts the
     * activity.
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
        final Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Restart the activity to retry loading
                finish();
                // getIntent carries the original extras, so the restarted activity reloads the
                // same ComplaintId and status.
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();

        // dialog and pd are both created in onCreate, so neither is null here, and dismissing a
        // dialog that is not showing does nothing.
        dialog.dismiss();
        pd.dismiss();
    }
}
