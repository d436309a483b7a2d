/*
 * Tests login, logout, password change, the profile, and the alarm that notifies complaint changes
 * and store updates. Tests start from logIn, follow started screens with next and read the latest
 * dialog with dialogText. Where a test changes a user in the service or points eka.service.url
 * elsewhere, a finally block puts the value back so the tests that follow find the same logins and
 * address. The alarm tests run MyAlarmService by hand and read notification 1 to see which title
 * it chose and which screen it opens.
 */
package com.melmevio.eka;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.eka.COMPLAINTS.Closed_Facility_Complaint;
import com.melmevio.eka.COMPLAINTS.Pending_Facility_Complaint;
import com.melmevio.eka.COMPLAINTS.Sub_Complaint_Tenant;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void staffLogsInToTheDashboardWithTheirName() {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        assertEquals("Sam Staff", text(dashBoard, R.id.textview_username_top));
    }

    @Test
    public void tenantLogsInToTheirComplaints() {
        // A tenant goes to their complaint screen instead of the dashboard.
        assertTrue(next(logIn("tenant1", "tenant123")) instanceof Sub_Complaint_Tenant);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreWarned() {
        // An empty password is warned about with its own message, separate from a wrong one.
        logIn("staff1", "");
        assertEquals("Please Enter UserName and Password", dialogText());
        logIn("staff1", "wrong");
        assertEquals("Wrong UserName and Password", dialogText());
    }

    @Test
    public void offlineLoginChecksTheStoredCredentials() {
        next(logIn("staff1", "staff123"));
        // The first online login stores the credentials. Once offline, logins are checked against
        // them, so the wrong password is refused and the right one still reaches the dashboard.
        goOffline();
        logIn("staff1", "wrong");
        assertEquals("Wrong UserName and Password", dialogText());
        assertTrue(next(logIn("staff1", "staff123")) instanceof DashBoard);
    }

    @Test
    public void offlineWithNoStoredLoginAsksForTheInternet() {
        // With no login stored yet, an offline login cannot be checked, so the app asks for the
        // connection instead.
        goOffline();
        logIn("staff1", "staff123");
        assertEquals("Please Check the Internet Connection", dialogText());
    }

    @Test
    public void firstLoginForcesAPasswordChangeAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = logIn("newuser", "newuser123");
        // A first login starts the password change with Type 1; the profile's reset, below, uses
        // Type 2.
        assertEquals(1, shadowOf(login).peekNextStartedActivity().getIntExtra("Type", 0));
        try {
            changePassword(next(login), "newuser123", "newpass1");
            assertTrue(next(logIn("newuser", "newpass1")) instanceof DashBoard);
        } finally {
            // Puts back newuser's password and LoginStatus 1 in the service, so other tests that
            // log in as newuser again get the forced change.
            service.find("users", "UserCode", "newuser").put("Password", "newuser123").put("LoginStatus", 1);
        }
    }

    @Test
    public void profileShowsTheStoredUserAndResetsThePassword() throws Exception {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        dashBoard.findViewById(R.id.menu_profile).performClick();
        MyProfile profile = next(dashBoard);
        assertEquals("Sam Staff 9000000001 staff1@example.com", text(profile, R.id.txt_name) + " "
                + text(profile, R.id.txt_mobile) + " " + text(profile, R.id.txt_emailId));
        profile.findViewById(R.id.btn_Reset).performClick();
        assertEquals(2, shadowOf(profile).peekNextStartedActivity().getIntExtra("Type", 0));
        try {
            changePassword(next(profile), "staff123", "staff456");
            // After the change, the old password is refused and the new one logs in.
            logIn("staff1", "staff123");
            assertEquals("Wrong UserName and Password", dialogText());
            assertTrue(next(logIn("staff1", "staff456")) instanceof DashBoard);
        } finally {
            service.find("users", "UserCode", "staff1").put("Password", "staff123");
        }
    }

    @Test
    public void passwordChangeChecksItsFields() {
        PasswordChange change = next(logIn("newuser", "newuser123"));
        // Three cases are checked in turn: a wrong old password, a new password equal to the old
        // one, and a confirmation that differs from the new password.
        assertEquals("Old Password is incorrect.", fillPasswords(change, "x", "a", "a"));
        assertEquals("New Password and Old Password must not be same.", fillPasswords(change, "newuser123", "newuser123", "newuser123"));
        assertEquals("Confirm Password and New Password must be same.", fillPasswords(change, "newuser123", "a", "b"));
    }

    @Test
    public void aPasswordChangeThatFailsIsToldAndKeepsTheLogin() throws Exception {
        PasswordChange change = next(logIn("newuser", "newuser123"));
        // Opening and closing a ServerSocket on port 0 yields a free port with nothing listening,
        // so calls to the service there fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("eka.service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/Service.asmx");
        try {
            fillPasswords(change, "newuser123", "newpass1", "newpass1");
            waitUntil(() -> "Failure".equals(dialogText()));
            // The failed change leaves the stored login in place with user id 3. Long.valueOf is
            // needed because get_UserId is compared as a Long.
            assertEquals(Long.valueOf(3), new Sqlite_DB(change).get_UserId());
        } finally {
            // The service address is set back even if the assertions fail.
            System.setProperty("eka.service.url", service.url());
        }
    }

    @Test
    public void aScannedCodeWithoutItsSeparatorsWarns() {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashBoard.findViewById(R.id.rl_hkppm).performClick();
        // A code with no separators, only "Fire Pump", is not taken as a location.
        dashBoard.handleResult(new Result("Fire Pump", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Wrong location", dialogText());
    }

    @Test
    public void logoutDeletesTheStoredLogin() {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        dashBoard.findViewById(R.id.menu_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(next(dashBoard) instanceof LoginActivity);
        // Logout clears the stored login, so no user id is left.
        assertNull(new Sqlite_DB(dashBoard).get_UserId());
    }

    @Test
    public void complaintChangesAreNotifiedAndOpenTheirList() throws Exception {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        // complaint 3 of staff1 was closed and not yet reported
        assertEquals(Closed_Facility_Complaint.class.getName(), fireAlarm(dashBoard, "TFM Request"));
        // Complaint 1 moved to status 15, Clear By Technician, is the next change reported, and
        // its notification opens the pending list.
        service.find("complaints", "ComplaintId", 1).put("StatusId", 15).put("Status", "Clear By Technician");
        assertEquals(Pending_Facility_Complaint.class.getName(), fireAlarm(dashBoard, "TFM Request"));
    }

    @Test
    public void aNewerStoreVersionShowsTheBadgeAndAbout() throws Exception {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        TextView badge = (TextView) dashBoard.findViewById(R.id.txt_badge);
        // The store version arrives after the dashboard opens, so the badge is polled until it
        // reads 1.
        waitUntil(() -> "1".equals(badge.getText().toString()));
        dashBoard.findViewById(R.id.menu_notification).performClick();
        About about = next(dashBoard);
        assertEquals("New Version: 1.1 Current Version: 1.0", text(about, R.id.txt_new_version) + " " + text(about, R.id.txt_old_version));
        // No complaint change is left to report, so no later "TFM Request" takes the update notice's place.
        JSONArray complaints = service.table("complaints");
        for (int i = 0; i < complaints.length(); i++) {
            complaints.getJSONObject(i).put("ReportedStatusId", complaints.getJSONObject(i).getInt("StatusId"));
        }
        assertEquals(About.class.getName(), fireAlarm(dashBoard, "Update Available"));
    }

    /** Installed 1.10 against the store's 1.9 is no update; 1.9 against 1.10 is one. */
    @Test
    public void theUpdateNoticeComparesVersionsNumberByNumber() {
        try {
            assertNull(updateNotice("1.10", "1.9"));
            assertEquals("Update Available", updateNotice("1.9", "1.10"));
        } finally {
            // Both static version strings are cleared so later alarm runs do not compare these
            // values.
            DashBoard.vName = DashBoard.newVersion = "";
        }
    }

    @Test
    public void anUnreachableServiceGivesTheExceptionText() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("eka.service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/Service.asmx");
        try {
            // CallSoap returns the exception text as its result instead of throwing, and logIn
            // then treats that reply as wrong credentials.
            assertTrue(new CallSoap().Get_LoginDetails("staff1", "staff123", "Login").startsWith("java.net.ConnectException"));
            logIn("staff1", "staff123");
            assertEquals("Wrong UserName and Password", dialogText());
        } finally {
            System.setProperty("eka.service.url", service.url());
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the three fields, presses Save and returns the latest dialog's text. changePassword
     * expects null when Save showed no dialog at once.
     */
    private static String fillPasswords(PasswordChange change, String old, String neu, String confirm) {
        ((EditText) change.findViewById(R.id.ed_oldpwd)).setText(old);
        ((EditText) change.findViewById(R.id.ed_newpwd)).setText(neu);
        ((EditText) change.findViewById(R.id.ed_confirmpwd)).setText(confirm);
        change.findViewById(R.id.btn_Save).performClick();
        return dialogText();
    }

    /** Changes the password; the success dialog's OK logs the user out. */
    private static void changePassword(PasswordChange change, String old, String neu) {
        // Valid fields show no dialog straight away; the success dialog only comes after the
        // service replies, so it is polled for.
        assertNull(fillPasswords(change, old, neu, neu));
        waitUntil(() -> "Password Updated Successfully.".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with newTask keeps only the two flags, so other flags on the intent do not
        // matter, but both must be set, which clears the back stack behind the login screen.
        assertEquals(newTask, shadowOf(change).peekNextStartedActivity().getFlags() & newTask);
        assertTrue(next(change) instanceof LoginActivity);
    }

    /** Runs the alarm's service with the installed and the store's version; the title of what it notified, or null. */
    private static String updateNotice(String installed, String store) {
        DashBoard.vName = installed;
        DashBoard.newVersion = store;
        // The service is built and its start command run directly, since Robolectric records
        // started services without running them.
        Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the one read here. cancelAll clears it so the next call sees only
        // what that call posts.
        Notification shown = shadowOf(manager).getNotification(1);
        manager.cancelAll();
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Fires DashBoard's alarm as the system would; returns the screen the titled notification opens. */
    private static String fireAlarm(DashBoard dashBoard, String title) throws Exception {
        // The first scheduled alarm's PendingIntent is sent, and the service start it asks for is
        // taken and run by hand with that intent.
        shadowOf((AlarmManager) dashBoard.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).operation.send();
        idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyAlarmService.class, start).create().startCommand(0, 0);
        NotificationManager manager = (NotificationManager) dashBoard.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        // Other titles may be posted first, so polling goes on until notification 1 carries the
        // expected title.
        waitUntil(() -> {
            shown[0] = shadowOf(manager).getNotification(1);
            return shown[0] != null && title.equals(String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TITLE)));
        });
        manager.cancelAll();
        // The content intent's saved component gives the class name that is compared.
        return shadowOf(shown[0].contentIntent).getSavedIntent().getComponent().getClassName();
    }
}
