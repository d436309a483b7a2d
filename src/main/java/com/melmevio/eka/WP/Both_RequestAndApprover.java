/*
 * Shows the work-permit home with two tiles, each starting its screen with a fade-in and slide-out
 * transition. No extras go into either intent, and this activity does not finish itself.
 */
package com.melmevio.eka.WP;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.melmevio.eka.R;

/**
 * Work-permit home: one tile opens the request form, the other the list of permits to approve.
 * WP_Request and list return here.
 */
public class Both_RequestAndApprover extends AppCompatActivity {
    Toolbar toolbar;
    RelativeLayout rl_request, rl_approver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_both_request_and_approver);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_request = (RelativeLayout) findViewById(R.id.rl_request);
        rl_approver = (RelativeLayout) findViewById(R.id.rl_approver);
        // The title is set before setSupportActionBar, so the toolbar keeps it rather than taking
        // the activity's label.
        toolbar.setTitle("WORK PERMIT");
        setSupportActionBar(toolbar);

        rl_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Both_RequestAndApprover.this, WP_Request.class);
                startActivity(intent);
                // Called right after startActivity so that this opening uses the given animations.
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
        rl_approver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are needed, because list builds its fragment itself.
                Intent intent = new Intent(Both_RequestAndApprover.this, list.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
    }
}
