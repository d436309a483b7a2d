package com.melmevio.eka.PPM;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.R;

/**
 * The assigned PPM schedules in two tabs, Day and Month, over container_body. TPM_Assigned and
 * HK_PPM_Assigned are this screen with their own title and fragments.
 * A fragment may put its scanner in place of the whole content and finish this screen after a
 * good scan, and it asks for the camera through this activity. The screen needs no extras, so it
 * restarts from its own intent.
 */
public class PPM_Assigned extends AppCompatActivity {
    /**
     * Written by Caller: the replies to Insert_PPMCheckList and Insert_PPMSignature.
     */
    public static String PPM_Checklist_Result = "", PPM_Sign_Result = "";
    protected TextView title;
    RelativeLayout rl_ibtnew, rl_reload;
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        setSupportActionBar(toolbar);
        title.setText("PPM");
        // Schedules come from the service; nothing is raised from here.
        rl_ibtnew.setVisibility(View.GONE);

        tablayout.addTab(tablayout.newTab().setText("   Day   "));
        tablayout.addTab(tablayout.newTab().setText("   Month   "));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        displayView(0);

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        rl_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * The fragment of tab 0 (Day) or 1 (Month).
     */
    protected Fragment newFragment(int position) {
        return position == 0 ? new PPM_dayfragment() : new PPM_monthfragment();
    }

    private void displayView(int position) {
        fragment = newFragment(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    /**
     * The fragments ask with ActivityCompat.requestPermissions on this activity, so the answer
     * comes here and is handed to the fragment shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * While a scanner fills the screen, container_body is gone; Back then restarts this screen,
     * which brings the lists back.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.container_body) == null) {
            finish();
            startActivity(getIntent());
        } else {
            super.onBackPressed();
        }
    }
}
