/*
 * Drives the TPM schedule screen, whose lists show only after a block and then a floor are chosen
 * from spinners filled by the service. Through the SchedulesTest helpers the tests tap a schedule,
 * press Start, grant or deny the camera, scan and fill the checklist. They check the rows each tab
 * lists, that only the matching equipment opens a checklist, and that saving marks the schedule
 * done. They also check that a done schedule only warns, that the floor list follows the block
 * while the camera request is pending, and that empty block and floor replies neither hang the
 * screen nor add entries.
 */
package com.melmevio.eka;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.melmevio.eka.TPM.TPMCheckListActivity;
import com.melmevio.eka.TPM.TPM_Assigned;
import com.melmevio.eka.TPM.TPM_monthfragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TpmTest extends SchedulesTest {

    /** Block A, then its ground floor. */
    static void groundFloor(TPM_Assigned tpm) {
        // Position 1 is Block A and then its ground floor; the block comes first because the floor
        // spinner's entries follow the chosen block, as the test at the block B pick shows.
        pick(tpm, R.id.spin_block, 1);
        pick(tpm, R.id.spin_floor, 1);
    }

    @Test
    public void aFloorsSchedulesShowAfterItsBlockAndFloor() {
        // The housekeeping screen's floor list also lands in the TPM block list's slot.
        tile(R.id.rl_hkppm_assigned);
        // Position 2 of the block spinner must still be Block B after the housekeeping screen has
        // been opened first.
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        assertEquals("Block B", ((Spinner) tpm.findViewById(R.id.spin_block)).getItemAtPosition(2).toString());
        tab(tpm, 1);
        groundFloor(tpm);
        assertEquals(3, list(tpm).getAdapter().getCount());
        // Since text joins labels with " | ", this one contains checks the equipment, status, date
        // and place in that exact order in row 0.
        assertEquals(0, row(list(tpm), "Chiller 1 | Assigned | " + TODAY + " | Block A, A Ground Floor, A0 Plant Room"));
        assertNotEquals(-1, row(list(tpm), "Check List Done"));
    }

    @Test
    public void theDayTabShowsTodaysSchedulesOfTheFloor() {
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        groundFloor(tpm);
        assertEquals(1, list(tpm).getAdapter().getCount());
        assertEquals(0, row(list(tpm), "Chiller 1", TODAY));
    }

    @Test
    public void scanningTheScheduledEquipmentOpensItsChecklist() {
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        groundFloor(tpm);
        // The day tab lists only today's schedule, so its date picks the row.
        tap(tpm, TODAY);
        start(tpm);
        scan(tpm, "NEQ:Fire Pump/7");
        assertEquals("Wrong Equipment.", dialogText());
        scan(tpm, "NEQ:Chiller 1/5");
        TPMCheckListActivity checklist = next(tpm);
        // Position 0 is the first checklist row laid out.
        assertTrue(text(item(checklist, 0)).contains("Inspect compressor oil"));
    }

    @Test
    public void aFilledChecklistIsSavedAndTheScheduleDone() {
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        tab(tpm, 1);
        groundFloor(tpm);
        // 2 × 86400000 ms is two days, so the row picked is the assigned schedule dated two days
        // before today, e.g. the 13th when today is the 15th, formatted as the list shows it.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        tap(tpm, "Assigned", date);
        start(tpm);
        scan(tpm, "NEQ:Chiller 1/5");
        TPMCheckListActivity checklist = next(tpm);
        tick(checklist, 0);
        tick(checklist, 1);
        save(checklist);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        TPM_Assigned again = next(checklist);
        tab(again, 1);
        groundFloor(again);
        assertNotEquals(-1, row(list(again), "Check List Done", date));
        // Both ticked rows reach the service as checklist_results entries marked for
        // tpm_schedules.
        assertEquals(2, service.where("checklist_results", "Schedules", "tpm_schedules").length());
    }

    @Test
    public void aDoneScheduleOnlyWarns() {
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        tab(tpm, 1);
        groundFloor(tpm);
        tap(tpm, "Check List Done");
        assertEquals("TPM Checklist is Already Done", dialogText());
    }

    @Test
    public void whileTheCameraIsAskedForAnotherBlockCanBePickedAndADenialKeepsTheList() {
        TPM_Assigned tpm = tile(R.id.rl_tpm);
        groundFloor(tpm);
        tap(tpm, TODAY);
        // Start is pressed without granting, so the camera request is still pending while another
        // block is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
        pick(tpm, R.id.spin_block, 2);
        // Block B's floors replace Block A's in the floor spinner.
        assertEquals("B Ground Floor", ((Spinner) tpm.findViewById(R.id.spin_floor)).getItemAtPosition(1).toString());
        answer(tpm, 0, 0, -1);
        assertNotNull(tpm.findViewById(R.id.container_body));
    }

    @Test
    public void emptyBlockAndFloorRepliesLeaveThePlaceholders() throws Exception {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        emptyReplies("FillBlock", "FillFloor1");
        dashBoard.findViewById(R.id.rl_tpm).performClick();
        // A one-slot array lets the lambda hand out the screen it opens.
        TPM_Assigned[] tpm = new TPM_Assigned[1];
        withoutHanging(() -> {
            tpm[0] = next(dashBoard);
            idle();
        }, () -> {
            // The release fills both static replies with "[]" so a screen still waiting on them
            // can carry on.
            TPM_monthfragment.Block = "[]";
            TPM_monthfragment.Floor = "[]";
        });
        // Each spinner keeps a single entry, and neither reply adds one.
        assertEquals(1, ((Spinner) tpm[0].findViewById(R.id.spin_block)).getCount());
        assertEquals(1, ((Spinner) tpm[0].findViewById(R.id.spin_floor)).getCount());
    }
}
