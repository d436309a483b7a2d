/*
 * Collects a request form and submits it through a background task. The form holds a working type,
 * a from and to date, a location, a company name, up to ten team member names, working details, an
 * additional requirement and up to five photos. onCreate fills the user header from the login
 * table, wires the radio group and both date pickers, then calls init for the buttons. Submit
 * checks connectivity and validation, then starts ReadData, whose doInBackground runs
 * AddWorkPermit. AddWorkPermit scales and Base64-encodes the photos, fills a Caller named
 * "Work_Permit_Details_Insert" and polls the static ResultNew, which onPostExecute reads to choose
 * the success or failure dialog.
 */
package com.melmevio.eka.WP;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.COMPLAINTS_Engi.ImagesSelectorActivity;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The custom dialog helpers all assign the single dialog field, so at any moment it refers to the
 * most recently shown custom dialog, and onPause dismisses only that one.
 */
public class WP_Request extends AppCompatActivity {

    /**
     * Number of team member fields shown, from 1 to 10. It is static, so the count outlives this
     * instance and a new WP_Request continues from the previous value. The add button is the only
     * code here that changes it, and it only ever raises it.
     */
    private static int countmember = 1;
    TextView textview_username_top,textview_dept,textview_email,textview_mob;
    /**
     * Static user details read in onCreate from the last row of the login table. If that table has
     * no rows, they keep whatever an earlier instance stored, or null on the first run.
     */
    public static String name_top,last_top,MobileNo,EmailId;
    String strDate,DeptName;
    /**
     * Created in onCreate before any helper runs, so that onPause always has a non-null dialog to
     * dismiss.
     */
    Dialog dialog;
    Button btn_addteam,btn_takephoto,btn_submit;
    LinearLayout lout_gridview;
    /**
     * Set to "START" in AddWorkPermit before the Caller thread starts, and read by onPostExecute
     * afterwards. Both "0" and "START" are treated as failure, and any other value is treated as
     * success.
     */
    public static String ResultNew="";
    /**
     * The ten team member inputs, in order. The add button makes the first countmember of them
     * visible and hides the rest. AddWorkPermit sends the text of all ten, whether or not they are
     * visible.
     */
    EditText ed_TeamMember,ed_TeamMember2,ed_TeamMember3,ed_TeamMember4,ed_TeamMember5,ed_TeamMember6,ed_TeamMember7,ed_TeamMember8,ed_TeamMember9,ed_TeamMember10;
    EditText ed_workLoaction,ed_comName,edit_Workinddeatils,edit_Additionalrequirement;
    SimpleDateFormat sdf_date;
    /**
     * Writable database opened in onCreate; used here only for the login query.
     */
    private SQLiteDatabase dataBase;
    private Sqlite_DB mHelper;
    private DatePickerDialog datedialog;

    public static final int PICK_FROM_GALLERY = 2;
    /**
     * Request code passed to requestPermissions when the camera and storage permissions are
     * missing.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * Static handle to this activity, set first thing in onCreate. It serves as the Context for
     * dialogs, pickers, the adapter and the image decoder, including from the background task.
     */
    public static Activity WP_Request_2;
    GridView gridview;
    /**
     * Replaced by every call to setGridviewImage. AddWorkPermit reads the selected photos back
     * from it, so its list decides which images are sent.
     */
    CustomAdapternew imgadapter;

    EditText ed_fromDate,ed_toDate;
    /**
     * Dates in dd/MM/yyyy form, sent as StartDate and EndDate. Each stays empty until its picker
     * sets it.
     */
    String str_fromDate="",str_toDate="";
    MyProgressDialog pd;


