/*
 * Home screen shown after login: it reads the stored user name from the local login table and
 * schedules a repeating one-minute broadcast while a user id is stored. It sends taps on each tile
 * to its module screen, most of them behind a progress dialog that onPause dismisses. The
 * housekeeping tile checks camera and storage permissions, then swaps the layout for a QR scanner.
 * The scan, parsed as prefix:name/id, opens the soft log book for a LOC code. A background task
 * compares the installed version name with one scraped from a store page and lights the
 * notification badge when an update is reported. Logout and scan warnings share one custom
 * two-button dialog whose Status flag decides what OK does.
 */
package com.melmevio.eka;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.COMPLAINTS.SubComplaints;
import com.melmevio.eka.COMPLAINTS_Engi.Pending_Engi_Complaints;
import com.melmevio.eka.ENERGY.QRScan;
import com.melmevio.eka.PPM.PPM_Assigned;
import com.melmevio.eka.SOFTLOGBOOK.SoftLogBook;
import com.melmevio.eka.TPM.TPM_Assigned;
import com.melmevio.eka.HK_PPM.HK_PPM_Assigned;
import com.melmevio.eka.WP.Both_RequestAndApprover;

import java.io.IOException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.jsoup.Jsoup;

public class DashBoard extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Replaced by every AlertDialogDisplay2 call, so it holds the most recent dialog; onPause
     * dismisses that one.
     */
    Dialog dialog;
    RelativeLayout  rl_ppm, rl_energy, rl_complaints,rl_tpm,rl_hkppm,rr_engirequest;
    /**
     * Static toolbar views; mnotify is also reached from the version loader, which enables it and
     * sets its click listener.
     */
    static RelativeLayout  logout, mnotify, menu_profile;
    /**
     * Reassigned by most tile clicks, so onPause dismisses only the dialog made by the latest
     * click, or the one from onCreate.
     */
    MyProgressDialog pd;
    Toolbar toolbar;
    LinearLayout lout_icon;
    /**
     * Holds this instance so listeners, the inner loader and the dialog handler can use it as
     * their Context.
     */
    public static Activity acti_dashboard;
    boolean result;
    private Sqlite_DB mHelper;
    TextView textview_username_top;
    /**
     * Only read in this class: it is sent as the DeptName extra by the TPM and engineer-request
     * tiles.
     */
    static String DeptName;
    private SQLiteDatabase dataBase;
    public static String name_top;
    /**
     * Both version strings start empty and are filled by viewUpdate on the loader's background
     * thread. onPostExecute shows the badge only when neither is still empty.
     */
    static  String newVersion = "";
    static  String vName = "";
    public static int count = 0, Timerupdate = 0;
    Long dbuserid = null;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press inside
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Request code sent with the permission request from the housekeeping tile.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    String Str_ScanResult, ScanEquipId,ScanEquipName;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    /**
     * Null until QrScanner runs; onResume and onPause only drive the camera once it exists.
     */
    private ZXingScannerView mScannerView;
    private static TextView txt_badge ;
    int val =0 ;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Must be set before the progress dialog, database helper and dialog below, which all use
        // it as their Context.
        acti_dashboard = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lout_icon = (LinearLayout) toolbar.findViewById(R.id.lout_icon);
        logout = (RelativeLayout) toolbar.findViewById(R.id.menu_logout);
        mnotify = (RelativeLayout) toolbar.findViewById(R.id.menu_notification);
        menu_profile = (RelativeLayout) toolbar.findViewById(R.id.menu_profile);
        txt_badge = (TextView) toolbar.findViewById(R.id.txt_badge);

        rl_ppm = (RelativeLayout)findViewById(R.id.rl_ppm);
        rl_energy = (RelativeLayout)findViewById(R.id.rl_energy);
        rl_complaints = (RelativeLayout)findViewById(R.id.rl_complaints);
        rl_tpm = (RelativeLayout)findViewById(R.id.rl_tpm);
        rl_hkppm = (RelativeLayout)findViewById(R.id.rl_hkppm);
        rr_engirequest = (RelativeLayout)findViewById(R.id.rr_engirequest);


        pd=new MyProgressDialog(acti_dashboard);
        mHelper = new Sqlite_DB(acti_dashboard);
        dialog = new Dialog(acti_dashboard);

        textview_username_top = (TextView) findViewById(R.id.textview_username_top);
        // A writable handle is opened here and kept in the field for the login query below.
        dataBase = mHelper.getWritableDatabase();

        lout_icon.setVisibility(View.VISIBLE);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutapp();
            }
        });
        menu_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd=new MyProgressDialog(acti_dashboard);
                pd.setMessage("Loading, Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent in1 = new Intent(acti_dashboard, MyProfile.class);
                startActivity(in1);
            }
        });
        setSupportActionBar(toolbar);

        dbuserid = mHelper.get_UserId();// get user id
        if (dbuserid != null) {
            // Fire the notification publisher every minute
            Intent notificationIntent = new Intent(this, Notification_Publisher.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every onCreate builds a matching
            // PendingIntent. setRepeating then replaces the earlier alarm instead of adding a
            // second one.
            pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long futureInMillis = SystemClock.elapsedRealtime();
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME starts counting now, so the first broadcast is due at once and then
            // every 60000 ms; it does not wake a sleeping device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, futureInMillis , 1000 * 60, pendingIntent);
        }

        // Walks every row of login and keeps the Username of the last one. With an empty table
        // name_top keeps its earlier value, which is null on a first launch.
        Cursor mCursor =  dataBase.rawQuery("SELECT * FROM login", null);
        if (mCursor.moveToFirst()) {
            do {
                name_top = (mCursor.getString(mCursor.getColumnIndex("Username")));
            } while (mCursor.moveToNext());
        }
        textview_username_top.setText(name_top);

        rl_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The dialog is left showing; onPause dismisses it once the opened screen
                    // covers this one.
                    pd=new MyProgressDialog(acti_dashboard);
                    pd.setMessage("Loading, Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                    Intent in1 = new Intent(acti_dashboard, QRScan.class);
                    startActivity(in1);
            }
        });
        rl_ppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    pd=new MyProgressDialog(acti_dashboard);
                    pd.setMessage("Loading, Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                    Intent in1 = new Intent(acti_dashboard, PPM_Assigned.class);
                    startActivity(in1);
                    // Unlike the other tiles, this one dismisses the dialog straight after
                    // startActivity instead of waiting for onPause.
                    pd.dismiss();

            }
        });

        rl_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd=new MyProgressDialog(acti_dashboard);
                pd.setMessage("Loading. Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent in1 = new Intent(acti_dashboard, SubComplaints.class);
                startActivity(in1);
            }
        });


        rl_hkppm.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View view) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum below is 0 only
                // when all three permissions are granted. For example, camera denied and storage
                // granted gives -1 + 0 + 0 = -1, so a request is made.
                int cam = ContextCompat.checkSelfPermission(DashBoard.this, Manifest.permission.CAMERA);
                int write = ContextCompat.checkSelfPermission(DashBoard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int read = ContextCompat.checkSelfPermission(DashBoard.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (cam + read + write != PackageManager.PERMISSION_GRANTED) {
                    // If the user declined any of the three before, a persistent Snackbar asks
                    // first and its ENABLE action sends the request. Otherwise the request goes
                    // out directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(DashBoard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(DashBoard.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(DashBoard.this, Manifest.permission.CAMERA) ) {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(DashBoard.this, new String[]
                                                {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA
                                                },MY_PERMISSIONS_REQUEST_CAMERA
                                        );
                            }
                        }).show();
                    } else {
                        ActivityCompat.requestPermissions(DashBoard.this, new String[]
                                        {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        },MY_PERMISSIONS_REQUEST_CAMERA
                                );

                    }
                } else {
                    Log.e("Camera Icon", "Click");
                    // The scanner opens only on a tap after all permissions are granted; the tap
                    // that triggers the permission request does not open it.
                    QrScanner(DashBoard.this);
                }
            }
        });


        rl_tpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    pd = new MyProgressDialog(acti_dashboard);
                    pd.setMessage("Loading. Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                    Intent in1 = new Intent(acti_dashboard, TPM_Assigned.class);
                    in1.putExtra("DeptName",DeptName);
                    startActivity(in1);
            }
        });

        rr_engirequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    pd = new MyProgressDialog(acti_dashboard);
                    pd.setMessage("Loading. Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                    Intent in1 = new Intent(acti_dashboard, Pending_Engi_Complaints.class);
                    in1.putExtra("DeptName",DeptName);
                    startActivity(in1);
            }
        });
        // These two tiles open their screens directly, without a progress dialog.
        findViewById(R.id.rl_hkppm_assigned).setOnClickListener(v -> startActivity(new Intent(acti_dashboard, HK_PPM_Assigned.class)));
        findViewById(R.id.rl_wp).setOnClickListener(v -> startActivity(new Intent(acti_dashboard, Both_RequestAndApprover.class)));
        // A new loader is started on every onCreate; it fills the version strings and then updates
        // the badge on the UI thread.
        new GooglePlayStoreAppVersionNameLoader().execute();
    }


    private void QrScanner(DashBoard dashBoard)
    {

        // Replaces the whole dashboard layout with a full-screen camera preview, and this activity
        // becomes the scan callback.
        val = 1;

        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        try {
            // Stopping the camera first ends further decoding while this result is handled.
            mScannerView.stopCamera();

            Str_ScanResult = rawResult.getText().trim();
            Log.e("scan result", Str_ScanResult);

            String Result1 ="LOC";

            String delimiter = "/";
            String delimiterone = ":";
            int first = Str_ScanResult.lastIndexOf(":");
            String[] temp ;
            // Expects text shaped like PREFIX:NAME/ID. For "LOC:Pump/42", temp is ["LOC",
            // "Pump/42"], temp1 is ["Pump", "42"], and "42" is sent as the equpid extra. Text
            // without ":" or "/" leaves too few parts, so indexing throws and the catch below
            // shows the wrong-location warning.
            temp = Str_ScanResult.split(delimiterone);
            String ScanPrefix =temp[0];
            String ScanNameId =temp[1];
            Log.e("EqiupemtName","Result:-"+ScanPrefix );

            int last = Str_ScanResult.lastIndexOf("/");
            String[] temp1;
            temp1 = ScanNameId.split(delimiter);
            String ScanEquipName=temp1[0];
            String ScanEquipId=temp1[1];
            Log.e("Eqiupemtname","Result:-"+ScanEquipName+","+ScanEquipId );

            mScannerView.stopCamera();

            // Only a LOC prefix opens the soft log book; any other prefix gets the warning dialog
            // with Status true, so OK only closes it.
            if(ScanPrefix.equals(Result1)) {

                if (!Str_ScanResult.isEmpty())
                {
                    pd.setMessage("Loading, Please wait...");
                    pd.show();
                    Intent i = new Intent(this, SoftLogBook.class);
                    i.putExtra("equpid", ScanEquipId);
                    startActivity(i);
                    overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                    // The dashboard finishes after opening the log book, so returning there does
                    // not come back to this scanner view.
                    finish();
                    pd.dismiss();
                }
                else {
                    AlertDialogDisplay2(this,"Warning !" , "Empty Check List",true);
                }

            }
            else {
                AlertDialogDisplay2(this,"Warning !" , " Wrong location ",true);
            }

        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from parsing or the screen change ends here and shows the same
            // warning as a wrong prefix.
            Log.e("Runtime Ex ",e.getMessage());
            AlertDialogDisplay2(this,"Warning !" , " Wrong location ",true);
        }



    }

    public void viewUpdate() {
        try {
            // The store address comes from the eka.store.url system property when set, otherwise
            // from the default shown. The package name and "&hl=en" are appended to it. The
            // version is the own text of the first div whose itemprop is softwareVersion, with a
            // 12 second timeout.
            newVersion = Jsoup.connect(System.getProperty("eka.store.url", "https://play.google.com/store/apps/details?id=") + acti_dashboard.getPackageName() + "&hl=en")
                    .timeout(12000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first()
                    .ownText();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // vName is read from the installed package, separately from the network call, so it is
            // set even when the store fetch fails with an IOException.
            vName = acti_dashboard.getPackageManager().getPackageInfo(acti_dashboard.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {
        public GooglePlayStoreAppVersionNameLoader() {

        }

        @Override
        protected String doInBackground(String... urls) {
            // Returns null after a normal run, or the exception text if viewUpdate throws.
            // onPostExecute reads the static version fields, not this value.
            String newVersion = null;
            try {
                if (!isCancelled()) {
                    viewUpdate();
                }
            } catch (Exception e) {
                newVersion = e.toString();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            final String oldAppVersion = vName ;
           // Compared number by number, so "1.9" vs "1.10" is below 0, which counts as an update
           // being available.
           final int result = MyAlarmService.compareVersions(oldAppVersion, DashBoard.newVersion);
            Log.e("Dash ", " Old v: " + oldAppVersion + ", New V: " + newVersion+", Result: "+result );
            // Runs on the UI thread after doInBackground. If either version is empty, the badge
            // and the notification click listener are left as they are.
            if (!DashBoard.newVersion.equals("")) {
                if (!oldAppVersion.equals("")) {
                    // Below zero shows a badge of "1" and enables the notification button; zero or
                    // above hides the badge and disables the button.
                    if(result < 0){
                        mnotify.setEnabled(true);
                        txt_badge.setVisibility(View.VISIBLE);
                        txt_badge.setText("1");
                    }
                    else if(result ==0){
                        mnotify.setEnabled(false);
                        txt_badge.setVisibility(View.GONE);
                    }
                    else {
                        mnotify.setEnabled(false);
                        txt_badge.setVisibility(View.GONE);
                    }

                    // The listener reads result when tapped, so only the update case opens About
                    // with both versions and resets MyAlarmService.count to 0. Because the button
                    // is disabled otherwise, the toast path is not reached by taps.
                    mnotify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(result < 0) {
                                Intent intent = new Intent(acti_dashboard, About.class);
                                intent.putExtra("new_version",DashBoard.newVersion);
                                intent.putExtra("old_version",oldAppVersion);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                acti_dashboard.startActivity(intent);
                                MyAlarmService.count = 0;
                            }else
                               Toast.makeText(acti_dashboard, "No Notification", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the
     * connectivity service or its network list is null, or when none is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    private void logoutapp() {
        // Status false makes OK carry out the logout instead of just closing the dialog.
        AlertDialogDisplay2(acti_dashboard, "Warning !", "Are you sure want to Logout?", false);
    }

    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status) {
        // A new Dialog is built on each call and stored in the field, and the listeners below
        // close that same one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);

        image.setImageResource(R.drawable.close1);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With Status true (a plain warning) OK only closes; otherwise it cancels all of
                // this app's notifications and deletes the stored login.
                if (Status) {
                    dialog.dismiss();
                    return;
                }
                // Notifications are cleared before the login is deleted, so they go away even if
                // the delete fails.
                NotificationManager notifManager = (NotificationManager) acti_dashboard.getSystemService(NOTIFICATION_SERVICE);
                notifManager.cancelAll();

                dbuserid = mHelper.get_UserId();// get user id
                result = mHelper.deleteLogin(dbuserid);
                // Only a successful delete opens the login screen. FLAG_ACTIVITY_CLEAR_TASK
                // removes every activity below it, so back cannot return to a logged-in screen. If
                // the delete fails, the dialog closes and the user stays here.
                if (result == true) {

                    Intent i = new Intent(acti_dashboard, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();

                    Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera when returning to the foreground, but only after QrScanner has
        // created the scanner view.
        if (mScannerView != null) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
        // dialog and pd are both created in onCreate, so these calls always have an object to
        // dismiss, whether or not it is showing.
        dialog.dismiss();
        pd.dismiss();

    }

    @Override
    public void onBackPressed() {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                // The second press sends the user to the home screen and finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                finish();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms, so the two presses must come within two seconds
                // to exit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }

    }
}
