/*
 * Shows one complaint's details, takes the user's rating and remark for it, and shows its photos.
 * The complaint id comes from the "ComplaintId" intent extra. AsyncData fetches the details off
 * the main thread through displayData, and its onPostExecute fills the views and decides whether
 * the feedback form, a read-only rating or neither is shown. The Save button checks input with
 * validation and then calls saveFeedback. The two image links run ReadCompImage, which fills
 * lstcompimg through GetCompImage and shows it in a grid dialog. Each request hands its reply back
 * through a static string field that a polling loop watches.
 */
package com.melmevio.eka.COMPLAINTS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.BaseActivity;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call here starts a Caller thread and reads its reply from the static fields below.
 * That is why the fetch, parse and display steps are split across a background method and an
 * AsyncTask's onPostExecute. The back key and the settings menu item both leave this screen by
 * finishing it rather than by default navigation.
 */
public class Complaint_Details_feedback extends BaseActivity {
    /**
     * These static fields carry results between a request and the code that waits for it. A
     * request sets its field to "START", then polls until the field holds something else or the
     * request's thread has ended. An empty string means no data came back.
     */
    public static String ComplaintDetailsResult = "", ParsingDetails = "", Feedbk_Result = "", CompImgResult = "", ParsingData = "";
    /**
     * Written in onCreate from the role id stored in the local login database.
     */
    public static int RoleIdDB = 0;
    Button btn_Save, btn_feedback;
    TextView text_Id, text_Desc, text_userdescription, text_AssignedBy, text_Status, text_feedback,txt_AssignedTo, text_Raise_Date, text_Dept, text_IssueType;
    TextView img_view,img_viewClear , txt_helpdeskdescp, txt_location;
    /**
     * lout_feedback is shown when btn_feedback is tapped, and also by onPostExecute when a stored
     * rating exists. lout_fdremark holds the saved remark text and is visible only in that
     * read-only case.
     */
    LinearLayout lout_assignto, lout_feedback, lout_fdremark,ll_clearimg;
    EditText ed_feedback;
    RatingBar ratingbar;
    /**
     * Opened in onCreate from the complaints helper and held for the life of the activity.
     */
    SQLiteDatabase mydb;

