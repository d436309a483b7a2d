/*
 * Supplies the TPM request names and list screen as hooks that PPMCheckListActivity's checklist
 * load, save and reopen steps call.
 */
package com.melmevio.eka.TPM;

import com.melmevio.eka.Caller;
import com.melmevio.eka.PPM.PPMCheckListActivity;

/**
 * The TPM checklist: PPMCheckListActivity with the TPM requests and list screen.
 */
public class TPMCheckListActivity extends PPMCheckListActivity {

    @Override
    protected String CheckListOp() {
        return "GetTPMCkeckList";
    }

    @Override
    protected String Insert(Caller c) throws InterruptedException {
        c.Str = "Insert_TPMCheckList";
        // join waits for the send before the static reply field is read, so the previous reply is
        // not returned.
        c.start();
        c.join();
        return TPM_Assigned.TPM_Checklist_Result;
    }

    @Override
    protected Class<?> Host() {
        return TPM_Assigned.class;
    }
}
