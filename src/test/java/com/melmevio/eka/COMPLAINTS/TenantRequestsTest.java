/*
 * Follows the tenant1 user through the tenant screens against the class's service: the home's
 * request list and tabs, the raise form, the area request form, and the details and feedback
 * screens. Most tests start from home(), which logs in and builds the home from the login's
 * intent. They then move on with next() and the shared form helpers. Before every test,
 * setUpTenant resets complaint 6's rating and feedback, because the feedback test writes them and
 * the service keeps its tables for the whole class.
 */
package com.melmevio.eka.COMPLAINTS;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.melmevio.eka.LoginActivity;
import com.melmevio.eka.MyProfile;
import com.melmevio.eka.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tenant's requests from the login on: the home's lists, raising, the area request, feedback and details. */
public class TenantRequestsTest extends ComplaintScreenTest {

    @Before
    public void setUpTenant() throws Exception {
        // A rating of 0 and a null remark give each test a closed request with no feedback yet.
        // The feedback test stores a rating of 4 and a remark, which would otherwise carry over to
        // later tests.
        service.find("complaints", "ComplaintId", 6).put("Rating", 0).put("FeedBack_Remark", JSONObject.NULL);
    }

    @Test
    public void homeListsOwnRequestsByTabWithSearchRefreshProfileAndLogout() throws Exception {
        Sub_Complaint_Tenant home = home();
        // The home lists this tenant's requests: CMP-0004 is shown, CMP-0001 is not.
        assertTrue(rows(home).contains("CMP-0004 Registered Door lock stuck"));
        assertFalse(rows(home).contains("CMP-0001 Registered Corridor light not working"));
        ((EditText) home.findViewById(R.id.myFilter)).setText("lock");
        // Filtering on "lock" leaves only the row whose description contains it.
        assertEquals(Collections.singletonList("CMP-0004 Registered Door lock stuck"), rows(home));
        ((EditText) home.findViewById(R.id.myFilter)).setText("no such request");
        ((EditText) home.findViewById(R.id.myFilter)).setText("");
        // Typing a text that no row has and then clearing it must bring the full list back.
        assertTrue(rows(home).contains("CMP-0004 Registered Door lock stuck"));
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The second tab shows closed requests. idle() runs any main-thread work the tab change
        // queued.
        idle();
        assertEquals(Collections.singletonList("CMP-0006 Closed Flickering light in office"), rows(home));
        // Changes the stored description and refreshes to see it. Then it puts the original text
        // back, so other tests in the class find the row as seeded.
        service.find("complaints", "ComplaintId", 6).put("Description", "Flickering light fixed");
        pullToRefresh(home);
        assertEquals(Collections.singletonList("CMP-0006 Closed Flickering light fixed"), rows(home));
        service.find("complaints", "ComplaintId", 6).put("Description", "Flickering light in office");

        // The reload tile starts a new home screen instead of refreshing this one.
        home.findViewById(R.id.rl_reload).performClick();
        Sub_Complaint_Tenant reloaded = next(home);
        // The profile menu item opens MyProfile with the logged-in tenant's name.
        shadowOf(reloaded).clickMenuItem(R.id.menu_Profile);
        MyProfile profile = next(reloaded);
        assertEquals("Tina Tenant", text(profile, R.id.txt_name));
        // Back from the profile starts the home again.
        profile.onBackPressed();
        Sub_Complaint_Tenant back = next(profile);
        // Logout asks for confirmation, and the OK button starts the login screen.
        shadowOf(back).clickMenuItem(R.id.menu_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // Masks the flags so that only NEW_TASK is compared. Any other flags the intent carries
        // are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(back).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(next(back) instanceof LoginActivity);
    }

    @Test
    public void homeShowsItsConnectionWarningWhenOffline() {
        LoginActivity login = logIn("tenant1", "tenant123");
        // Going offline after login, but before the home is built, makes the home's connection
        // check fail when the home is created.
        goOffline();
        next(login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please Make sure that Internet Connection is available.", dialogText());
    }

    @Test
    public void homeWarnsWhenItsReloadTimesOutAndStillOpensItsRows() throws Exception {
        Sub_Complaint_Tenant home = home();
        // An open socket that never answers lets the reload's request wait until it times out.
        // try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            withServiceAt(silent, () -> pullToRefresh(home));
        }
        // A time-out gives the same warning as a missing connection.
        assertEquals("Please Make sure that Internet Connection is available.", dialogText());
        // Rows loaded before the failed reload still open their details.
        Complaint_Details details = open(home, "CMP-0004");
        assertEquals("Door lock stuck", text(details, R.id.text_userdescription));
    }

    @Test
    public void raisedRequestWithPhotosShowsUnderPendingAndTheAreaRequestThenOffersItsOwnBlocksFloors() throws Exception {
        // Two pictures, for the two ticks below.
        pictures(2);
        Sub_Complaint_Tenant home = home();
        home.findViewById(R.id.rl_ibtnew).performClick();
        New_FacilityComplaint_teanant form = next(home);
        // Back on the raise form asks for confirmation. The positive button leaves the form and
        // starts the home again.
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        home = next(form);
        home.findViewById(R.id.rl_ibtnew).performClick();
        form = next(home);
        // There are three picks for four warnings. On the last press only the description is
        // missing.
        assertWarningsInTurn(form, new String[]{"Block A", "A First Floor", "A1 Offices"},
                "Please Select any Block", "Please Select any Floor", "Please Select any Zone", "Please Enter any Description");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Window will not close");
        done(form, openPicker(form, 0, 1));
        // Submits the form, checks the success message and presses OK.
        submit(form, "Complaint Added Successfully");

        JSONObject stored = service.find("complaints", "Description", "Window will not close");
        assertEquals("A1 Offices", stored.getString("Locations"));
        assertEquals(2, service.where("complaint_images", "ComplaintId", stored.get("ComplaintId")).length());
        // Pressing OK makes the form start a new home.
        Sub_Complaint_Tenant after = next(form);
        idle();
        // The row number for a new request comes from the stored Series field.
        assertTrue(rows(after).contains(stored.get("Series") + " Registered Window will not close"));

        after.findViewById(R.id.rl_request).performClick();
        New_Raised_complaint_tenant area = next(after);
        // The area form must offer Block B and its ground floor. pick() fails if a label is not
        // offered.
        pick(area, R.id.spin_block, "Block B");
        pick(area, R.id.spin_floor, "B Ground Floor");
    }

    /** Opens the area request from the tenant home and picks Block A's first-floor offices. */
    private New_Raised_complaint_tenant areaForm() {
        Sub_Complaint_Tenant home = home();
        home.findViewById(R.id.rl_request).performClick();
        New_Raised_complaint_tenant form = next(home);
        // Each pick waits past the form's one-second window, so no pick is ignored.
        pick(form, R.id.spin_block, "Block A");
        pick(form, R.id.spin_floor, "A First Floor");
        pick(form, R.id.spin_grp, "Tenant Units");
        pick(form, R.id.spin_zone, "A1 Offices");
        return form;
    }

    @Test
    public void areaRequestShowsTheZonesUpinDetailsAndIsRaised() throws Exception {
        New_Raised_complaint_tenant form = areaForm();
        // The time, group and area fields are filled from the details of the chosen zone.
        assertEquals("15/01/2025 10:15", text(form, R.id.txt_time));
        assertEquals("Tenant Units", text(form, R.id.txt_grouparea));
        assertEquals("Unit 101", text(form, R.id.txt_areaname));
        // The status image is a TextDrawable, a ShapeDrawable whose paint colour must match the
        // app's orange colour resource.
        TextDrawable letter = (TextDrawable) ((ImageView) form.findViewById(R.id.img_status)).getDrawable();
        assertEquals(form.getResources().getColor(R.color.orange), ((ShapeDrawable) letter).getPaint().getColor());

        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Unit 101 air vent rattles");
        // Submits the request and presses OK on the success dialog.
        submit(form, "Request Added Successfully.");
        // The stored row carries the zone id of the picked zone.
        assertEquals("121", service.find("complaints", "Description", "Unit 101 air vent rattles").getString("ZoneId"));
        // Pressing OK finishes the area form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void areaRequestThatCannotBeSentIsNotReportedAsAdded() throws Exception {
        New_Raised_complaint_tenant form = areaForm();
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Unit 101 door sticks");
        withServiceAt(refused(), () -> {
            form.findViewById(R.id.btn_Add_newComplaint).performClick();
            idle();
        });
        // The refused request shows this warning, whose text has no trailing full stop, unlike the
        // home's.
        assertEquals("Please Make sure that Internet Connection is available", dialogText());
        // pd, the form's progress dialog, must not still be showing after the failure.
        assertFalse(form.pd.isShowing());
        // Nothing is stored for the request that could not be sent.
        assertNull(service.find("complaints", "Description", "Unit 101 door sticks"));
    }

    @Test
    public void closedRequestShowsItsPhotosAndTakesFeedback() {
        Complaint_Details_feedback screen = closedRequest();
        // On this screen text_Desc holds the request number, and the helpdesk field holds the
        // closing remark.
        assertEquals("CMP-0006", text(screen, R.id.text_Desc));
        assertEquals("Tube light replaced", text(screen, R.id.text_helpdeskdecription));
        // The photo button opens a dialog whose grid holds two photos.
        screen.findViewById(R.id.img_viewClear).performClick();
        idle();
        assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).getAdapter().getCount());