    Complaints_DB cdb;
    MyProgressDialog pd;
    Sqlite_DB login;
    public Activity activity;
    /**
     * One Dialog field shared by AlertDialogDisplay, AlertDialogDisplay2 and AlertDialogDisplay3,
     * each of which replaces it, so onPause can dismiss whichever was shown last. It is first
     * created in onCreate, so it is never null in onPause. The image dialog uses its own local
     * Dialog instead.
     */
    Dialog dialog;
    CustomAdapter imgadapter;
    ComplaintImg_Adapter cimgAdapter;
    int year;
    String strmonth;
    SimpleDateFormat sdfdate, sdftime;
    /**
     * comp_id is the intent's complaint id as an int. flag_rate and flag_fdrmrk are 1 when
     * validation finds a rating or a remark and 0 otherwise.
     */
    int comp_id = 0, flag_rate = 0, flag_fdrmrk = 0;
    /**
     * str_rate and str_remark are captured in the Save click handler before saveFeedback runs, and
     * saveFeedback copies them into the request.
     */
    String ComplaintIdNew,Code,str_Status = "", strdate = "", strtime = "", comptitle = "", str_rate = "", str_remark = "";
    /**
     * Written by GetCompImage on a background thread and read by ReadCompImage.onPostExecute on
     * the main thread once the task finishes.
     */
    List<Complaint_Image> lstcompimg = new ArrayList<>();
    /**
     * Set in onBackPressed from the login database to choose where back navigation leads.
     */
    int RoleID=0;
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details_feedback);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        // Must run after setContentView, because findViewById can only resolve views once the
        // layout is inflated, and before the listeners below use those fields.
        setWidgetRef();
        login = new Sqlite_DB(activity);
        cdb = new Complaints_DB(activity);
        mydb = cdb.getWritableDatabase();
        cdb.displayclitem();
        pd = new MyProgressDialog(activity);
        dialog = new Dialog(activity);

        // Getting Current year

        Calendar cal = Calendar.getInstance();
        year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        // "MM" gives a two-digit month with a leading zero, for example "03" for March.
        strmonth = month_date.format(cal.getTime());

        // DateTime
        sdfdate = new SimpleDateFormat("dd/MM/yy");
        sdftime = new SimpleDateFormat("HH:mm");
        // Day/month/two-digit-year and 24-hour time taken at creation, logged for reference.
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());
        Log.e("DateTime :", strdate + " " + strtime);
        Intent i = getIntent();
        // The same extra is parsed twice: as a long for the details request and as an int for
        // feedback. A missing or non-numeric extra throws NumberFormatException here and onCreate
        // fails. An id beyond the int range passes this line but fails on the next one.
        long ComplaintId = Long.parseLong(i.getStringExtra("ComplaintId"));
        comp_id = Integer.parseInt(i.getStringExtra("ComplaintId"));
        ComplaintIdNew= i.getStringExtra("ComplaintId");
        comptitle = i.getStringExtra("title");
        str_Status = i.getStringExtra("status");
        Code = i.getStringExtra("Code");
        Log.e("Status, CId", str_Status + ", " + comp_id);
        // The details load only when some network reports CONNECTED. Otherwise the retry dialog is
        // shown and the views keep their layout defaults.
        if (isConnectingToInternet(activity)) {
            new AsyncData().execute(ComplaintId);
        } else
            AlertDialogDisplay2(activity);
        RoleIdDB = login.getRoleId();

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lout_feedback.setVisibility(View.VISIBLE);
                // Hiding the button after it reveals the form means it cannot be pressed again.
                btn_feedback.setVisibility(View.GONE);
            }
        });
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast truncates half stars: a rating of 3.5 is sent as "3".
                int rate = (int)ratingbar.getRating();
                str_rate = String.valueOf(rate);
                Log.e("Rate",""+str_rate);
                str_remark = ed_feedback.getText().toString();
                // Because of the short-circuit, validation and its dialogs run only when online.
                // Offline, only the connectivity dialog appears. Online with invalid input,
                // validation shows its own warning and nothing is sent.
                if (isConnectingToInternet(activity) && validation()) {
                    pd.setMessage("Loading, Please wait...");
                    pd.show();
                    // This runs on the main thread, which is blocked until saveFeedback's polling
                    // loop ends. saveFeedback dismisses the progress dialog shown just above on
                    // both of its outcomes.
                    saveFeedback(String.valueOf(comp_id));
                } else if (!isConnectingToInternet(activity)) {
                    AlertDialogDisplay2(activity);
                }
            }
        });

        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet(Complaint_Details_feedback.this)){
                    // Both links request images for the same complaint id. "1" comes from this
                    // link and "2" from the clear-image link, and ReadCompImage keeps that value
                    // in stId.
                    new ReadCompImage().execute(ComplaintIdNew,"1");}
                else {
                    AlertDialogDisplay2(Complaint_Details_feedback.this);
                }
            }
        });
        img_viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isConnectingToInternet(Complaint_Details_feedback.this)){
                    new ReadCompImage().execute(ComplaintIdNew,"2");}
                else {
                    AlertDialogDisplay2(Complaint_Details_feedback.this);
                }
            }
        });
    }

    /**
     * Recomputes both flags on every call. A rating of 0 counts as missing, and any remark of one
     * or more characters counts as present, spaces included. Only the first missing item gets a
     * warning. For example, rating 4 with an empty remark sets flag_rate 1 and flag_fdrmrk 0,
     * shows "Feedback ?" and returns false.
     */
    public boolean validation() {
        if (ratingbar.getRating() == 0) {
            flag_rate = 0;
        } else {
            flag_rate = 1;
        }
        if (ed_feedback.getText().toString().length() >= 1) {
            flag_fdrmrk = 1;
        } else {
            flag_fdrmrk = 0;
        }
        if (flag_rate == 0) {
            AlertDialogDisplay(activity, "Rating !", "Please Rate it.");
        } else if (flag_fdrmrk == 0) {
            AlertDialogDisplay(activity, "Feedback ?", "Please Enter your feedback");
        }
        // True only when both flags are 1, that is when a rating and a remark are both present.
        return !(flag_rate != 1 || flag_fdrmrk != 1);
    }
    /**
     * Called from ReadCompImage.doInBackground, so the polling below blocks only that worker
     * thread. Replies arrive through CompImgResult, and results are left in lstcompimg for
     * onPostExecute.
     */
    private void GetCompImage(String ComplaintIdValue,String TypeID ) {
        try {
            Caller CS = new Caller();
            CompImgResult = "START";
            CS.ComplaintId = ComplaintIdValue;
            CS.MethodName = "TFMComplaints_GetImage";
            CS.Str = "ViewCompImage_Tenant_Feedback";
            CS.join();
            CS.start();
            // Polls every 100 ms until the field no longer holds the "START" marker set above, or
            // until the request's thread has ended, which its connect and read timeouts bound.
            while (CompImgResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            // The list is cleared only after the wait, so each fetch starts from an empty list. An
            // empty or unparsable reply leaves it empty, and the caller then shows the "not
            // available" warning.
            lstcompimg.clear();
            Log.e("Result ", "Comp Image View : " + CompImgResult);
            if (CompImgResult != "") {
                // The reply is expected to be a bare JSON array, wrapped here under one key so
                // JSONObject can parse it. For example, [{"ComplaintId":"7",...}] becomes
                // {"ComplaintImage":[{"ComplaintId":"7",...}]}. If an entry lacks any of the four
                // keys, a JSONException stops the loop, and entries added before it stay in the
                // list.
                ParsingData = "{\"ComplaintImage\":" + CompImgResult + "}";
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONObject(ParsingData).getJSONArray("ComplaintImage");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("Length", String.valueOf(jsonArray.length()));
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String CompId = jsonObject1.getString("ComplaintId");
                        String Photo = jsonObject1.getString("Photo");
                        String WebPhoto = jsonObject1.getString("WebPhoto");
                        int DeviceId = jsonObject1.getInt("DeviceId");
                        lstcompimg.add(new Complaint_Image(CompId, Photo,WebPhoto,DeviceId));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs inside AsyncData.doInBackground and only starts the request and waits. Parsing and view
     * updates happen in onPostExecute, which reads ComplaintDetailsResult directly.
     */
    private void displayData(long ComplaintIdValue) {
        try {
            Caller CS = new Caller();
            ComplaintDetailsResult = "START";
            // The id is passed as a long here, whereas the image and feedback requests pass it as
            // a string.
            CS.ComplaintIdNew = ComplaintIdValue;
            CS.MethodName = "Get_ComplaintData";
            CS.Str = "TFMComplaints_Detailstenant";
            CS.join();
            CS.start();
            while (ComplaintDetailsResult == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Waits on the calling thread until Feedbk_Result changes or the request's thread ends (its
     * connect and read timeouts bound the wait), then closes the progress dialog on
     * both paths. Success shows a non-cancellable thank-you dialog.
     */
    private void saveFeedback(String ComplaintIdValue) {
        try {
            Caller CS = new Caller();
            Feedbk_Result = "START";
            CS.ComplaintId = ComplaintIdValue;
            // These values must already be set by the Save click handler, which fills str_rate and
            // str_remark just before calling this method.
            CS.Rating = str_rate;
            CS.Remark = str_remark;
            CS.Str = "ComplaintFeedback";
            CS.join();
            CS.start();
            while (Feedbk_Result == "START" && CS.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            Log.e("Feedbk rslt ", Feedbk_Result);
            // A reply counts as success unless it is empty, still the marker (the request ended
            // without one) or the text of the exception Caller hit. It is cleared afterwards so a
            // later save starts from an empty value.
            if (Feedbk_Result != "" && Feedbk_Result != "START" && !Feedbk_Result.startsWith("java.")) {
                pd.dismiss();
                AlertDialogDisplay3(activity);
                Feedbk_Result = "";
            } else {
                pd.dismiss();
                // The failure dialog also covers a request that ended without a reply, since the
                // field then still holds "START".
                AlertDialogDisplay(activity, "Failure", "Failure");
            }
        } catch (Exception e) {
        }
    }

    private void setWidgetRef() {

         // Widget references

        text_Id = (TextView) findViewById(R.id.text_Cmp_Id);
        text_Desc = (TextView) findViewById(R.id.text_Desc);
        text_userdescription = (TextView) findViewById(R.id.text_userdescription);
        text_Raise_Date = (TextView) findViewById(R.id.text_Raise_Date);
        text_Status = (TextView) findViewById(R.id.text_Status);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_helpdeskdescp = (TextView) findViewById(R.id.text_helpdeskdecription);
        text_Dept = (TextView) findViewById(R.id.text_Department_details);
        text_IssueType = (TextView) findViewById(R.id.text_IssueType_details);
        text_AssignedBy = (TextView) findViewById(R.id.text_AssignedBy);
        txt_AssignedTo = (TextView) findViewById(R.id.text_AssignedTo);
        text_feedback = (TextView) findViewById(R.id.text_feedback);
        btn_feedback = (Button) findViewById(R.id.btn_feedback);
        lout_feedback = (LinearLayout) findViewById(R.id.lout_feedback);
        lout_fdremark = (LinearLayout) findViewById(R.id.lout_fdremark);
        lout_assignto = (LinearLayout) findViewById(R.id.lout_assignto);
        ll_clearimg = (LinearLayout) findViewById(R.id.ll_clearimg);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ed_feedback = (EditText) findViewById(R.id.ed_feedback);
        img_view = (TextView) findViewById(R.id.img_view);
        img_viewClear = (TextView) findViewById(R.id.img_viewClear);
        btn_Save = (Button) findViewById(R.id.btn_Save);

    }

    /**
     * Builds a fresh untitled dialog each time, with a grid of the given images and a close area.
     * Being local, it does not replace the shared dialog field, so onPause does not dismiss it.
     */
    private void AlertDialogImageview(Context context, List<Complaint_Image> lstimg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_compimg);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Multiplying before dividing keeps integer precision: on a 1080 by 1920 screen this gives
        // 6480/7 = 925 wide and 7680/5 = 1536 high.
        dialog.getWindow().setLayout(6 * width / 7, 4 * height / 5);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
        final RelativeLayout rl_close = (RelativeLayout) dialog.findViewById(R.id.rl_close);
        cimgAdapter = new ComplaintImg_Adapter(context,lstimg);
        gridView.setAdapter(cimgAdapter);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shown after a successful save. It cannot be cancelled, so OK is the only way out.
     */
    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay3(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        dialog.setCancelable(false);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText("Request Feedback");
        text2.setTextColor(getResources().getColor(R.color.green));
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText("Thank you for your Feedback");
        text.setTextColor(getResources().getColor(R.color.green));

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and starting the same intent reloads the screen, so the details are
                // fetched again and the saved feedback can then show through onPostExecute's
                // read-only branch.
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();

    }

    /**
     * Returns true as soon as any network reports CONNECTED. For example, Wi-Fi disconnected with
     * mobile data connected still gives true. With no connectivity service or no network entries
     * it returns false.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo anInfo : info)
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * onPreExecute shows the progress dialog on the main thread. doInBackground waits on the
     * request, and onPostExecute reads the static reply field, since the returned string is always
     * empty.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsyncData extends AsyncTask<Long, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading, Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(Long... ids) {
            Long cId = ids[0];
            displayData(cId);
            return "";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // An empty reply skips display entirely. If the request ended without a reply, the
            // field still holds "START", and parsing it throws a JSONException caught below,
            // leaving the views unfilled.
            if (ComplaintDetailsResult != "") {
                Log.e("Details", " Closed Comp Details: " + ComplaintDetailsResult);
                // Same wrapping as for images: the bare array reply is put under
                // "ComplaintDetailsData" so it can be read as an object.
                ParsingDetails = "{\"ComplaintDetailsData\":" + ComplaintDetailsResult + "}";
                try {
                    JSONObject jsonObject = new JSONObject(ParsingDetails);
                    JSONArray jsonArray = jsonObject.getJSONArray("ComplaintDetailsData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Overwrites the title passed in the intent with the complaint number from
                        // the reply.
                        comptitle = jsonObject1.getString("CompNo");
                        String DescriptionNew = jsonObject1.getString("Description");
                        String Status = jsonObject1.getString("Status");
                        String AssignedTo = jsonObject1.getString("Assignee");
                        String AssignedBy = jsonObject1.getString("Name");
                        String CreatedDate = jsonObject1.getString("ChangedDate");
                        String StatusDescription = jsonObject1.getString("Remarks");
                        String Deptmnt = jsonObject1.getString("Deptname");
                        String IssueType = jsonObject1.getString("IssueType");
                        String feedback = jsonObject1.getString("FeedBack_Remark");
                        String Rating = jsonObject1.getString("Rating");
                        String Location = jsonObject1.getString("Locations");
                        String AssigneeUID = jsonObject1.getString("CreatedBy");

                        // A fixed heading, set the same way whatever the reply holds.
                        text_Id.setText("Request Close");
                        text_Status.setText(Status);
                        text_Desc.setText(comptitle);
                        text_Raise_Date.setText(CreatedDate);
                        text_AssignedBy.setText(AssignedBy);
                        text_userdescription.setText(DescriptionNew);
                        txt_helpdeskdescp.setText(StatusDescription);
                        text_Dept.setText(Deptmnt);
                        text_IssueType.setText(IssueType);
                        txt_location.setText(Location);

                        // JSON null values come back from getString as the literal text "null",
                        // which is why they are compared as strings here and below.
                        if (AssignedTo.equals("null")) {
                            lout_assignto.setVisibility(View.GONE);
                        } else {
                            lout_assignto.setVisibility(View.VISIBLE);
                            txt_AssignedTo.setText(AssignedTo);
                        }
                        String username = login.get_UserId().toString();
                        // The feedback button appears only when no remark is stored yet and the
                        // complaint's CreatedBy matches the logged-in user id. Otherwise a stored
                        // rating is shown read-only. When neither holds, for example another
                        // user's complaint with no rating, neither the button nor the read-only
                        // rating is shown.
                        if (feedback.equals("null") && AssigneeUID.equals(username)) {
                            btn_feedback.setVisibility(View.VISIBLE);
                            lout_fdremark.setVisibility(View.GONE);
                        } else {
                            if (!Rating.equals("null")) {
                                lout_fdremark.setVisibility(View.VISIBLE);
                                lout_feedback.setVisibility(View.VISIBLE);
                                ed_feedback.setVisibility(View.GONE);
                                btn_Save.setVisibility(View.GONE);
                                // Rating must be numeric text here. Float.parseFloat throws
                                // NumberFormatException otherwise, which the JSONException handler
                                // below does not catch.
                                ratingbar.setRating(Float.parseFloat(Rating));
                                // Makes the bar display-only, so the stored rating cannot be
                                // changed.
                                ratingbar.setIsIndicator(true);
                                ratingbar.setFocusable(false);
                                text_feedback.setText(feedback);
                                btn_feedback.setVisibility(View.GONE);
                            }
                        }
                    }
                    Log.e("Comp list", ComplaintDetailsResult);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Cleared after every run, whether parsing succeeded or not.
            ComplaintDetailsResult = "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_engineering_log_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_settingseg) {
            // The settings item leaves with RESULT_OK and a "status" extra of "cancel" for the
            // caller, then plays a fade and slide transition and finishes.
            Bundle bundle = new Bundle();
            bundle.putString("status", "cancel");
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
            overridePendingTransition(R.anim.fadein,
                    R.anim.slide_out);
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    private void AlertDialogDisplay(Context context, String Title, String Message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView icon = (ImageView) dialog.findViewById(R.id.imagedialog);
        icon.setImageResource(R.drawable.warning);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText("Internet Connection");
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText("Please Make sure that Internet Connection is available.");
        ImageView icon = (ImageView) dialog.findViewById(R.id.imagedialog);
        icon.setImageResource(R.drawable.warning);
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
                finish();
                startActivity(getIntent());

            }
        });
        dialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    public class ReadCompImage extends AsyncTask<String, Void, String> {
        /**
         * Holds the second argument passed to execute, "1" or "2" depending on which link was
         * tapped.
         */
        String stId="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading, Please wait...");
            // Unlike AsyncData, this progress dialog cannot be cancelled while images load.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... ids) {
            String cId = ids[0];
            stId = ids[1];
            Log.e("CompId ", cId);
            GetCompImage(cId,stId);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Clearing CompImgResult only on success leaves the last reply in place when the list
            // came back empty.
            if (lstcompimg.size() > 0) {
                Log.e("List ", " Img list size: " + lstcompimg.size());
                AlertDialogImageview(activity, lstcompimg);
                CompImgResult = "";
            }else
                AlertDialogDisplay(activity, "Warning !", "Images are not available.");
        }
    }
    @Override
    public void onBackPressed() {
        // The role is read fresh from the login database at each back press.
        RoleID = login.getRoleId();
        // Role 10 returns to Sub_Complaint_Tenant and every other role to SubComplaints. Both
        // paths clear the task and finish this screen.
        if(RoleID==10){
            Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The default back behaviour is never invoked. This method sets the result, starts the
            // list screen, applies the slide transition and finishes itself.
            setResult(RESULT_OK, i);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in,
                    R.anim.fadeout);
            finish();

        }else {
            Intent i = new Intent(activity, SubComplaints.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            setResult(RESULT_OK, i);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in,
                    R.anim.fadeout);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the last shared dialog and the progress dialog when the activity pauses, so
        // neither is left showing over a paused screen.
        dialog.dismiss();
        pd.dismiss();
    }
}
