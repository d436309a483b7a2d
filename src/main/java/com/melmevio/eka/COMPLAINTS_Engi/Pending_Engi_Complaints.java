package com.melmevio.eka.COMPLAINTS_Engi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

/**
 * The engineering requests: FragmentListviewEngi in tabs over container_body, one tab per status.
 * Its buttons open the two forms, by block and group or by the equipment's QR code.
 */
public class Pending_Engi_Complaints extends AppCompatActivity {
    Dialog dialog;
    Toolbar toolbar;
    TextView title;
    RelativeLayout rl_ibtnew, rl_ibtqrscanner, rl_reload;
    /**
     * The status each tab sends: Pending, Cleared, Closed.
     */
    int[] tabStatus = {0, 15, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_engi_complaints);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_ibtqrscanner = (RelativeLayout) findViewById(R.id.rl_ibtqrscanner);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        dialog = new Dialog(this);
        setSupportActionBar(toolbar);
        title.setText("ENGINEERING REQUESTS");
        // The toolbar's alert, profile and logout icons belong to the tenant screen.
        toolbar.findViewById(R.id.lout_icon).setVisibility(View.GONE);

        tablayout.addTab(tablayout.newTab().setText("   Pending   "));
        tablayout.addTab(tablayout.newTab().setText("   Cleared   "));
        tablayout.addTab(tablayout.newTab().setText("   Closed   "));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (isConnectingToInternet(this)) {
            displayView(0);
        } else {
            AlertDailogDisplay2(this, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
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
                startActivity(new Intent(Pending_Engi_Complaints.this, New_Engi_Complaint_WithoutQR.class));
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
        rl_ibtqrscanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Pending_Engi_Complaints.this, New_EngiComplaint.class));
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
        rl_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * Shows the list of the tab's status.
     */
    private void displayView(int position) {
        Fragment fragment = new FragmentListviewEngi();
        Bundle args = new Bundle();
        args.putInt("pos", tabStatus[position]);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    public boolean isConnectingToInternet(Context context) {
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

    private void AlertDailogDisplay2(Context context, String Title, String Message, Boolean Status) {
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
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back || id == R.id.action_home) {
            pressBack();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void pressBack() {
        Intent i = new Intent(Pending_Engi_Complaints.this, DashBoard.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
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
        dialog.dismiss();
    }
}
