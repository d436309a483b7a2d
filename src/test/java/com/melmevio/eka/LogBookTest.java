/*
 * Tests the soft log book. A location code scanned from the dashboard opens SoftLogBook with that
 * location's checklist. Each item is ticked or given a remark, and saving asks to sync the rows to
 * the service. The scan helper grants the permissions the scanner asks for and hands the code
 * straight to DashBoard.handleResult. The items helper idles before it reads the list's rows.
 * Other tests cover a code of the wrong kind, unfilled items, a failed user lookup and opening
 * while offline.
 */
package com.melmevio.eka;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.eka.SOFTLOGBOOK.SoftLogBook;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LogBookTest extends AppTest {

    @Test
    public void aLocationCodeOpensItsChecklistWhoseSavedItemsTheNextChecklistShows() throws Exception {
        SoftLogBook book = next(scan(next(logIn("staff1", "staff123")), "LOC:Reception Washroom/1"));
        assertEquals("A0 Lobby/Reception Washroom", ((TextView) book.findViewById(R.id.location)).getText().toString());
        RecyclerView list = (RecyclerView) book.findViewById(R.id.chklistvw);
        // The two items show in this order, so child 0 is Floor mopped and child 1 is Soap
        // refilled.
        assertEquals("Floor mopped, Soap refilled", items(list));
        list.getChildAt(0).findViewById(R.id.chkbx).performClick();
        EditText remark = (EditText) list.getChildAt(1).findViewById(R.id.edtrmrk);
        // The remark field gets focus before its text is set, as a tap would give it.
        remark.requestFocus();
        remark.setText("Soap out of stock");
        book.findViewById(R.id.btnChkSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sync reply is polled for with waitUntil instead of a single idle.
        waitUntil(() -> "Synchronization is Successfull.".equals(dialogText()));
        JSONArray saved = service.table("location_checklists");
        // Each saved row reads CheckId/StatusId/Remark. Ticked item 1 gives "1/1/" with no remark,
        // and unticked item 2 gives "2/0/Soap out of stock".
        assertEquals("1/1/, 2/0/Soap out of stock", saved.getJSONObject(0).getString("CheckId") + "/" + saved.getJSONObject(0).getString("StatusId") + "/"
                + saved.getJSONObject(0).getString("Remark") + ", " + saved.getJSONObject(1).getString("CheckId") + "/"
                + saved.getJSONObject(1).getString("StatusId") + "/" + saved.getJSONObject(1).getString("Remark"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // Scanning the same location again lists only the item that was left unticked.
        SoftLogBook again = next(scan(next(book), "LOC:Reception Washroom/1"));
        assertEquals("Soap refilled", items((RecyclerView) again.findViewById(R.id.chklistvw)));
    }

    @Test
    public void aSaveThatCannotGoOutIsNotShownAsDone() {
        SoftLogBook book = next(scan(next(logIn("staff1", "staff123")), "LOC:Kitchen Store/2"));
        RecyclerView list = (RecyclerView) book.findViewById(R.id.chklistvw);
        // items is called here for its idle, so the rows exist before one is clicked.
        items(list);
        list.getChildAt(0).findViewById(R.id.chkbx).performClick();
        // the user id lookup fails: the login row is gone
        new Sqlite_DB(book).getWritableDatabase().delete("login", null, null);
        book.findViewById(R.id.btnChkSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The failed sync shows an error rather than the success message.
        assertEquals("Synchronization Failed, Please Try Again", dialogText());
    }

    @Test
    public void anotherCodeOnlyWarns() {
        DashBoard dashBoard = scan(next(logIn("staff1", "staff123")), "NEQ:Fire Pump/7");
        assertEquals("Wrong location", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // After the warning no screen is started and the stored login stays.
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
        assertNotNull(new Sqlite_DB(dashBoard).get_UserId());
    }

    @Test
    public void savingWithAnUnfilledItemIsRefused() {
        SoftLogBook book = next(scan(next(logIn("staff1", "staff123")), "LOC:Kitchen Store/2"));
        book.findViewById(R.id.btnChkSave).performClick();
        // With nothing ticked or remarked, the save is refused before any sync question.
        assertEquals("Please Fill all Checklist", dialogText());
    }

    @Test
    public void savingAChecklistOpenedOfflineWarns() {
        DashBoard dashBoard = scan(next(logIn("staff1", "staff123")), "LOC:Kitchen Store/2");
        // Going offline after the scan but before the book opens makes the book warn about the
        // connection as it starts. The unfilled save is still refused the same way.
        goOffline();
        SoftLogBook book = next(dashBoard);
        assertEquals("the Internet Connection", dialogText());
        book.findViewById(R.id.btnChkSave).performClick();
        assertEquals("Please Fill all Checklist", dialogText());
    }

    /** Opens the scanner from the dashboard's tile and hands it the decoded code. */
    private static DashBoard scan(DashBoard dashBoard, String code) {
        // The camera and storage permissions are granted first, so the tile's click goes ahead
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashBoard.findViewById(R.id.rl_hkppm).performClick();
        dashBoard.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        return dashBoard;
    }

    private static String items(RecyclerView list) {
        idle();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Descriptions are joined with ", ", so two rows read "Floor mopped, Soap refilled"
            // and an empty list gives an empty string.
            names.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.edtdesc)).getText());
        }
        return names.toString();
    }
}
