/*
 * Only shows the activity_wp__details__update layout; it reads no extras and sets up no views or
 * listeners.
 */
package com.melmevio.eka.WP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melmevio.eka.R;

public class WP_Details_Update extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp__details__update);
    }
}
