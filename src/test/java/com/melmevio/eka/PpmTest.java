/*
 * Drives the PPM schedule screen opened from the dashboard tile through the shared helpers of
 * SchedulesTest: the day and month tabs, the status, year and month spinners, the Start dialog,
 * the camera permission, the scan and the checklist. The tests check the rows each tab lists and
 * that the list can also be read offline from the local database. They also check that scanning
 * decides whether a checklist opens, that a saved checklist reaches the service's
 * checklist_results and marks its schedule done, and that future or done schedules only warn. Each
 * test logs in again through tile, so no screen is carried from one test to another.
 */
package com.melmevio.eka;

import android.app.AlertDialog;

import com.melmevio.eka.PPM.PPMCheckListActivity;
import com.melmevio.eka.PPM.PPM_Assigned;
import com.melmevio.eka.PPM.PPM_SqlDb;
import com.melmevio.eka.PPM.PPM_monthfragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PpmTest extends SchedulesTest {

    /** From the month's list: the row's Start, then the scan of its equipment. */
    static PPMCheckListActivity checklist(String series, String code) {
        // The month tab is position 1, and the schedule must be tapped there before Start can use
        // its dialog; the scan must name the schedule's own equipment, or no checklist activity is
        // started for next to return.
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tab(ppm, 1);
        tap(ppm, series);
        start(ppm);
        scan(ppm, code);
        return next(ppm);
    }

    @Test
    public void theMonthsAssignedSchedulesShowAndStayOffline() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tab(ppm, 1);
        // getView builds the row afresh and text flattens its labels with " | ", so each contains
        // checks one label the row shows.
        String row = text(list(ppm).getAdapter().getView(row(list(ppm), "S/101"), null, list(ppm)));
        assertTrue(row, row.contains("Chiller 1 | ") && row.contains("Chiller service") && row.contains("Assigned")
                && row.contains("Sam Staff") && row.contains("Block A, A Ground Floor, A0 Plant Room"));
        // S/104 is not listed under the status spinner's starting choice;
        // futureAndDoneSchedulesOnlyWarn finds it only after picking status 0.
        assertEquals(-1, row(list(ppm), "S/104"));

        // Offline cuts the network and points the service URL at a closed local port, so the row
        // found after picking status 0 again must come from what the screen stored locally while
        // online.
        offline(ppm);
        pick(ppm, R.id.spin_status, 0);
        assertNotEquals(-1, row(list(ppm), "S/101", "Assigned"));
    }

    @Test
    public void theDayTabShowsTodaysSchedules() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        // The day tab is the one shown on opening, and it holds exactly one schedule, at position
        // 0.
        assertEquals(1, list(ppm).getAdapter().getCount());
        assertEquals(0, row(list(ppm), "Chiller 1", "S/101"));
    }

    @Test
    public void scanningTheScheduledEquipmentOpensItsChecklist() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tap(ppm, "S/101");
        start(ppm);
        // Once the camera is granted, container_body is no longer found in the screen, while
        // aDeniedCameraKeepsTheList shows that a denial keeps it.
        assertEquals(null, ppm.findViewById(R.id.container_body));
        scan(ppm, "NEQ:AHU 2/6");
        // A code for other equipment only raises this dialog; the scanner stays, so the next scan
        // on the same screen is still handled.
        assertEquals("Wrong Equipment.", dialogText());
        scan(ppm, "NEQ:Chiller 1/5");
        PPMCheckListActivity checklist = next(ppm);
        assertTrue(ppm.isFinishing());
        // Position 1 is the second row the checklist's RecyclerView has laid out.
        assertTrue(text(item(checklist, 1)).contains("Clean condenser coils"));
    }

    @Test
    public void aFilledChecklistIsSavedAndTheScheduleDone() throws Exception {
        PPMCheckListActivity checklist = checklist("S/102", "NEQ:AHU 2/6");
        tick(checklist, 0);
        remark(checklist, 1, "Belt new last week");
        // Save takes focus from the remark field, which is when remark says the text is kept.
        save(checklist);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Checklist Saved", shadowOf(saved).getMessage().toString());
        // The entry for CheckListId 4 holds the remark typed in row 1, Done false because only row
        // 0 was ticked, and ScheduleId 102 from S/102.
        JSONObject belt = service.where("checklist_results", "CheckListId", 4).getJSONObject(0);
        assertEquals("false|Belt new last week|102", belt.get("Done") + "|" + belt.get("Remarks") + "|" + belt.get("ScheduleId"));

        // OK finishes the checklist and starts a fresh PPM_Assigned; each idle lets the started
        // screen and its load run before the next step.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PPM_Assigned again = next(checklist);
        idle();
        tab(again, 1);
        // Status position 2 is the one listing done schedules, where S/102 now shows "Check List
        // Done".
        pick(again, R.id.spin_status, 2);
        assertNotEquals(-1, row(list(again), "S/102", "Check List Done"));
    }

    @Test
    public void futureAndDoneSchedulesOnlyWarn() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tab(ppm, 1);
        pick(ppm, R.id.spin_status, 0);
        tap(ppm, "S/103");
        // S/103, the future schedule, opens no Start dialog, only this warning.
        assertEquals("Equipment not update.", dialogText());
        tap(ppm, "S/104");
        assertEquals("PPM checklist is already done.", dialogText());
    }

    @Test
    public void offlineTheChosenMonthAndYearAndStatusShow() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tab(ppm, 1);
        // A schedule kept when its month, a year and a month ago, was the current one.
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -1);
        then.add(Calendar.MONTH, -1);
        String[] date = new SimpleDateFormat("dd/MM/yyyy").format(then.getTime()).split("/");
        // The date is passed whole and also as its day, month and year parts.
        new PPM_SqlDb(ppm).insertPPM(901, 5, 0, "Chiller 1", "73", "Assigned", 1, String.join("/", date), 1, "Sam Staff", 1,
                "Chiller service", date[0], date[1], date[2], "Block A", "A Ground Floor", "A0 Plant Room", "S/901");

        offline(ppm);
        // The year spinner's position is the year minus 2012; Calendar months count from 0, so
        // adding 1 gives the month's number, e.g. 12 for December.
        pick(ppm, R.id.spin_year, then.get(Calendar.YEAR) - 2012);
        pick(ppm, R.id.spin_month, then.get(Calendar.MONTH) + 1);
        assertNotEquals(-1, row(list(ppm), "S/901", "Assigned"));
        // S/101, a schedule of the current month, is not listed for the older month.
        assertEquals(-1, row(list(ppm), "S/101"));
        pick(ppm, R.id.spin_status, 2);
        assertEquals(0, list(ppm).getAdapter().getCount());
    }

    @Test
    public void aDeniedCameraKeepsTheList() {
        PPM_Assigned ppm = tile(R.id.rl_ppm);
        tap(ppm, "S/101");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
        // The results follow CAMERA's order, so only the camera permission is denied.
        answer(ppm, 0, 0, -1);
        assertNotNull(ppm.findViewById(R.id.container_body));
    }

    @Test
    public void emptyScheduleRepliesLeaveTheListsEmpty() throws Exception {
        // Login happens before emptyReplies so it still uses the main service.
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        emptyReplies("GetPPMDaily", "GetPPMMonthly");
        dashBoard.findViewById(R.id.rl_ppm).performClick();
        // If the screen waits more than 10 s for the schedule reply, the release fills
        // PPM_monthfragment.Result with "[]" so it can carry on, and the test fails.
        withoutHanging(() -> {
            PPM_Assigned ppm = next(dashBoard);
            idle();
            assertEquals(0, list(ppm).getAdapter().getCount());
            tab(ppm, 1);
            assertEquals(0, list(ppm).getAdapter().getCount());
        }, () -> PPM_monthfragment.Result = "[]");
    }
}
