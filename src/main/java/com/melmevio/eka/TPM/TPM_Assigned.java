package com.melmevio.eka.TPM;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melmevio.eka.PPM.PPM_Assigned;

/**
 * PPM_Assigned showing the TPM schedules.
 */
public class TPM_Assigned extends PPM_Assigned {
    /**
     * Written by Caller: the replies to Insert_TPMCheckList and Insert_TPMSignature.
     */
    public static String TPM_Checklist_Result = "", TPM_Sign_Result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("TPM");
    }

    @Override
    protected Fragment newFragment(int position) {
        return position == 0 ? new TPM_dayfragment() : new TPM_monthfragment();
    }
}
