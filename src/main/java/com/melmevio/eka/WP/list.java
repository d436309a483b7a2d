package com.melmevio.eka.WP;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.R;

/**
 * Hosts the work-permit list (FragmentListview) under a single tab. It needs no extras, so the
 * list's "Try Again" can restart it from its own intent.
 */
public class list extends AppCompatActivity {
    RelativeLayout rl_ibtnew, rl_reload;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);

        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_ibtnew = (RelativeLayout) findViewById(R.id.rl_ibtnew);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        title = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);

        title.setText("WORK PERMITS");
        // New requests start from the work-permit home, not from here.
        rl_ibtnew.setVisibility(View.GONE);

        tablayout.addTab(tablayout.newTab().setText("   Work Permits   "));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Fragment fragment = new FragmentListview();
        Bundle args = new Bundle();
        args.putInt("pos", 0);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container_body, fragment);
        ft.commit();

        // Reload finishes this activity and starts it again with the same intent.
        rl_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Both_RequestAndApprover.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }
}
