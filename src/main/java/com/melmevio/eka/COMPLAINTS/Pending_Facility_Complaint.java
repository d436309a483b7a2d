/*
 * Hosts a tabbed list screen. onCreate builds one tab per tabNames entry and, when online, shows
 * the first tab's list; choosing a tab replaces the fragment in container_body with a new list
 * whose "pos" argument is that tab's entry in tabStatus. A subclass changes the screen by setting
 * the protected fields, which onCreate reads, and by overriding newList. The new-request icon
 * opens newClass, reload restarts the activity with its own intent, and back returns to
 * SubComplaints.
 */
package com.melmevio.eka.COMPLAINTS;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

/**
 * The staff's pending complaints: FragmentListview with status 0 in a tab over container_body.
 * Pending_Engi_Complaints sets its own layout, title, tabs and form.
 */
public class Pending_Facility_Complaint extends AppCompatActivity {
    Dialog dialog;
    Toolbar toolbar;
    TextView title;
    RelativeLayout rl_ibtnew, rl_reload;
    /**
     * Read in onCreate, so a subclass must set these in field initializers or an instance
     * initializer, which run before onCreate.
     */
    protected int layout = R.layout.activity_sub__complaint__tenant;
    protected String heading = "PENDING REQUESTS";
    /**
     * Must be no longer than tabStatus, since a tab's position indexes tabStatus directly.
     */
    protected String[] tabNames = {"   Pending   "};
    /**
     * The status each tab sends.
     */
    protected int[] tabStatus = {0};
    protected Class<?> newClass = New_FacilityComplaint.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        // Created up front so that onPause can dismiss it even when no warning has been shown.
        dialog = new Dialog(this);
        setSupportActionBar(toolbar);
        title.setText(heading);
        // The toolbar's alert, profile and logout icons and the area-request tile belong to the tenant screen.
        toolbar.findViewById(R.id.lout_icon).setVisibility(View.GONE);
        findViewById(R.id.rl_request).setVisibility(View.GONE);

        for (String tabName : tabNames) {
            tablayout.addTab(tablayout.newTab().setText(tabName));
        }
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Offline, no list is loaded; the dialog's Try Again restarts this screen with the same
        // intent.
        if (SubComplaints.isConnectingToInternet(this)) {
            displayView(0);
        } else {
            dialog = Complaint_Details_Update.AlertDialogDisplay2(this, "Internet Connection", "Please Make sure that Internet Connection is available.");
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                displayView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        rl_ibtnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pending_Facility_Complaint.this, newClass);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
        rl_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Finishing and starting the same intent rebuilds the tabs and the list from
                // scratch.
                startActivity(getIntent());
            }
        });
    }

    /**
     * Shows the list of the tab's status.
     */
    private void displayView(int position) {
        // A new fragment on every call, so a tab switch never reuses the previous list's fragment.
        Fragment fragment = newList();
        Bundle args = new Bundle();
        // The tab's status goes to the list as "pos", for example 0 for the single "Pending" tab.
        args.putInt("pos", tabStatus[position]);
        fragment.setArguments(args);
        // replace removes whichever list was in container_body before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    protected Fragment newList() {
        return new FragmentListview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            pressBack();
        } else if (id == R.id.action_home) {
            Intent i = new Intent(Pending_Facility_Complaint.this, DashBoard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The dashboard opens without history and this screen finishes, so back does not
            // return here.
            startActivity(i);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void pressBack() {
        Intent i = new Intent(Pending_Facility_Complaint.this, SubComplaints.class);
        // The SubComplaints screen is opened and this one finished, so back does not return to the
        // list.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    @Override
    public void onBackPressed() {
        pressBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Never null here, since onCreate creates it before any warning can replace it.
        dialog.dismiss();
    }
}
