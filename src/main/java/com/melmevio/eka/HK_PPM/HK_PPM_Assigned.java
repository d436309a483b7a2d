package com.melmevio.eka.HK_PPM;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melmevio.eka.PPM.PPM_Assigned;

/**
 * PPM_Assigned showing the housekeeping PPM schedules. Caller's PPM_Checklist_Result and
 * PPM_Sign_Result are PPM_Assigned's, which Caller fills with the same reply.
 */
public class HK_PPM_Assigned extends PPM_Assigned {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("HK PPM");
    }

    @Override
    protected Fragment newFragment(int position) {
        return position == 0 ? new HK_PPM_dayfragment() : new HK_PPM_monthfragment();
    }
}
