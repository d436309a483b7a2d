/*
 * Tests the work-permit flow reached from the dashboard's work-permit tile through a hub with
 * request and approver tiles. On the request form, fields are typed, dates are chosen in date
 * picker dialogs and a photo is taken through a started activity whose result carries the file
 * path. The tests then check the permit the service stores, or that no permit is added when a
 * field is empty or the photo can't be read. On the approver side, the permit list is filtered by
 * number; undecided permits open an approver screen whose decision is stored and then shows as
 * done in the list. Dialog messages are read either through dialogText or through alertText for
 * AlertDialogs.
 */
package com.melmevio.eka;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.eka.WP.Both_RequestAndApprover;
import com.melmevio.eka.WP.FragmentListview;
import com.melmevio.eka.WP.WP_Approver;
import com.melmevio.eka.WP.WP_Request;
import com.melmevio.eka.WP.list;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkPermitTest extends AppTest {

    /** Logs in and opens the work-permit tile, then the hub's tile. */
    private static <T extends Activity> T fromHub(int tile) {
        // Each call logs in afresh, so screens from an earlier call are not reused.
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        dashBoard.findViewById(R.id.rl_wp).performClick();
        Both_RequestAndApprover hub = next(dashBoard);
        hub.findViewById(tile).performClick();
        T screen = next(hub);
        idle();
        return screen;
    }

    /** Searches the permit list for the number and taps the one row left. */
    private static void open(list permits, String number) {
        ((EditText) permits.findViewById(R.id.myFilter)).setText(number);
        // Typing the number into myFilter narrows the list; it must leave exactly one row, so a
        // number that matches several permits fails here before the tap.
        ListView rows = (ListView) permits.findViewById(R.id.list_pending_WP);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
    }

    private static WP_Approver approver(String number) {
        list permits = fromHub(R.id.rl_approver);
        open(permits, number);
        WP_Approver approver = next(permits);
        idle();
        return approver;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void pickDate(Activity screen, int field, int day) {
        // Clicking the field opens the date picker, read back as the latest dialog.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is the sixth month, as the "06" in the stored dates
        // shows; BUTTON_POSITIVE then sets the field.
        picker.updateDate(2026, 5, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String alertText() {
        // Reads AlertDialog messages, such as the date warnings, which dialogText is not used for
        // here.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aRequestGoesOutWithItsTeamAndPhotoAndReturnsToTheHub() throws Exception {
        WP_Request form = fromHub(R.id.rl_request);
        // This radio button is the one stored as WorkingType "3".
        form.findViewById(R.id.radioButton3).performClick();
        pickDate(form, R.id.ed_fromDate, 10);
        pickDate(form, R.id.ed_toDate, 12);
        type(form, R.id.ed_workLoaction, "Plant Room");
        type(form, R.id.ed_comName, "Lift Co");
        type(form, R.id.ed_TeamMember, "Ann");
        // The second member is typed only after btn_addteam, and it is stored as TeamName2.
        form.findViewById(R.id.btn_addteam).performClick();
        type(form, R.id.ed_TeamMember2, "Bo");
        type(form, R.id.edit_Workinddeatils, "Motor change");
        type(form, R.id.edit_Additionalrequirement, "Crane");

        attachPhoto(form, "site.jpg");
        form.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals("Request Added Successfully.", dialogText());
        // OK on the success dialog finishes the form and returns to the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(next(form) instanceof Both_RequestAndApprover);
        JSONObject sent = service.find("work_permits", "WLocation", "Plant Room");
        assertEquals("3", sent.getString("WorkingType"));
        assertEquals("10/06/2026", sent.getString("StartDate"));
        assertEquals("12/06/2026", sent.getString("EndDate"));
        assertEquals("Bo", sent.getString("TeamName2"));
        assertEquals(1, sent.getJSONArray("Photos").length());
    }

    /** Grants the photo permissions, takes a photo and picks it as the request's photo. */
    private static File attachPhoto(WP_Request form, String name) throws Exception {
        // The permissions are granted first so btn_takephoto goes on to start the picker activity,
        // whose intent is then answered with RESULT_OK and the path in "selector_results".
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.btn_takephoto).performClick();
        File photo = new File(form.getCacheDir(), name);
        // An 80×60 image is written so the path names a real JPEG file.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(photo.getPath()))));
        return photo;
    }

    @Test
    public void aPhotoThatCannotBeReadFailsTheRequest() throws Exception {
        WP_Request form = fromHub(R.id.rl_request);
        // Every required field gets "x" so that only the photo can fail the request.
        for (int field : new int[]{R.id.ed_workLoaction, R.id.ed_comName, R.id.ed_TeamMember, R.id.edit_Workinddeatils, R.id.edit_Additionalrequirement}) {
            type(form, field, "x");
        }
        // delete returns true only if the file existed, so the attached path now points at
        // nothing.
        assertTrue(attachPhoto(form, "gone.jpg").delete());
        // The permit count before submitting must still hold afterwards, proving that nothing was
        // stored.
        int permits = service.table("work_permits").length();
        form.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals("Failure", dialogText());
        assertEquals(permits, service.table("work_permits").length());
    }

    @Test
    public void reloadingTheListShowsEachPermitOnce() {
        list permits = fromHub(R.id.rl_approver);
        ListView rows = (ListView) permits.findViewById(R.id.list_pending_WP);
        // The count is compared right after reload and again after idle, so rows added later by
        // the reload would also be caught.
        int shown = rows.getAdapter().getCount();
        ((FragmentListview) permits.getSupportFragmentManager().findFragmentById(R.id.container_body)).reload();
        assertEquals(shown, rows.getAdapter().getCount());
        idle();
        assertEquals(shown, rows.getAdapter().getCount());
    }

    @Test
    public void theToDateNeedsAFromDateFirstAndMustFallAfterIt() {
        WP_Request form = fromHub(R.id.rl_request);
        // Choosing the To date first raises a warning.
        pickDate(form, R.id.ed_toDate, 12);
        assertEquals("Please select the From Date first", alertText());

        pickDate(form, R.id.ed_fromDate, 12);
        // The same day for both is refused as well, and the To field is left empty.
        pickDate(form, R.id.ed_toDate, 12);
        assertEquals("To Date must be after the From Date", alertText());
        assertEquals("", ((TextView) form.findViewById(R.id.ed_toDate)).getText().toString());
    }

    @Test
    public void eachEmptyFieldIsWarnedInTurnAndNothingIsSent() {
        WP_Request form = fromHub(R.id.rl_request);
        int[] fields = {R.id.ed_workLoaction, R.id.ed_comName, R.id.ed_TeamMember, R.id.edit_Workinddeatils, R.id.edit_Additionalrequirement};
        String[] warnings = {"Please Enter Working Location", "Please Enter Company name", "Please Enter Team-member name",
                "Please Enter Working details", "Please Enter Additional requirement"};
        int permits = service.table("work_permits").length();
        // Each submit warns about the first field still empty; filling it lets the next submit
        // reach the next field, so fields and warnings must be in the form's checking order.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(warnings[i], dialogText());
            type(form, fields[i], "x");
        }
        assertEquals(permits, service.table("work_permits").length());
    }

    @Test
    public void theListFindsPermitsByNumberAndOpensOnlyUndecidedOnes() throws Exception {
        list permits = fromHub(R.id.rl_approver);
        // Permit 0002 is already decided, so it warns and starts no screen.
        open(permits, "0002");
        assertEquals("Already Done", dialogText());
        assertNull(shadowOf(permits).getNextStartedActivity());

        // The change is made after the list has loaded, so when the approver shows it, the details
        // must be read when the permit is opened.
        service.find("work_permits", "WPId", 1).put("Requirement", "Fire watch and gas test");
        open(permits, "0001");
        WP_Approver approver = next(permits);
        idle();
        assertEquals("Fire watch and gas test", ((TextView) approver.findViewById(R.id.edit_Additionalrequirement)).getText().toString());
    }

    @Test
    public void anApprovedPermitShowsAsDecidedInTheList() throws Exception {
        WP_Approver approver = approver("0003");
        // This radio button is the choice stored as Status "Approved".
        approver.findViewById(R.id.radioButton11).performClick();
        type(approver, R.id.edit_dec, "Go ahead");
        approver.findViewById(R.id.btn_submit).performClick();
        idle();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Request Added Successfully", shadowOf(done).getMessage().toString());
        // OK stores the decision and returns to the permit list, which next picks up.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject decided = service.find("work_permits", "WPId", 3);
        assertEquals("Approved", decided.getString("Status"));
        assertEquals("Go ahead", decided.getString("Comment"));
        list permits = next(approver);
        idle();
        // The permit just approved now opens only the "Already Done" warning.
        open(permits, "0003");
        assertEquals("Already Done", dialogText());
    }

    @Test
    public void anEmptyCommentIsWarnedAndKeepsTheApproverOpen() {
        WP_Approver approver = approver("0001");
        // Submitting with no comment only warns.
        approver.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Comments", dialogText());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(approver.isFinishing());
        assertNull(shadowOf(approver).getNextStartedActivity());
        // The stored permit still has no Comment, so nothing was sent.
        assertTrue(service.find("work_permits", "WPId", 1).isNull("Comment"));
    }
}