        ((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) screen.findViewById(R.id.ed_feedback)).setText("Bright again");
        // With both a rating and a remark set, saving shows the thanks message.
        screen.findViewById(R.id.btn_Save).performClick();
        assertEquals("Thank you for your Feedback", dialogText());
        // OK restarts the feedback screen, which must now show the saved remark and rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        Complaint_Details_feedback again = next(screen);
        idle();
        assertEquals("Bright again", text(again, R.id.text_feedback));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingbar)).getRating(), 0f);
        // Back from the feedback screen starts the tenant home.
        again.onBackPressed();
        assertTrue(next(again) instanceof Sub_Complaint_Tenant);
    }

    @Test
    public void feedbackWantsARatingAndARemark() {
        Complaint_Details_feedback screen = closedRequest();
        // The checks run in order: rating first, then remark. A rating alone still gets the remark
        // warning.
        screen.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Rate it.", dialogText());
        ((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(3);
        screen.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Enter your feedback", dialogText());
    }

    @Test
    public void pendingRequestOpensReadOnlyAndBackReturnsHome() {
        // A pending request opens the read-only details screen with its description and status.
        Complaint_Details details = open(home(), "CMP-0004");
        assertEquals("Door lock stuck", text(details, R.id.text_userdescription));
        assertEquals("Registered", text(details, R.id.text_Status));
        details.onBackPressed();
        assertTrue(next(details) instanceof Sub_Complaint_Tenant);
    }

    private static Sub_Complaint_Tenant home() {
        // Builds the home from the intent the login started, then lets its list load finish.
        Sub_Complaint_Tenant home = next(logIn("tenant1", "tenant123"));
        idle();
        return home;
    }

    /** The tenant's closed request, opened from the Closed tab, with its feedback form opened. */
    private static Complaint_Details_feedback closedRequest() {
        Sub_Complaint_Tenant home = home();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        Complaint_Details_feedback screen = open(home, "CMP-0006");
        // Opens the feedback form on the closed request's details screen.
        screen.findViewById(R.id.btn_feedback).performClick();
        return screen;
    }

    private static <T extends Activity> T open(Sub_Complaint_Tenant home, String number) {
        // The home shows both tabs' rows in list_pending_complaints, so rows are opened there
        // whichever tab is selected.
        openRow((ListView) home.findViewById(R.id.list_pending_complaints), number);
        T screen = next(home);
        // Runs the end of the opened screen's load task before the caller reads it.
        idle();
        return screen;
    }

    private static List<String> rows(Sub_Complaint_Tenant home) {
        // Reads the one list that both tabs fill.
        return rows((ListView) home.findViewById(R.id.list_pending_complaints));
    }

    /** Presses the form's submit, checks its dialog's message and presses the dialog's OK. */
    private static void submit(Activity form, String message) {
        // Pressing OK afterwards lets the form go on to whatever screen or finish follows success.
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        idle();
        assertEquals(message, dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
    }

    /** Picks as choose does, a moment after the last pick (the area request ignores a pick within a second of the last). */
    private static void pick(Activity form, int spinnerId, String label) {
        // idleFor advances the paused main looper's clock by 1.1 seconds and runs anything that
        // falls due, so this pick lands outside the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        choose(form, spinnerId, label);
    }
}
