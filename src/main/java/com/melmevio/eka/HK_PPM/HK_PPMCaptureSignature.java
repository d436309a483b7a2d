package com.melmevio.eka.HK_PPM;

import android.support.v7.app.AppCompatActivity;

/**
 * The signature screen after a saved housekeeping checklist. Only
 * HK_PPMCheckListActivity.AlertDialogDisplayS, which nothing calls, opens it.
 */
public class HK_PPMCaptureSignature extends AppCompatActivity {
}
