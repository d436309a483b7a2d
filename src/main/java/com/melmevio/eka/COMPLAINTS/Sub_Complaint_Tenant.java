/*
 * Hosts a screen with a toolbar, two tabs that swap a FragmentListviewTenant into container_body,
 * and buttons that open New_FacilityComplaint_teanant or New_Raised_complaint_tenant or reload the
 * screen. onCreate wires the views, picks the title from the stored role id, loads the first tab
 * when a network is connected and starts GooglePlayStoreAppVersionNameLoader. That loader's
 * background viewUpdate fills the static newVersion and vName, which onPostExecute compares to
 * drive the notification badge. The fields dialog and pd hold only the latest dialog and progress
 * dialog, and onResume and onDestroy dismiss those. Logout goes through a confirmation dialog that
 * clears notifications, the stored count and the login row before opening LoginActivity.
 */
package com.melmevio.eka.COMPLAINTS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.eka.About;
import com.melmevio.eka.LoginActivity;
import com.melmevio.eka.MyAlarmService;
import com.melmevio.eka.MyProfile;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Sub_Complaint_Tenant extends AppCompatActivity {
    Dialog dialog;
    TextView title;
    RelativeLayout rl_ibtnew, rl_ibtqrscanner, rl_reload;
    AlarmManager alarmManager;

    /**
     * newVersion and vName are written by viewUpdate on the loader's background thread and read in
     * onPostExecute on the main thread; being static, values from an earlier instance of this
     * screen remain until overwritten.
     */
    public static String result = "", newVersion = "", vName = "", token = "";

    /**
     * count is reset to 0 by the logout confirmation.
     */
    public static int count = 0, tokenID = 0;

    public static int TimerUpdate = 0;
    public static String LogOutREsult = "", ParsingData = "";
    public static String LoginResult = "";
    public static String ResultNew = "";


    /**
     * Starts hidden in onCreate and is shown with the text "1" only when the version comparison in
     * onPostExecute is negative.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView txt_badge;
    SharedPreferences pref;
    MyProgressDialog pd;
    SQLiteDatabase database;
    @SuppressLint("StaticFieldLeak")
    static RelativeLayout mnotify, logout, menu_profile;

    SharedPreferences.Editor editor;

    Sqlite_DB login;

    /**
     * Role id read from login in onCreate; 5, 1 and 7 choose the title, and any other value leaves
     * the layout's own title text.
     */
    int UserDB = 0;
    Long dbuserid = null;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;

    public static String GetComplaint_Role_Status = "";
    String Series, StatusID, OnlineOfflieSatus;
    LinearLayout lout_icon;

    /**
     * Set to this in onCreate before anything else uses it; dialogs, intents, the database helper
     * and the version loader all take it as their context.
     */
    public static Activity fa;

    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must come first, because the database helper, the dialog and the progress dialog below
        // are all built with fa.
        fa = this;
        login = new Sqlite_DB(fa);
        database = login.getWritableDatabase();

        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);

        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        title = (TextView) findViewById(R.id.title);

        dialog = new Dialog(fa);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        lout_icon = (LinearLayout) toolbar.findViewById(R.id.lout_icon);

        logout = (RelativeLayout) toolbar.findViewById(R.id.menu_logout);
        mnotify = (RelativeLayout) toolbar.findViewById(R.id.menu_notification);
        menu_profile = (RelativeLayout) toolbar.findViewById(R.id.menu_profile);
        txt_badge = (TextView) toolbar.findViewById(R.id.txt_badge);

        pd = new MyProgressDialog(fa);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        // The toolbar starts with the icon group and the notification bell visible, profile and
        // logout hidden, and the badge hidden until the version check decides whether to show it.
        setSupportActionBar(toolbar);
        lout_icon.setVisibility(View.VISIBLE);
        mnotify.setVisibility(View.VISIBLE);
        menu_profile.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        txt_badge.setVisibility(View.GONE);

        logout.setOnClickListener((View v) -> logoutapp());

        menu_profile.setOnClickListener(v ->
        {
            // This progress dialog stays up while MyProfile starts and is closed by onResume when
            // this screen comes back.
            pd = new MyProgressDialog(fa);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
            Intent in1 = new Intent(fa, MyProfile.class);
            startActivity(in1);

        });

        UserDB = login.getRoleId();
        if (UserDB == 5) {
            title.setText("REQUESTS  TENANT");

        } else if (UserDB == 1) {

            title.setText("REQUEST");
        } else if (UserDB == 7) {
            title.setText("REQUEST");
        }

        // Adding the first tab selects it, but the selection listener is attached only further
        // down, so no callback fires here; the first list is loaded explicitly below.
        tablayout.addTab(tablayout.newTab().setText("   Pending   "));
        tablayout.addTab(tablayout.newTab().setText("   Closed  "));

        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Offline, no fragment is placed and the connection dialog offers Try Again, which
        // restarts this activity; picking a tab later still loads a list.
        if (isConnectingToInternet(fa)) {
            // Show the pending list first
            Fragment fragment = new FragmentListviewTenant();
            Bundle args = new Bundle();
            // Matches what displayView passes for tab 0, so the initial list equals the one shown
            // after selecting the first tab.
            args.putInt("pos", 0);
            fragment.setArguments(args);
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container_body, fragment);
                ft.commit();
            }
        } else {
            AlertDialogDisplay2(fa,
                    "Please Make sure that Internet Connection is available.");
        }


        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                displayView(tab.getPosition());
                Log.e("selcttab", String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        // The progress dialog is shown and dismissed in the same click, right after the new screen
        // is started with NEW_TASK and a fade-in animation.
        rl_ibtnew.setOnClickListener(view -> {
            // Open the new complaint screen
            pd = new MyProgressDialog(fa);
            pd.setMessage("Loading. Please wait...");
            pd.setCancelable(false);
            pd.show();
            Intent intent = new Intent(fa, New_FacilityComplaint_teanant.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            pd.dismiss();
        });
        findViewById(R.id.rl_request).setOnClickListener(v -> startActivity(new Intent(fa, New_Raised_complaint_tenant.class)));
        // Reloading finishes this instance and starts it again with the same intent, which
        // rebuilds the tabs and repeats the version check.
        rl_reload.setOnClickListener(v -> {
            finish();
            startActivity(getIntent());
        });
        // Runs once per creation of this screen; the badge stays hidden until the result comes
        // back.
        new GooglePlayStoreAppVersionNameLoader().execute();
    }


    private void logoutapp() {
        AlertDialogDisplaylog(fa);
    }


    /**
     * Non-static inner task, so it holds this activity while viewUpdate runs; doInBackground
     * returns null on success or the exception text, and onPostExecute reads the static version
     * fields rather than that string.
     */
    public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String string = null;
            try {

                // Any exception thrown by viewUpdate, such as a page without the version element,
                // ends up here, and the static fields keep whatever they held before.
                if (!isCancelled()) {
                    viewUpdate();
                }

            } catch (Exception e) {
                string = e.toString();
            }
            return string;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            String oldAppVersion = vName;
            // Versions are compared number by number, so "1.10" is newer than "1.9".
            int result = MyAlarmService.compareVersions(oldAppVersion, newVersion);
            Log.e("Dash ", " Old v: " + oldAppVersion + ", New V: " + newVersion + ", Result: " + result);

            // If either version is still empty, the badge, bell state and click listener stay as
            // onCreate left them.
            if (!newVersion.equals("") && !oldAppVersion.equals("")) {

                // Negative result: bell enabled and badge shows "1". Zero or positive: bell
                // disabled and badge hidden.
                if (result < 0) {
                    mnotify.setEnabled(true);
                    txt_badge.setVisibility(View.VISIBLE);
                    txt_badge.setText("1");
                } else if (result == 0) {
                    mnotify.setEnabled(false);
                    txt_badge.setVisibility(View.GONE);
                } else {
                    mnotify.setEnabled(false);
                    txt_badge.setVisibility(View.GONE);
                }

                // The lambda captures this call's result, so a click acts on the comparison made
                // when the page was last fetched; opening About also resets MyAlarmService.count
                // to 0.
                mnotify.setOnClickListener(v -> {
                    if (result < 0) {

                        Intent intent = new Intent(fa, About.class);
                        intent.putExtra("new_version", newVersion);
                        intent.putExtra("old_version", oldAppVersion);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fa.startActivity(intent);
                        MyAlarmService.count = 0;
                    } else {
                        Toast.makeText(fa, "No Notification", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Runs on the loader's background thread because Jsoup performs a blocking network fetch,
     * allowed up to 12000 ms.
     */
    public void viewUpdate() {
        Document doc;
        try {

            // The base address comes from the system property eka.store.url when set, otherwise
            // from the built-in default; the package name and an English language parameter are
            // appended to it.
            doc = Jsoup.connect(System.getProperty("eka.store.url", "https://play.google.com/store/apps/details?id=") + fa.getPackageName() + "&hl=en")
                    .timeout(12000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get();
            // Takes the own text of the first div whose itemprop is softwareVersion; if no such
            // div exists, first() yields null and the call fails with an exception that propagates
            // to doInBackground.
            newVersion = String.valueOf(doc.select("div[itemprop=softwareVersion]").first().ownText());

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The installed versionName, compared against newVersion in onPostExecute.
            vName = fa.getPackageManager().getPackageInfo(fa.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab 0 passes pos 0 and tab 1 passes pos 5 to a fresh FragmentListviewTenant; any other
     * position leaves fragment null, so the container keeps its current list.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentListviewTenant();
                Bundle args = new Bundle();
                args.putInt("pos", 0);
                fragment.setArguments(args);
                break;
            case 1:
                fragment = new FragmentListviewTenant();
                Bundle args1 = new Bundle();
                args1.putInt("pos", 5);
                fragment.setArguments(args1);
                break;

            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container_body, fragment);
            ft.commit();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, for example mobile data connected
     * while Wi-Fi is down; returns false when the service or its network array is null or when
     * none is connected.
     */
    public static boolean isConnectingToInternet(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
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

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay(Context m) {
        dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        dialog.setCancelable(false);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText("Failure");

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Failure");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay2(Context m, String Message) {
        dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText("Internet Connection");

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");

        // if button is clicked, close the custom dialog
        dialogButtonOk.setOnClickListener(v -> dialog.dismiss());

        dialogButtonCancel.setOnClickListener(v -> {
            finish();
            startActivity(getIntent());
        });

        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplaylog(Context m) {
        dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText("Warning !");

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Are you sure want to Logout?");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.close1);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);

        dialogButtonOk.setOnClickListener(v -> {
            // Order on confirm: cancel all notifications, reset count and the stored Count
            // preference, delete the current user's login row, log the rows left in the login
            // table, then open LoginActivity.
            NotificationManager notifManager = (NotificationManager) fa.getSystemService(NOTIFICATION_SERVICE);
            notifManager.cancelAll();
            count = 0;
            editor.remove("Count");
            // commit writes the preference change synchronously, before the login screen starts.
            editor.commit();
            dbuserid = login.get_UserId();
            login.deleteLogin(dbuserid);
            SQLiteDatabase db = login.getWritableDatabase();
            // The cursor is read only to log the Usercode and Username of each remaining row, and
            // is closed before the screen changes.
            Cursor c = db.rawQuery("SELECT * From login", null);
            if (c.moveToFirst()) {
                do {
                    String user = c.getString(c.getColumnIndex("Usercode"));
                    String name = c.getString(c.getColumnIndex("Username"));
                    Log.e("user, name", (user + ", " + name));
                } while (c.moveToNext());
            }
            c.close();
            dialog.dismiss();
            Intent i = new Intent(fa, LoginActivity.class);
            // CLEAR_TASK with NEW_TASK starts the login screen in a cleared task, so no earlier
            // screen stays reachable through back; finish() also removes this activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
            finish();
            Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
        });

        // if button is clicked, close the custom dialog
        dialogButtonCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Same layout and button behaviour as the two-argument overload, but with a caller-supplied
     * title.
     */
    private void AlertDialogDisplay2(Context m, String Title, String Message, Boolean Status) {
        dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");

        // if button is clicked, close the custom dialog
        dialogButtonOk.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialogButtonCancel.setOnClickListener(v -> {
            finish();
            startActivity(getIntent());
        });

        dialog.show();
    }

    /**
     * Built with the platform AlertDialog and never stored in the dialog field, so onResume and
     * onDestroy do not dismiss it.
     */
    private void AlertDialogDisplay(Context m, String Title, String Message) {
        AlertDialog alertDialog = new AlertDialog.Builder(m).create();

        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", (dialog, which) -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * pd and dialog are both created in onCreate, so they are never null here. Only the dialog
     * most recently stored in the field is dismissed, and only while a network is connected, so
     * the connection warning that onCreate shows offline stays up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Closes the progress dialog left open by the profile click when the user returns from
        // MyProfile.
        pd.dismiss();
        if (isConnectingToInternet(fa))
            dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean loading = true;
        int id = item.getItemId();

        // The profile item starts MyProfile and finishes this screen; the logout item only opens
        // the confirmation dialog. Both return true to mark the item as handled.
        if (id == R.id.menu_Profile) {
            Intent i = new Intent(this, MyProfile.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
            finish();
        } else if (id == R.id.menu_logout) {
            logoutapp();
        } else {
            return super.onOptionsItemSelected(item);
        }


        return loading;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in onCreate, so neither is null here; dismissing them keeps an open
        // dialog from outliving this activity.
        pd.dismiss();
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, a press at 1.5 s exits to the home screen, but
        // a second press at 2.5 s finds the flag already cleared and shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so only two presses inside that window leave the app.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

}
