/*
 * Sets up the shared Pending_Facility_Complaint screen for engineering requests. It does this in
 * an instance initializer, which runs during construction and so before onCreate, so the base
 * class finds this layout, heading, tab set and form class already in place. Each tab's list comes
 * from newList. onCreate adds the QR entry point. Home and pressBack both go to DashBoard with the
 * task cleared.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.melmevio.eka.COMPLAINTS.Pending_Facility_Complaint;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

/**
 * The engineering requests: FragmentListviewEngi in tabs over container_body, one tab per status.
 * Its buttons open the two forms, by block and group or by the equipment's QR code.
 */
public class Pending_Engi_Complaints extends Pending_Facility_Complaint {
    {
        layout = R.layout.activity_pending_engi_complaints;
        heading = "ENGINEERING REQUESTS";
        tabNames = new String[]{"   Pending   ", "   Cleared   ", "   Closed   "};
        // Paired by index with tabNames: Pending 0, Cleared 15, Closed 5.
        tabStatus = new int[]{0, 15, 5};
        // The form without QR; the QR form is opened by the button set up in onCreate.
        newClass = New_Engi_Complaint_WithoutQR.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate has run.
        findViewById(R.id.rl_ibtqrscanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Pending_Engi_Complaints.this, New_EngiComplaint.class));
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
    }

    @Override
    protected Fragment newList() {
        // Each call returns a new FragmentListviewEngi.
        return new FragmentListviewEngi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action takes the same route as pressBack instead of the base handling.
        if (item.getItemId() == R.id.action_home) {
            pressBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void pressBack() {
        Intent i = new Intent(Pending_Engi_Complaints.this, DashBoard.class);
        // NO_HISTORY keeps DashBoard off the back stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        // Finishes this screen after DashBoard starts, so going back from DashBoard does not
        // return here.
        finish();
    }
}
