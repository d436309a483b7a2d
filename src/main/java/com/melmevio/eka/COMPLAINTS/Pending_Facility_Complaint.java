package com.melmevio.eka.COMPLAINTS;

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
 * The staff's pending complaints: FragmentListview with status 0 in a tab over container_body.
 */
public class Pending_Facility_Complaint extends AppCompatActivity {
    Dialog dialog;
    Toolbar toolbar;
    TextView title;
    RelativeLayout rl_ibtnew, rl_reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        dialog = new Dialog(this);
        setSupportActionBar(toolbar);
        title.setText("PENDING REQUESTS");
        // The toolbar's alert, profile and logout icons belong to the tenant screen.
        toolbar.findViewById(R.id.lout_icon).setVisibility(View.GONE);

        tablayout.addTab(tablayout.newTab().setText("   Pending   "));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (isConnectingToInternet(this)) {
            Fragment fragment = new FragmentListview();
            Bundle args = new Bundle();
            args.putInt("pos", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        } else {
            AlertDailogDisplay2(this, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }

        rl_ibtnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pending_Facility_Complaint.this, New_FacilityComplaint.class);
                startActivity(intent);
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
        if (id == R.id.action_back) {
            pressBack();
        } else if (id == R.id.action_home) {
            Intent i = new Intent(Pending_Facility_Complaint.this, DashBoard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void pressBack() {
        Intent i = new Intent(Pending_Facility_Complaint.this, SubComplaints.class);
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
        dialog.dismiss();
    }
}
