package com.melmevio.eka;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Update notice: shows the extras "new_version" (the store's) and "old_version" (the installed
 * one) that DashBoard's badge and MyAlarmService's notification pass.
 */
public class About extends AppCompatActivity {
    TextView txt_new_version, txt_old_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        txt_new_version = (TextView) findViewById(R.id.txt_new_version);
        txt_old_version = (TextView) findViewById(R.id.txt_old_version);

        txt_new_version.setText("New Version: " + getIntent().getStringExtra("new_version"));
        txt_old_version.setText("Current Version: " + getIntent().getStringExtra("old_version"));
    }
}
