/*
 * Menu screen for facility complaints: each of four tappable layouts opens its own complaint
 * screen (Pending_Facility_Complaint, Cleared_Facilty_Complaint, Closed_Facility_Complaint or
 * New_FacilityComplaint) with a fade and slide transition, briefly showing a progress dialog
 * around the launch. The toolbar item action_settingseg and the back key both go through
 * onPressBack, which starts DashBoard and ends this screen. The running instance is published
 * through the static subCmp field. The static isConnectingToInternet helper reports whether any
 * network on the device is currently connected.
 */
package com.melmevio.eka.COMPLAINTS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmevio.eka.DashBoard;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

public class SubComplaints extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it holds the most recently created instance of this screen; nothing
     * in this class resets it, even after finish.
     */
    public  static Activity subCmp;
    private Toolbar toolbar;
    Sqlite_DB login;
    public static String Counts ="";
    private MyProgressDialog pd;
    private LinearLayout libt_pending, ibt_cleared,libt_closed;
    private RelativeLayout newIbt;
    Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcomplaints_lout);
        subCmp = this;
        // Each click handler builds a new dialog and reassigns pd, so this first instance is only
        // referenced until the first tap.
        pd= new MyProgressDialog(SubComplaints.this);
        newIbt = (RelativeLayout) findViewById(R.id.ibtnew);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        login = new Sqlite_DB(this);
        libt_pending = (LinearLayout) findViewById(R.id.ibt_pending);
        ibt_cleared = (LinearLayout) findViewById(R.id.ibt_cleared);
        libt_closed = (LinearLayout) findViewById(R.id.ibt_closed);
        dialog = new Dialog(this);
        setSupportActionBar(toolbar);
        libt_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cleared and closed handlers, this one makes the dialog non-cancelable
                // and launches with FLAG_ACTIVITY_NEW_TASK; the new-complaint handler below does
                // the same.
                pd = new MyProgressDialog(SubComplaints.this);
                pd.setMessage("Loading. Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent intent = new Intent(SubComplaints.this, Pending_Facility_Complaint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                // startActivity only queues the launch and returns, so the dialog is dismissed
                // straight away in the same click, before the next screen is drawn.
                pd.dismiss();
            }
        });
        ibt_cleared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = new MyProgressDialog(SubComplaints.this);
                pd.setMessage("Loading. Please wait...");
                pd.show();
                Intent intent = new Intent(SubComplaints.this, Cleared_Facilty_Complaint.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                pd.dismiss();

            }
        });
        libt_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pd = new MyProgressDialog(SubComplaints.this);
                pd.setMessage("Loading. Please wait...");
                pd.show();
                Intent intent = new Intent(SubComplaints.this, Closed_Facility_Complaint.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                pd.dismiss();
            }
        });
        newIbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd = new MyProgressDialog(SubComplaints.this);
                pd.setMessage("Loading. Please wait...");
                pd.setCancelable(false);
                pd.show();

                Intent intent = new Intent(SubComplaints.this, New_FacilityComplaint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                pd.dismiss();
            }
        });
    }
    public static boolean isConnectingToInternet(Context context) {
        // The service constant is resolved from Context, so the method needs only the caller's
        // context and no instance of this screen.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true on the first entry whose state is CONNECTED, so Wi-Fi being down while
            // mobile data is connected still gives true; a null manager, a null array or no
            // connected entry falls through to false.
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

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_engineering_log_book, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only this item id triggers navigation; every item, including this one, is still passed
        // to super, and that result is returned.
        if (id == R.id.action_settingseg) {
            onPressBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the toolbar item and the back key. It opens DashBoard in a cleared task
     * (FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK), then finishes this screen.
     */
    private void onPressBack() {
        Intent i = new Intent(this, DashBoard.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and ends this screen, and onPressBack then still
        // starts DashBoard in a cleared task and calls finish.
        super.onBackPressed();
        onPressBack();
    }
}
