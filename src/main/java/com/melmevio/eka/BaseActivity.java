package com.melmevio.eka;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity the complaint forms extend.
 */
public class BaseActivity extends AppCompatActivity {
}
