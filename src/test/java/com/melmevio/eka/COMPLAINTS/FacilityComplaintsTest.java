/*
 * Drives the staff user's facility complaint screens against the service that AppTest starts for
 * the class. Each test logs in as staff1, goes from the dashboard to the complaints hub and opens
 * one of its tiles: new, pending, cleared or closed. Form tests fill spinners, description and
 * photos through ComplaintScreenTest's helpers, then check the dialog shown and the rows the
 * service stored. List tests read rows through rows() and open details with next(). One service
 * instance serves every test in the class, so a change one test makes to its tables is still there
 * for the tests that run after it.
 */
package com.melmevio.eka.COMPLAINTS;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.melmevio.eka.COMPLAINTS_Engi.ImagesSelectorActivity;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacilityComplaintsTest extends ComplaintScreenTest {

    /** The staff user's complaints hub, reached from the dashboard's tile. */
    private static SubComplaints subComplaints() {
        // dashBoard() logs in as staff1. Clicking the complaints tile only records an intent, so
        // next() must build the hub from it.
        DashBoard dashBoard = dashBoard();
        dashBoard.findViewById(R.id.rl_complaints).performClick();
        return next(dashBoard);
    }

    /**
     * The type parameter is inferred from the caller's assignment, so a tile that opens a
     * different screen fails with a cast error at the call site.
     */
    private static <T extends android.app.Activity> T tile(SubComplaints sub, int tileId) {
        sub.findViewById(tileId).performClick();
        T screen = next(sub);
        // Runs the main-thread end of the screen's load task, so its list is filled before the
        // caller reads it.
        idle();
        return screen;
    }

    /**
     * The app's result dialogs start their next screen from this OK button, and the tests then
     * build that screen with next().
     */
    private static void pressOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
    }

    @Test
    public void raisedComplaintWithAPhotoShowsInThePendingList() throws Exception {
        // Writes one JPEG, which becomes the picture at position 0 in the picker.
        pictures(1);
        New_FacilityComplaint form = tile(subComplaints(), R.id.ibtnew);
        // choose() settles the main looper after each pick, so any list the pick reloads is ready
        // before the next spinner is set.
        choose(form, R.id.spin_block, "Block A");
        choose(form, R.id.spin_floor, "A Ground Floor");
        choose(form, R.id.spin_zone, "A0 Plant Room");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Boiler room door jammed");
        // Ticks the first picture and hands the picker's result back, so the form submits one
        // photo.
        done(form, openPicker(form, 0));
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // Runs the end of the submit task, which shows the result dialog.
        idle();
        assertEquals("Complaint Added Successfully", dialogText());

        // The new ComplaintId is assigned by the service, so the stored row is found by its
        // description.
        JSONObject stored = service.find("complaints", "Description", "Boiler room door jammed");
        assertEquals("A0 Plant Room", stored.getString("Locations"));
        // Exactly one image row under the new id shows that the single ticked photo was uploaded
        // with the complaint.
        assertEquals(1, service.where("complaint_images", "ComplaintId", stored.get("ComplaintId")).length());
        pressOk();
        // Pressing OK makes the form start the pending list.
        Pending_Facility_Complaint pending = next(form);
        idle();
        // The expected row is built from the id the service stored, so the check holds whatever id
        // it assigned.
        assertTrue(rows((ListView) pending.findViewById(R.id.list_pending_complaints))
                .contains("C" + stored.get("ComplaintId") + " Registered Boiler room door jammed"));
    }

    @Test
    public void complaintThatCannotBeSentIsNotReportedAsAdded() throws Exception {
        New_FacilityComplaint form = tile(subComplaints(), R.id.ibtnew);
        choose(form, R.id.spin_block, "Block A");
        choose(form, R.id.spin_floor, "A Ground Floor");
        choose(form, R.id.spin_zone, "A0 Plant Room");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Plant room fan noisy");
        // refused() gives a port with no listener, so the submit's connection is refused.
        // withServiceAt puts the real address back afterwards, even if a step throws.
        withServiceAt(refused(), () -> {
            form.findViewById(R.id.btn_Add_newComplaint).performClick();
            // idle() runs inside the block, so the failed task's dialog is shown while the address
            // still points at the refused port.
            idle();
        });
        // The app must report the failure, and the service must hold no such row.
        assertEquals("Failure", dialogText());
        assertNull(service.find("complaints", "Description", "Plant room fan noisy"));
    }

    @Test
    public void formWarnsOfEachMissingFieldInTurn() {
        New_FacilityComplaint form = tile(subComplaints(), R.id.ibtnew);
        // There are three picks for four warnings. On the last press all spinners are set and only
        // the description is missing.
        assertWarningsInTurn(form, new String[]{"Block B", "B Ground Floor", "B0 Kitchen"},
                "Please Select any Block", "Please Select any Floor", "Please Select any Zone", "Please Enter any Description");
    }

    @Test
    public void formOpensNoPickerWhenTheCameraIsRefused() {
        New_FacilityComplaint form = tile(subComplaints(), R.id.ibtnew);
        // Calls the permission callback directly, as the system would, with the camera (the last
        // of three permissions) denied.
        form.onRequestPermissionsResult(New_FacilityComplaint.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // No started intent means the picker was not opened.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void pickerReturnsAtMostTheFormsFivePhotos() throws Exception {
        // Writes six pictures, one more than the form accepts.
        pictures(6);
        New_FacilityComplaint form = tile(subComplaints(), R.id.ibtnew);
        ImagesSelectorActivity picker = openPicker(form, 0, 1, 2, 3, 4, 5);
        // This is the latest toast after all six ticks.
        assertEquals("You can select up to 5 images", ShadowToast.getTextOfLatestToast());
        done(form, picker);
        // The form's grid holds only the five photos the picker returned.
        assertEquals(5, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void pendingListSearchesByNumberRefreshesAndOpensARow() throws Exception {
        Pending_Facility_Complaint pending = tile(subComplaints(), R.id.ibt_pending);
        ListView list = (ListView) pending.findViewById(R.id.list_pending_complaints);
        // CMP-0004 is one of the service's seeded pending rows.
        assertTrue(rows(list).contains("CMP-0004 Registered Door lock stuck"));

        ((EditText) pending.findViewById(R.id.myFilter)).setText("0004");
        // The filter text matches the number, so only that one row remains.
        assertEquals(Arrays.asList("CMP-0004 Registered Door lock stuck"), rows(list));

        // Changes the stored row directly, so the list can only show the new description if the
        // refresh fetches it again from the service.
        service.find("complaints", "ComplaintId", 4).put("Description", "Door lock and handle stuck");
        pullToRefresh(pending);
        list = (ListView) pending.findViewById(R.id.list_pending_complaints);
        assertTrue(rows(list).contains("CMP-0004 Registered Door lock and handle stuck"));

        // Opening the row starts the update screen for that complaint.
        openRow(list, "CMP-0004");
        Complaint_Details_Update details = next(pending);
        assertEquals("CMP-0004", text(details, R.id.text_Cmp_Id));
    }

    @Test
    public void pendingAndClosedListsKeepTheirRowsWhenAReloadFails() throws Exception {
        // Both lists are opened from the same hub. tile() builds each one from the intent the hub
        // started.
        SubComplaints sub = subComplaints();
        Pending_Facility_Complaint pending = tile(sub, R.id.ibt_pending);
        Closed_Facility_Complaint closed = tile(sub, R.id.ibt_closed);
        // Both reloads fail against the refused port. The rows loaded before must still be listed
        // and must still open their details.
        withServiceAt(refused(), () -> {
            pullToRefresh(pending);
            pullToRefresh(closed);
        });
        openRow((ListView) pending.findViewById(R.id.list_pending_complaints), "CMP-0004");
        assertEquals("CMP-0004", text(next(pending), R.id.text_Cmp_Id));
        openRow((ListView) closed.findViewById(R.id.list_cleared_complaints), "CMP-0003");
        // The closed complaint's details show who it was assigned to.
        assertEquals("Ravi Kumar", text(next(closed), R.id.text_AssignedTo));
    }

    @Test
    public void complaintsDatabaseIsMadeAgainOnUpgradeAndAnUpdateOfNoSignFails() {
        Context context = RuntimeEnvironment.getApplication();
        // Creates Complaints.db at version 1 first, so that Complaints_DB, when it opens the file,
        // runs its upgrade path from that older version.
        SQLiteDatabase older = context.openOrCreateDatabase("Complaints.db", Context.MODE_PRIVATE, null);
        older.setVersion(1);
        older.close();
        Complaints_DB db = new Complaints_DB(context);
        // A successful insert shows the attachment table is usable after the upgrade.
        assertTrue(db.insertComplaintAttachment("1", "01/01/25", "photo", 5, "IMG_0.jpg", 2));
        // updateSign reports false here, so its caller can tell that nothing was updated.
        assertFalse(db.updateSign("73", 1L, "01/01/25", "sign", 7, "Cleared", "Ravi Kumar", "10:00"));
    }

    @Test
    public void updatedComplaintShowsItsPhotosAndMovesToTheClearedList() throws Exception {
        // Base64-encodes a generated JPEG, the form in which the service's complaint_images rows
        // hold photos.
        String photo = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(pictures(1).get(0))));
        // Gives complaint 1 one stored photo, which the details screen's photo dialog must show.
        service.table("complaint_images").put(new JSONObject().put("ComplaintId", 1).put("Photo", photo).put("TypeId", "1"));
        Pending_Facility_Complaint pending = tile(subComplaints(), R.id.ibt_pending);
        openRow((ListView) pending.findViewById(R.id.list_pending_complaints), "CMP-0001");
        Complaint_Details_Update details = next(pending);
        // Runs the end of the details screen's load task.
        idle();
        assertEquals("Corridor light not working", text(details, R.id.text_userdescription));
        assertEquals("Block A / Floor 1 / Corridor", text(details, R.id.txt_location));

        // The photo button opens a dialog whose grid holds the one stored photo. It is dismissed
        // so that the result dialog checked later is the latest one.
        details.findViewById(R.id.img_view).performClick();
        idle();
        Dialog photos = ShadowDialog.getLatestDialog();
        assertEquals(1, ((GridView) photos.findViewById(R.id.gridview)).getAdapter().getCount());
        photos.dismiss();

        // Picking Cleared here stores the status Clear By Technician, as the check below shows.
        choose(details, R.id.spin_status, "Cleared");
        ((EditText) details.findViewById(R.id.edit_remarks)).setText("Ballast replaced");
        // Attaches one more photo through the picker.
        done(details, openPicker(details, 0));
        details.findViewById(R.id.btn_Save).performClick();
        idle();
        assertEquals("Request Updated Successfully", dialogText());
        JSONObject stored = service.find("complaints", "ComplaintId", 1);
        assertEquals("Clear By Technician", stored.getString("Status"));
        assertEquals("Ballast replaced", stored.getString("Remarks"));
        // Two images: the one seeded above and the one attached on save.
        assertEquals(2, service.where("complaint_images", "ComplaintId", 1).length());

        // Pressing OK starts a fresh pending list, which must no longer hold CMP-0001.
        pressOk();
        pending = next(details);
        idle();
        assertFalse(rows((ListView) pending.findViewById(R.id.list_pending_complaints)).toString().contains("CMP-0001"));
        // Back from the pending list starts the hub again, and tile() then opens the cleared list
        // from it.
        pending.onBackPressed();
        Cleared_Facilty_Complaint cleared = tile(next(pending), R.id.ibt_cleared);
        assertTrue(rows((ListView) cleared.findViewById(R.id.list_cleared_complaints)).contains("CMP-0001 Clear By Technician Corridor light not working"));
    }

    @Test
    public void clearedAndClosedListsOpenReadOnlyDetails() {
        SubComplaints sub = subComplaints();
        Cleared_Facilty_Complaint cleared = tile(sub, R.id.ibt_cleared);
        ListView list = (ListView) cleared.findViewById(R.id.list_cleared_complaints);
        // CMP-0002 is a seeded cleared row.
        assertTrue(rows(list).contains("CMP-0002 Clear By Technician Water leak under pantry sink"));
        openRow(list, "CMP-0002");
        Complaint_Details details = next(cleared);
        // On the read-only details screen, the id field shows the state text rather than the
        // complaint number.
        assertEquals("Request Cleared", text(details, R.id.text_Cmp_Id));
        assertEquals("Washer replaced", text(details, R.id.text_helpdeskdecription));

        Closed_Facility_Complaint closed = tile(sub, R.id.ibt_closed);
        list = (ListView) closed.findViewById(R.id.list_cleared_complaints);
        // Exactly the two seeded closed rows, in this order.
        assertEquals(Arrays.asList("CMP-0003 Closed Air conditioning too warm", "CMP-0006 Closed Flickering light in office"), rows(list));
        // getView with no recycled view builds row 0's view straight from the adapter, so its
        // rating bar can be read.
        RatingBar rated = (RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.ratingbar);
        // The seeded rating of 4 is shown, and the bar is visible.
        assertEquals(4f, rated.getRating(), 0f);
        assertEquals(View.VISIBLE, rated.getVisibility());
        openRow(list, "CMP-0003");
        details = next(closed);
        assertEquals("Request Closed", text(details, R.id.text_Cmp_Id));
        assertEquals("Ravi Kumar", text(details, R.id.text_AssignedTo));
    }
}
