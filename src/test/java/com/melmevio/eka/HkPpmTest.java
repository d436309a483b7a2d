/*
 * Tests the housekeeping PPM screens on the helpers of SchedulesTest. It covers the assigned
 * schedules list with its day and month tabs, starting a schedule by scanning its equipment, and
 * the checklist that is saved locally and then synced. Schedules are matched by series such as
 * S/301 and equipment by codes such as AHU 2/6. Some tests reach shared state directly: the local
 * HK_PPM_SqlDb rows, the service's tables and static JSON strings on the screens.
 * emptyRepliesAreNotWaitedFor sets those strings back afterwards.
 */
package com.melmevio.eka;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.melmevio.eka.HK_PPM.HK_CheckPPM;
import com.melmevio.eka.HK_PPM.HK_PPMCheckListActivity;
import com.melmevio.eka.HK_PPM.HK_PPM_Assigned;
import com.melmevio.eka.HK_PPM.HK_PPM_SqlDb;
import com.melmevio.eka.HK_PPM.HK_PPM_monthfragment;
import com.melmevio.eka.PPM.PPMCheckListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HkPpmTest extends SchedulesTest {

    /** From today's list: the row's Start, then the scan of its equipment, then its schedule. */
    static HK_PPMCheckListActivity checklist(String series, String code) {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        tap(hk, series);
        start(hk);
        scan(hk, code);
        HK_PPMCheckListActivity checklist = next(hk);
        // Position 1 chooses the schedule, such as Daily cleaning for AHU 2/6, whose checklist
        // items then fill the list.
        pick(checklist, R.id.spin_block, 1);
        return checklist;
    }

    @Test
    public void emptyRepliesAreNotWaitedFor() throws Exception {
        // Fill_Floors and GetHKPPMChecklist are made to reply empty. withoutHanging runs the steps
        // and then the reset block, so an empty reply must end the loading rather than leave the
        // screen waiting.
        emptyReplies("Fill_Floors", "GetHKPPMChecklist");
        withoutHanging(() -> {
            HK_PPMCheckListActivity checklist = checklist("S/301", "AHU 2/6");
            assertEquals(0, ((RecyclerView) checklist.findViewById(R.id.chklistvw)).getChildCount());
        }, () -> {
            // The screens keep their last replies in static strings, and these are set back to
            // "[]" so this test's empty data does not carry over.
            HK_PPM_monthfragment.Block = "[]";
            HK_PPMCheckListActivity.Checklist = "[]";
        });
        // With GetSchedules replying with an empty string, the block spinner below holds a single
        // entry.
        empty.op("GetSchedules", p -> "");
        withoutHanging(() -> {
            HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
            tap(hk, "S/301");
            start(hk);
            scan(hk, "AHU 2/6");
            assertEquals(1, ((Spinner) next(hk).findViewById(R.id.spin_block)).getCount());
        }, () -> HK_PPMCheckListActivity.Block = "[]");
    }

    @Test
    public void aRefusedCameraOpensNoScanner() {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        tap(hk, "S/301");
        // Start on the schedule dialog asks for the camera, and the answer below refuses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
        idle();
        // -1 is the platform's denied result. The list screen must stay, with its container still
        // present, instead of a scanner opening.
        answer(hk, 0, 0, -1);
        assertNotNull(hk.findViewById(R.id.container_body));
    }

    @Test
    public void offlineTheChosenMonthShowsItsKeptSchedules() {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        // A schedule for March 2024 is kept only in the local database, so the month view must
        // find it while offline.
        new HK_PPM_SqlDb(hk).insertPPM(303, 7, 1103, "Fire Pump", "1", "Registered", 1, "14/03/2024", 1, "Sam Staff", 5,
                "Pump room cleaning", "14", "03", "2024", "Block A", "A Ground Floor", "A0 Plant", "S/303");
        offline(hk);
        tab(hk, 1);
        // The year spinner is picked by position counted from 2012, so 2024 is position 12.
        pick(hk, R.id.spin_year, 2024 - 2012);
        pick(hk, R.id.spin_month, 3);
        assertNotEquals(-1, row(list(hk), "S/303", "Registered"));
    }

    @Test
    public void aFloorsSchedulesOfTheMonthShow() {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        tab(hk, 1);
        // Block position 2 is A First Floor, whose only schedule this month is S/301 on AHU 2.
        pick(hk, R.id.spin_block, 2);
        assertEquals("A First Floor", ((Spinner) hk.findViewById(R.id.spin_block)).getSelectedItem().toString());
        assertEquals(1, list(hk).getAdapter().getCount());
        assertEquals(0, row(list(hk), "AHU 2 | S/301 | " + TODAY + " 09:00", "Assigned | Block A, A First Floor, A1 Offices | Sam Staff"));
    }

    @Test
    public void theDayTabShowsTodaysSchedules() {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        // The day tab, shown when the list opens, holds today's two schedules.
        assertEquals(2, list(hk).getAdapter().getCount());
        assertNotEquals(-1, row(list(hk), "Fire Pump", "S/302"));
    }

    @Test
    public void scanningTheScheduledEquipmentOpensItsChecklist() {
        HK_PPM_Assigned hk = tile(R.id.rl_hkppm_assigned);
        tap(hk, "S/301");
        start(hk);
        scan(hk, "Fire Pump/7");
        // A code for other equipment only warns, and a second scan of the right equipment still
        // opens the checklist.
        assertEquals("Wrong Equipment.", dialogText());
        scan(hk, "AHU 2/6");
        HK_PPMCheckListActivity checklist = next(hk);
        assertEquals("Daily cleaning", ((Spinner) checklist.findViewById(R.id.spin_block)).getItemAtPosition(1).toString());
    }

    @Test
    public void anUntickedItemNeedsARemarkAndSaveKeepsTheChecklist() {
        HK_PPMCheckListActivity checklist = checklist("S/301", "AHU 2/6");
        assertTrue(text(item(checklist, 1)).contains("Empty drain tray"));
        // Only item 0 is ticked. Item 1 has neither a tick nor a remark, so the save is refused.
        tick(checklist, 0);
        save(checklist);
        assertEquals("Please Fill at least Checklist", dialogText());
        remark(checklist, 1, "Tray was dry");
        save(checklist);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, you want save and sync ?", shadowOf(ask).getMessage().toString());
        // The checklist is already written locally when the sync question shows: item 1 for
        // equipment 6 and schedule 301 is unticked and carries its remark.
        HK_CheckPPM tray = new HK_PPM_SqlDb(checklist).getChecklist(6, 301, 1).get(1);
        assertEquals("false Tray was dry", tray.isSelected() + " " + tray.getRmrk());

        // Declining to sync returns to the list, where the month tab shows S/301 as done.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        HK_PPM_Assigned hk = next(checklist);
        tab(hk, 1);
        assertNotEquals(-1, row(list(hk), "S/301", "Check List Done"));
    }

    @Test
    public void aSyncedChecklistReachesTheServiceWithoutARefusedPpmChecklistAndTheScheduleIsDone() throws Exception {
        PPMCheckListActivity refused = PpmTest.checklist("S/102", "NEQ:AHU 2/6");
        tick(refused, 0);
        tick(refused, 1);
        JSONObject schedule = service.find("ppm_schedules", "ScheduleId", 102);
        // ScheduleId is set to 0 only around the save, so the PPM checklist for S/102 is refused.
        // It is then put back for later lookups.
        schedule.put("ScheduleId", 0);
        save(refused);
        schedule.put("ScheduleId", 102);
        assertEquals("Checklist Failed To Save", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        HK_PPMCheckListActivity checklist = checklist("S/302", "Fire Pump/7");
        tick(checklist, 0);
        tick(checklist, 1);
        save(checklist);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog synced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Synchronization is Successfull", shadowOf(synced).getMessage().toString());
        JSONArray sent = service.where("checklist_results", "ScheduleId", 302);
        // Only the two items of this housekeeping checklist reach the service for schedule 302.
        assertEquals(2, sent.length());
        assertEquals("true", sent.getJSONObject(1).get("Done"));

        // After the sync, OK goes to the dashboard, and a fresh list from its tile shows S/302 as
        // done.
        synced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DashBoard dashBoard = next(checklist);
        dashBoard.findViewById(R.id.rl_hkppm_assigned).performClick();
        HK_PPM_Assigned hk = next(dashBoard);
        idle();
        tab(hk, 1);
        assertNotEquals(-1, row(list(hk), "S/302", "Check List Done"));
    }
}