    /**
     * Placeholder values only: AddWorkPermit overwrites all of them from the inputs before they
     * are used.
     */
    String strlocation="",strcomName=" ",strdteam="",strwork=" ",strreq=" ";
    /**
     * Paths returned by the image selector. getPhoto passes them back as the initial selection, so
     * reopening the selector keeps the earlier choice.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Captured once when the activity is created. Both pickers open on this date, not on the date
     * already shown in the field.
     */
    public Calendar myCalendar = Calendar.getInstance();
    /**
     * Request code that pairs getPhoto's startActivityForResult with the branch in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Starts empty, so the first setGridviewImage call hides the photo grid. AddWorkPermit later
     * overwrites it with the adapter's photo list.
     */
    ArrayList<Spacecraftnew> cl= new ArrayList<Spacecraftnew>();

    RadioGroup rg;
    /**
     * Each flag is 1 when its input is non-empty and 0 otherwise. validation recomputes all five
     * on every call.
     */
    int flag_work=0,flag_comp=0,flag_teammem=0,flag_Workinddeatils=0,flag_Additionalrequirement=0;
    /**
     * Holds "1" to "4" for the checked radio button, or stays empty when none is checked.
     * validation does not check it.
     */
    String strWorkingType="";
    /**
     * Overwritten for each encoded photo, so after AddWorkPermit it holds the JPEG bytes of the
     * last photo processed.
     */
    byte[] byteimg=null;
    String strdteam2="",strdteam3="",strdteam4="",strdteam5="",strdteam6="",strdteam7="",strdteam8="",strdteam9="",strdteam10="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WP_Request_2  = this;
        mHelper = new Sqlite_DB(WP_Request_2);
        // The helper and the open database must exist before the login query further down runs.
        dataBase = mHelper.getWritableDatabase();
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_wp__request);
        textview_username_top = (TextView)findViewById(R.id.textview_username_top);
        textview_dept = (TextView)findViewById(R.id.textview_dept);
        textview_email = (TextView)findViewById(R.id.textview_email);
        textview_mob = (TextView)findViewById(R.id.textview_mob);
        rg = (RadioGroup) findViewById(R.id.radioGroup);
        ed_fromDate = (EditText)findViewById(R.id.ed_fromDate);
        ed_toDate = (EditText)findViewById(R.id.ed_toDate);
        ed_comName = (EditText)findViewById(R.id.ed_comName);
        ed_TeamMember = (EditText)findViewById(R.id.ed_TeamMember);
        ed_TeamMember2 = (EditText)findViewById(R.id.ed_TeamMember2);
        ed_TeamMember3 = (EditText)findViewById(R.id.ed_TeamMember3);
        ed_TeamMember4 = (EditText)findViewById(R.id.ed_TeamMember4);
        ed_TeamMember5 = (EditText)findViewById(R.id.ed_TeamMember5);
        ed_TeamMember6 = (EditText)findViewById(R.id.ed_TeamMember6);
        ed_TeamMember7 = (EditText)findViewById(R.id.ed_TeamMember7);
        ed_TeamMember8 = (EditText)findViewById(R.id.ed_TeamMember8);
        ed_TeamMember9 = (EditText)findViewById(R.id.ed_TeamMember9);
        ed_TeamMember10 = (EditText)findViewById(R.id.ed_TeamMember10);
        edit_Workinddeatils = (EditText)findViewById(R.id.edit_Workinddeatils);
        edit_Additionalrequirement = (EditText)findViewById(R.id.edit_Additionalrequirement);
        gridview = (GridView)findViewById(R.id.gridview);
        lout_gridview = (LinearLayout)findViewById(R.id.lout_gridview);
        btn_addteam = (Button)findViewById(R.id.btn_addteam);
        btn_takephoto = (Button)findViewById(R.id.btn_takephoto);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        ed_workLoaction = (EditText)findViewById(R.id.ed_workLoaction);

        // Gives onPause a dialog to dismiss even if no custom dialog has been shown yet.
        dialog = new Dialog(WP_Request_2);

        // Every row is visited and each one overwrites the static fields, so the values of the
        // last row are the ones kept.
        String query="SELECT * FROM login";
        Cursor mCursor = dataBase.rawQuery(query, null);
        if (mCursor.moveToFirst()) {
            do {
                name_top = mCursor.getString(mCursor.getColumnIndex("Username"));
                last_top = mCursor.getString(mCursor.getColumnIndex("UserId"));
                EmailId  = mCursor.getString(mCursor.getColumnIndex("EmailId"));
                MobileNo = mCursor.getString(mCursor.getColumnIndex("MobileNo"));
            } while (mCursor.moveToNext());

        }
        textview_username_top.setText(name_top);
        textview_email.setText(EmailId);
        textview_mob.setText(MobileNo);
        textview_dept.setText(DeptName);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Maps each of the four radio buttons to a one-character code. Any other id leaves
                // the previous value in place.
                switch (checkedId)
                {
                    case R.id.radioButton1:
                        strWorkingType = "1";
                        break;
                    case R.id.radioButton2:
                        strWorkingType = "2";
                        break;
                    case R.id.radioButton3:
                        strWorkingType = "3";
                        break;
                    case R.id.radioButton4:
                        strWorkingType = "4";
                        break;
                }
            }
        });


        // Two-digit day, two-digit month and four-digit year separated by slashes. This one
        // formatter both writes the date fields and parses them back when the dates are compared.
        sdf_date = new SimpleDateFormat("dd/MM/yyyy");
        strDate = sdf_date.format(new Date());
        ed_fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard and clears focus on both fields, so that tapping a date
                // field opens only the picker and not the keyboard.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_fromDate.clearFocus();
                ed_toDate.clearFocus();
                datedialog = new DatePickerDialog(WP_Request_2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newdate = Calendar.getInstance();
                        // The picker's month is zero-based, and Calendar.set expects it that way,
                        // so no adjustment is needed.
                        newdate.set(year, monthOfYear, dayOfMonth);
                        ed_fromDate.setText(sdf_date.format(newdate.getTime()));
                        str_fromDate= ed_fromDate.getText().toString();
                    }
                },myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
                // Not cancelable, so only the picker's own buttons close it.
                datedialog.setCancelable(false);
                datedialog.show();
            }
        });

        ed_toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_fromDate.clearFocus();
                ed_toDate.clearFocus();
                datedialog = new DatePickerDialog(WP_Request_2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            Calendar newdate = Calendar.getInstance();
                            newdate.set(year, monthOfYear, dayOfMonth);

                            // The from date must be chosen first. Any text of two or more
                            // characters counts as set, and otherwise the to field is cleared with
                            // a warning.
                            if (ed_fromDate.getText().length() > 1)
                            {
                                // The chosen to date is written to the field first so that both
                                // dates can be parsed back through the same formatter and
                                // compared.
                                ed_toDate.setText(sdf_date.format(newdate.getTime()));
                                str_toDate = ed_toDate.getText().toString();
                                str_fromDate = ed_fromDate.getText().toString();

                                Date fromdate = sdf_date.parse(str_fromDate);
                                Date todate   = sdf_date.parse(str_toDate);

                                // after() is strict, so a to date equal to the from date takes the
                                // else branch: the warning is shown and the to field is cleared.
                                // Only a later day is kept.
                                if (todate.after(fromdate))
                                {
                                    ed_toDate.setText(sdf_date.format(newdate.getTime()));
                                    str_toDate = ed_toDate.getText().toString();
                                }
                                else
                                {
                                    // Uses the three-argument overload, which builds a platform
                                    // AlertDialog rather than the custom layout.
                                    AlertDialogDisplay(WP_Request_2,getResources().getString(R.string.warning),getResources().getString(R.string.TDlessTD));
                                    ed_toDate.setText("");
                                }
                            }
                            else
                            {
                                AlertDialogDisplay(WP_Request_2,getResources().getString(R.string.warning),getResources().getString(R.string.PFromDatefst));
                                ed_toDate.setText("");
                            }
                        }
                        catch (ParseException ex)
                        {
                            // Parsing fails only if a field holds text the formatter cannot read.
                            // The failure is just logged and the fields are left as they are.
                            ex.printStackTrace();
                            Log.e("Date Exception"," "+ex.getMessage());
                        }
                    }
                },myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
                datedialog.setCancelable(false);
                datedialog.show();
            }
        });

        // init wires the photo, add-member and submit buttons. setGridviewImage then runs with the
        // still-empty cl, which hides the grid until photos are picked.
        init();
        setGridviewImage(cl);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the image selector's result with RESULT_OK is handled. A cancelled selection leaves
        // filePaths and the grid unchanged.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Replaces the earlier selection entirely instead of appending to it.
            filePaths  = data.getStringArrayListExtra("selector_results");
            assert filePaths != null;
            ArrayList<Spacecraftnew> spacecrafts = new ArrayList<Spacecraftnew>();
            try {
                for (String path : filePaths) {
                    final Spacecraftnew s = new Spacecraftnew();
                    // Uses the text after the last slash as the name. A path with no slash gives
                    // lastIndexOf -1, so the whole path becomes the name.
                    s.setName(path.substring(path.lastIndexOf("/") + 1));
                    s.setUri(Uri.fromFile(new File(path)));
                    spacecrafts.add(s);
                }
                // Rebuilds the grid from the new list. A Toast then shows how many photos were
                // picked.
                setGridviewImage(spacecrafts);
                Toast.makeText(this, "Total = "+ String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // Passed on to super for every request code, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the grid's container only when the list has items, then always installs a new adapter
     * for the list, even an empty one.
     */
    private void setGridviewImage(ArrayList<Spacecraftnew> list) {
       if(list.size()>0){
            lout_gridview.setVisibility(View.VISIBLE);
        } else {
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapternew(WP_Request_2, list);
        gridview.setAdapter(imgadapter);
    }


    public void init()
    {
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three permissions are granted. For example, camera granted but both storage
                // permissions denied gives -2, which leads to the request path.
                int result= ContextCompat.checkSelfPermission(WP_Request_2, Manifest.permission.CAMERA)+
                        ContextCompat.checkSelfPermission(WP_Request_2, Manifest.permission.WRITE_EXTERNAL_STORAGE)+
                        ContextCompat.checkSelfPermission(WP_Request_2, Manifest.permission.READ_EXTERNAL_STORAGE);

                if((result==PackageManager.PERMISSION_GRANTED)){
                    getPhoto();
                }else{
                    // When the platform advises explaining any one of the three permissions, an
                    // indefinite Snackbar asks first and its ENABLE action makes the request.
                    // Otherwise all three are requested at once.
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(WP_Request_2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                            (ActivityCompat.shouldShowRequestPermissionRationale(WP_Request_2, Manifest.permission.READ_EXTERNAL_STORAGE)) ||
                            (ActivityCompat.shouldShowRequestPermissionRationale(WP_Request_2, Manifest.permission.CAMERA)))
                    {
                        Snackbar.make(WP_Request_2.findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() { @Override public void onClick(View v) { ActivityCompat.requestPermissions(WP_Request_2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, MY_PERMISSIONS_REQUEST_CAMERA); } }).show();
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(WP_Request_2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                }
            }
        });

        btn_addteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Raises the count by one per tap up to 10. At 10 the count stays put, so further
                // taps only reapply the visibility for ten fields.
                if (countmember < 10)
                {
                    countmember++;
                } else if(countmember == 10) {
                    countmember = 10;
                }
                Log.e("AddCount"," "+countmember);

                // Shows fields 1 to countmember and hides the rest. For example, a count of 3
                // shows the first three inputs and hides inputs 4 to 10.
                if (countmember == 10) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.VISIBLE);
                    ed_TeamMember7.setVisibility(View.VISIBLE);
                    ed_TeamMember8.setVisibility(View.VISIBLE);
                    ed_TeamMember9.setVisibility(View.VISIBLE);
                    ed_TeamMember10.setVisibility(View.VISIBLE);
                } else if(countmember == 9) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.VISIBLE);
                    ed_TeamMember7.setVisibility(View.VISIBLE);
                    ed_TeamMember8.setVisibility(View.VISIBLE);
                    ed_TeamMember9.setVisibility(View.VISIBLE);
                    ed_TeamMember10.setVisibility(View.GONE);
                } else if(countmember == 8) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.VISIBLE);
                    ed_TeamMember7.setVisibility(View.VISIBLE);
                    ed_TeamMember8.setVisibility(View.VISIBLE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);
                } else if(countmember == 7) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.VISIBLE);
                    ed_TeamMember7.setVisibility(View.VISIBLE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);
                } else if(countmember == 6) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.VISIBLE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);
                } else if(countmember == 5) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.VISIBLE);
                    ed_TeamMember6.setVisibility(View.GONE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);
                }
                else if(countmember == 4) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.VISIBLE);
                    ed_TeamMember5.setVisibility(View.GONE);
                    ed_TeamMember6.setVisibility(View.GONE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);

                }else if(countmember == 3) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.VISIBLE);
                    ed_TeamMember4.setVisibility(View.GONE);
                    ed_TeamMember5.setVisibility(View.GONE);
                    ed_TeamMember6.setVisibility(View.GONE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);
                } else if(countmember == 2) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.VISIBLE);
                    ed_TeamMember3.setVisibility(View.GONE);
                    ed_TeamMember4.setVisibility(View.GONE);
                    ed_TeamMember5.setVisibility(View.GONE);
                    ed_TeamMember6.setVisibility(View.GONE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);

                }else if(countmember == 1) {
                    ed_TeamMember.setVisibility(View.VISIBLE);
                    ed_TeamMember2.setVisibility(View.GONE);
                    ed_TeamMember3.setVisibility(View.GONE);
                    ed_TeamMember4.setVisibility(View.GONE);
                    ed_TeamMember5.setVisibility(View.GONE);
                    ed_TeamMember6.setVisibility(View.GONE);
                    ed_TeamMember7.setVisibility(View.GONE);
                    ed_TeamMember8.setVisibility(View.GONE);
                    ed_TeamMember9.setVisibility(View.GONE);
                    ed_TeamMember10.setVisibility(View.GONE);

                }

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Connectivity is checked before validation, so with no network the user sees the
                // connection dialog even when the form has empty fields.
                if(onCheckConnectivity(WP_Request_2))
                {
                    if (validation())
                        {
                            // A new ReadData task is started on every valid tap; the progress
                            // dialog covers the screen while it runs.
                            new ReadData().execute();
                    }
                } else if(!onCheckConnectivity(WP_Request_2))
                {
                    // Two-button dialog: OK only closes it, and "Try Again" restarts the whole
                    // activity.
                    AlertDialogDisplay2(WP_Request_2,"Internet Connection","Please Make sure that Internet Connection is available",false);
                }


            }
        });


    }


    /**
     * Runs from ReadData.doInBackground, off the UI thread. It reads every input, encodes up to
     * five photos, fills a Caller and blocks until ResultNew changes or the Caller thread ends. An
     * IOException from reading a photo propagates to doInBackground before the Caller is created.
     */
    private void AddWorkPermit() throws IOException
    {

        strlocation    = ed_workLoaction.getText().toString();
        strcomName = ed_comName.getText().toString();
        strwork    = edit_Workinddeatils.getText().toString();
        strreq     = edit_Additionalrequirement.getText().toString();

        // All ten member inputs are read whatever their visibility. A hidden input that was never
        // typed in gives an empty string.
        strdteam  = ed_TeamMember.getText().toString();
        strdteam2 = ed_TeamMember2.getText().toString();
        strdteam3 = ed_TeamMember3.getText().toString();
        strdteam4 = ed_TeamMember4.getText().toString();
        strdteam5 = ed_TeamMember5.getText().toString();
        strdteam6 = ed_TeamMember6.getText().toString();
        strdteam7 = ed_TeamMember7.getText().toString();
        strdteam8 = ed_TeamMember8.getText().toString();
        strdteam9 = ed_TeamMember9.getText().toString();
        strdteam10 = ed_TeamMember10.getText().toString();

        // Site and user ids come from the database helper and are sent with the request.
        String siteId = mHelper.get_SiteID().toString();
        String UserId = mHelper.get_UserId().toString();

        // Slots for up to five photos. Any slot without a photo is sent as an empty string.
        String img1="",img2="",img3="",img4="",img5="";

        // With no photos in the adapter, the loop is skipped and all five image strings stay
        // empty.
        int count = imgadapter.getCount();

        if(count != 0)
        {
            cl = imgadapter.getPhoto();

            // Each index from 0 to 4 fills its own slot, so a sixth or later photo would be
            // skipped. The selector is opened with a maximum of five.
            for(int p=0;p<cl.size();p++)
            {
                if(p==0){
                    Spacecraftnew imglist = cl.get(p);
                    Uri u=imglist.getUri();

                    Bitmap b = getBitmapFromUri(u);

                    // Scales to a width of 512 and keeps the aspect ratio, truncating the height.
                    // For example, 4000 by 3000 gives 3000 × 512 / 4000 = 384, so 512 by 384.
                    // Images narrower than 512 are enlarged the same way.
                    int nh = (int) ( b.getHeight() * (512.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 512, nh, true);
                    // byteimg and img1 come from two separate JPEG compressions of the same scaled
                    // bitmap, both at quality 40.
                    byteimg = getBytes(b);
                    // Base64.DEFAULT breaks the output into lines with newline characters, so the
                    // string sent contains line breaks.
                    img1 = BitMapToString(b);
                    Log.e("Img1 ",img1);

                }

                if(p==1){
                    Spacecraftnew imglist = cl.get(p);
                    Uri u=imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);

                    int nh = (int) ( b.getHeight() * (512.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 512, nh, true);
                    byteimg = getBytes(b);
                    img2 = BitMapToString(b);
                    Log.e("Img2 ",img2);
                }

                if(p==2){
                    Spacecraftnew imglist = cl.get(p);
                    Uri u=imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);

                    int nh = (int) ( b.getHeight() * (512.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 512, nh, true);
                    byteimg = getBytes(b);
                    img3 = BitMapToString(b);
                    Log.e("Img3 ",img3);
                }

                if(p==3){
                    Spacecraftnew imglist = cl.get(p);
                    Uri u=imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);

                    int nh = (int) ( b.getHeight() * (512.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 512, nh, true);
                    byteimg = getBytes(b);
                    img4 = BitMapToString(b);
                    Log.e("Img4 ",img4);
                }

                if(p==4){
                    Spacecraftnew imglist = cl.get(p);
                    Uri u=imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);

                    int nh = (int) ( b.getHeight() * (512.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 512, nh, true);
                    byteimg = getBytes(b);
                    img5 = BitMapToString(b);
                    Log.e("Img5 ",img5);
                }

            }

        }

        try{
            // The literal "START" serves as the marker the wait loop below compares against.
            ResultNew="START";
            // WPId "0" and StatusId "1" are fixed values on every request. All other fields come
            // from the form, the dates and the helper.
            Caller clr		= new Caller();

            clr.WPId        = "0";
            clr.SiteIdd     = siteId;
            clr.WorkingType = strWorkingType;
            clr.StartDate   = str_fromDate;
            clr.EndDate     = str_toDate;
            clr.WLocation   = strlocation;
            clr.CompanyName = strcomName;
            clr.TeamName1   = strdteam;
            clr.TeamName2   = strdteam2;
            clr.TeamName3   = strdteam3;
            clr.TeamName4   = strdteam4;
            clr.TeamName5   = strdteam5;
            clr.TeamName6   = strdteam6;
            clr.TeamName7   = strdteam7;
            clr.TeamName8   = strdteam8;
            clr.TeamName9   = strdteam9;
            clr.TeamName10  = strdteam10;
            clr.Image1      = img1;
            clr.Image2      = img2;
            clr.Image3      = img3;
            clr.Image4      = img4;
            clr.Image5      = img5;
            clr.WDetails    = strwork;
            clr.Requirement = strreq;
            clr.StatusId    = "1";
            clr.UserId      = UserId;

            // MethodName and Str are both given the same operation name.
            clr.MethodName="Work_Permit_Details_Insert";
            clr.Str="Work_Permit_Details_Insert";

            // join on a thread that has not started returns at once, because isAlive is false. The
            // actual wait is the polling loop below.
            clr.join();
            clr.start();

            // wait until the Caller thread has replaced ResultNew with the response, or has ended
            while(ResultNew == "START" && clr.isAlive())
            {
                try{
                    // Polls every 10 ms. An interruption is swallowed and polling continues.
                    Thread.sleep(10);
                }catch(Exception ex){}
            }

            Log.e("WP ","Insert WP Response: "+ResultNew);


        }catch(Exception ex){  Log.e("Exception "," WP Insert  Error "+ex.getMessage()); }


    }


    /**
     * Every call recomputes all five flags, shows a warning for only the first empty input in the
     * order location, company, first team member, working details, additional requirement, and
     * returns true only if all five are non-empty. The test is an exact match with "", so input of
     * only spaces passes. Dates, working type and photos are not checked.
     */
    public boolean validation() {

        if (!ed_workLoaction.getText().toString().equals(""))
        {
            flag_work = 1;
        } else
        {
            flag_work = 0;
        }

        if (!ed_comName.getText().toString().equals(""))
        {
            flag_comp = 1;
        } else
        {
            flag_comp = 0;
        }

        if (!ed_TeamMember.getText().toString().equals(""))
        {
            flag_teammem = 1;
        } else
        {
            flag_teammem = 0;
        }

        if (!edit_Workinddeatils.getText().toString().equals(""))
        {
            flag_Workinddeatils = 1;
        } else
        {
            flag_Workinddeatils = 0;
        }

        if (!edit_Additionalrequirement.getText().toString().equals(""))
        {
            flag_Additionalrequirement = 1;
        } else
        {
            flag_Additionalrequirement = 0;
        }


        if (flag_work == 0)
        {
            // This is the four-argument overload, which uses the custom one-button layout with a
            // warning icon.
            AlertDialogDisplay(WP_Request_2, "Warning !", "Please Enter Working Location", false);
        } else if (flag_comp == 0)
        {
            AlertDialogDisplay(WP_Request_2, "Warning !", "Please Enter Company name", false);
        } else if (flag_teammem == 0)
        {
            AlertDialogDisplay(WP_Request_2, "Warning !", "Please Enter Team-member name", false);
        } else if (flag_Workinddeatils == 0)
        {
            AlertDialogDisplay(WP_Request_2, "Warning !", "Please Enter Working details", false);
        } else if (flag_Additionalrequirement == 0)
        {
            AlertDialogDisplay(WP_Request_2, "Warning !", "Please Enter Additional requirement", false);
        }

        // The alerts above do not stop the method. This final check alone decides the return
        // value.
        if (flag_work == 1 && flag_comp ==1 && flag_teammem == 1 && flag_Workinddeatils == 1 && flag_Additionalrequirement == 1)
        {
            return true;
        }

        return false;

    }


    /**
     * Opens the image selector with the current selection. Its result comes back through
     * onActivityResult under REQUEST_CODE.
     */
    private void getPhoto(){
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 200);
        // show camera or not
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);

        // start the selector
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Opens the Uri for reading through the content resolver and decodes the full-size bitmap. The
     * descriptor is closed after decoding. A failed open throws IOException to AddWorkPermit, and
     * BitmapFactory returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException
    {
        ParcelFileDescriptor parcelFileDescriptor = WP_Request_2.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }
    /**
     * JPEG at quality 40, returned as raw bytes. The result is stored only in byteimg.
     */
    public static byte[] getBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }
    /**
     * Same JPEG quality-40 compression as getBytes, but the bytes are returned as a Base64 string
     * to send as an image field.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Returns true as soon as any network reports CONNECTED. With no ConnectivityManager, no
     * network list or no connected network, it returns false.
     */
    public boolean onCheckConnectivity(Context c)
    {
        ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();
            if(netInfo != null){
                for(int i =0 ; i < netInfo.length;i++){
                    if(netInfo[i].getState()== NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs AddWorkPermit,
     * and onPostExecute dismisses the dialog and picks the outcome from the static ResultNew, not
     * from the task's return value.
     */
    private class ReadData extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Stored in the pd field so that onPostExecute can dismiss the same dialog.
            pd = new MyProgressDialog(WP_Request_2);
            pd.setMessage("Loading, Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            try {
                AddWorkPermit();
            } catch (IOException e) {
                e.printStackTrace();
                // A photo that cannot be read stops the submit before anything is sent
                ResultNew = "0";
            }
            // The empty return value is not used; the outcome is passed through ResultNew.
            return "";
        }

        @Override
        protected void onPostExecute(String rslt)
        {
            super.onPostExecute(rslt);
            // Dismissed before either outcome dialog is shown.
            pd.dismiss();
            // The response "0", or "START" left when the Caller thread ended without a response,
            // counts as failure. Any other value in ResultNew shows the success dialog.
            if(!ResultNew.equals("0") && !ResultNew.equals("START"))
            {
                    AlertDialogDisplay3(WP_Request_2,"Success !", "Request Added Successfully.", false);
                    // ResultNew is cleared only after success; after a failure it still holds "0" or "START".
                    ResultNew="";
            }
            else
            {
                pd.dismiss();
                // Same title and message, shown through the custom one-button dialog.
                AlertDialogDisplay(WP_Request_2, "Failure", "Failure", false);
            }
        }
    }


    /**
     * Custom two-button dialog. OK only closes it, and the second button, relabelled "Try Again",
     * restarts the activity. The Status argument is never read.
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

                // finish followed by startActivity(getIntent()) relaunches this screen with the
                // same intent, so onCreate runs again and the form starts empty. The static
                // countmember and user fields keep their values.
                finish();
                startActivity(getIntent());

            }
        });
        dialog.show();
    }

    /**
     * One-button custom dialog with a warning icon. It is used for validation warnings and for the
     * failure result.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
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
     * Success dialog with a green title and message. Its OK button opens Both_RequestAndApprover
     * as a new task and finishes this activity, so the user cannot return to the submitted form
     * with back.
     */
    private void AlertDialogDisplay3(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        text2.setTextColor(getResources().getColor(R.color.green));
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        text.setTextColor(getResources().getColor(R.color.green));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent i = new Intent(WP_Request_2,Both_RequestAndApprover.class);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });
        dialog.show();
    }


    /**
     * Platform AlertDialog with one negative "OK" button, used for the date-range warnings. The
     * handler dismisses it through the captured alertDialog.
     */
    private void AlertDialogDisplay(Context context,String Title,String msg)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"OK",  new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the same confirmation as onBackPressed. Yes opens Both_RequestAndApprover with the
     * slide and fade animation and finishes this activity, while No only closes the dialog.
     */
    private void onPressBack()
    {

        AlertDialog alertDialog = new AlertDialog.Builder(WP_Request.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(WP_Request.this,Both_RequestAndApprover.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Called right after startActivity so that the animation applies to this move to
                // Both_RequestAndApprover.
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Replaces the default back behaviour: nothing closes until the user confirms. Yes goes to
     * Both_RequestAndApprover and finishes this activity, and No leaves the form as it is.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(WP_Request.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent i = new Intent(WP_Request.this,Both_RequestAndApprover.class);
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
     * Dismisses the dialog the dialog field currently refers to so that it does not stay attached
     * to a paused window. Its value is set in onCreate and is never cleared, so it is never null
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
    }

}
