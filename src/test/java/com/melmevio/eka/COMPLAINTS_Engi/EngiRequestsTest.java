/*
 * Drives the engineering request screens end to end against the test service. The dashboard tile
 * opens the request list. The list's buttons open either the form without QR or the QR scanner
 * form, and a row opens the update screen or the read-only details screen. Each test walks forward
 * with next, which hands back the screen the previous one started, and idles the main looper after
 * clicks that load data. Submitted requests are checked twice: in the service's tables, and as
 * rows of the list reopened through the success dialog, read as id, status and description.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.eka.COMPLAINTS.ComplaintScreenTest;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EngiRequestsTest extends ComplaintScreenTest {

    /** The engineering requests, opened from the dashboard's tile on the Pending tab. */
    private static Pending_Engi_Complaints requests() {
        DashBoard dashBoard = dashBoard();
        dashBoard.findViewById(R.id.rr_engirequest).performClick();
        Pending_Engi_Complaints requests = next(dashBoard);
        // Idling after the screen opens lets its first load of rows finish, so callers can read
        // the list straight away.
        idle();
        return requests;
    }

    /**
     * Tab 0 shows registered requests, tab 1 those cleared by technician and tab 2 closed ones, as
     * the tests below read them.
     */
    private static List<String> tab(Pending_Engi_Complaints requests, int position) {
        ((TabLayout) requests.findViewById(R.id.tablayout)).getTabAt(position).select();
        idle();
        return rows(list(requests));
    }

    private static ListView list(Pending_Engi_Complaints requests) {
        return (ListView) requests.findViewById(R.id.list_pending_complaints);
    }

    /** Presses the success dialog's OK, which opens the request list again. */
    private static Pending_Engi_Complaints backToList(android.app.Activity form) {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // The success dialog's OK starts a fresh list from the form, so its rows come from a new
        // load rather than from the list the form was opened from.
        Pending_Engi_Complaints requests = next(form);
        idle();
        return requests;
    }

    @Test
    public void listShowsEachStatusWithSearchAndRefresh() throws Exception {
        Pending_Engi_Complaints requests = requests();
        assertTrue(rows(list(requests)).contains("ENG-0101 Registered Chiller tripping on high pressure"));
        ((EditText) requests.findViewById(R.id.myFilter)).setText("0101");
        assertEquals(Arrays.asList("ENG-0101 Registered Chiller tripping on high pressure"), rows(list(requests)));

        // The service's stored row is edited directly, and only the pull to refresh makes the list
        // show the new description.
        service.find("engi_complaints", "ComplaintId", 101).put("Description", "Chiller trips on high pressure");
        pullToRefresh(requests);
        assertTrue(rows(list(requests)).contains("ENG-0101 Registered Chiller trips on high pressure"));

        // Clear By Technician rows sit on tab 1, and tab 2 holds only the one closed request.
        assertTrue(tab(requests, 1).contains("ENG-0102 Clear By Technician AHU filter alarm"));
        assertEquals(Arrays.asList("ENG-0103 Closed Fire pump gland leaking"), tab(requests, 2));
    }

    @Test
    public void requestRaisedByBlockGroupAndEquipmentShowsInTheList() throws Exception {
        // One picture is made ready for the picker, and openPicker and done then choose it as the
        // request's photo.
        pictures(1);
        New_Engi_Complaint_WithoutQR form = filledForm("Condenser fan noisy");
        done(form, openPicker(form, 0));
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        idle();
        assertEquals("Request Added Successfully", dialogText());

        JSONObject stored = service.find("engi_complaints", "Description", "Condenser fan noisy");
        // Block A, HVAC and Chiller 1 from filledForm arrive as equipment 5 and branch 73, and the
        // one picked photo arrives as one complaint_images row.
        assertEquals(5, stored.getInt("EquipmentId"));
        assertEquals(73, stored.getInt("BranchId"));
        assertEquals(1, service.where("complaint_images", "ComplaintId", stored.get("ComplaintId")).length());
        // A new row is listed as "E" plus the stored id, so a stored id of 105 would read "E105
        // Registered Condenser fan noisy".
        assertTrue(rows(list(backToList(form))).contains("E" + stored.get("ComplaintId") + " Registered Condenser fan noisy"));
    }

    /** The form without QR with Block A, HVAC and Chiller 1 picked and this description. */
    private static New_Engi_Complaint_WithoutQR filledForm(String description) {
        Pending_Engi_Complaints requests = requests();
        requests.findViewById(R.id.rl_ibtnew).performClick();
        New_Engi_Complaint_WithoutQR form = next(requests);
        choose(form, R.id.spin_block, "Block A");
        choose(form, R.id.spin_floor, "HVAC");
        choose(form, R.id.spin_zone, "Chiller 1");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText(description);
        return form;
    }

    @Test
    public void photoThatCannotBeDecodedShowsFailure() throws Exception {
        // The picked picture is overwritten with 300 zero bytes and the shadow decoder is set to
        // reject invalid data, so turning the photo into a bitmap fails before the request goes
        // out.
        Files.write(Paths.get(pictures(1).get(0)), new byte[300]);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        New_Engi_Complaint_WithoutQR form = filledForm("Compressor short cycling");
        done(form, openPicker(form, 0));
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        idle();
        assertEquals("Failure", dialogText());
        // A failed photo leaves no request in the service.
        assertNull(service.find("engi_complaints", "Description", "Compressor short cycling"));
    }

    @Test
    public void requestSentWhileTheServiceIsDownShowsFailure() throws Exception {
        New_Engi_Complaint_WithoutQR form = filledForm("Cooling tower fan stopped");
        // The service is stopped only after the form is filled, so only the send meets it down.
        // The finally block restarts it even when the click throws, so later tests find it
        // running.
        service.stop();
        try {
            form.findViewById(R.id.btn_Add_newComplaint).performClick();
            idle();
        } finally {
            startService();
        }
        assertEquals("Failure", dialogText());
    }

    @Test
    public void formWithoutQrWarnsOfEachMissingFieldInTurn() {
        Pending_Engi_Complaints requests = requests();
        requests.findViewById(R.id.rl_ibtnew).performClick();
        New_Engi_Complaint_WithoutQR form = next(requests);
        // The warnings are expected in this order: block, group, equipment, description. The three
        // names are the spinner choices that clear the first three in turn.
        assertWarningsInTurn(form, new String[]{"Block B", "Pumps", "Fire Pump"},
                "Please Select any Block", "Please Select any Group", "Please Select any Equipment", "Please Enter any Description");
    }

    @Test
    public void requestRaisedByScanningTheEquipmentsCodeShowsInTheList() throws Exception {
        Pending_Engi_Complaints requests = requests();
        requests.findViewById(R.id.rl_ibtqrscanner).performClick();
        New_EngiComplaint form = next(requests);
        // The code "NEQ:Chiller 1/5" is handed straight to the form, which picks Chiller 1 in the
        // equipment spinner. The 5 comes back below as the stored EquipmentId.
        form.handleResult(new Result("NEQ:Chiller 1/5", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Chiller 1", ((android.widget.Spinner) form.findViewById(R.id.spin_zone)).getSelectedItem());
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // Saving without a description is stopped by a warning with no idle needed, before
        // anything is sent.
        assertEquals("Please Enter any Description", dialogText());
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Chiller oil level low");
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        idle();
        assertEquals("Request Added Successfully", dialogText());

        JSONObject stored = service.find("engi_complaints", "Description", "Chiller oil level low");
        assertEquals(5, stored.getInt("EquipmentId"));
        // Requests raised by scanning are stored with call type QR.
        assertEquals("QR", stored.getString("CallType"));
        assertTrue(rows(list(backToList(form))).contains("E" + stored.get("ComplaintId") + " Registered Chiller oil level low"));
    }

    @Test
    public void updatedRequestShowsItsNewStatusInTheList() throws Exception {
        pictures(1);
        Pending_Engi_Complaints requests = requests();
        // Request 104 is opened from the pending list into the update screen, which shows its
        // description and location.
        openRow(list(requests), "ENG-0104");
        Complaint_Details_UpdateEngi details = next(requests);
        idle();
        assertEquals("AHU belt squealing", text(details, R.id.text_userdescription));
        assertEquals("AHU 2", text(details, R.id.txt_location));

        choose(details, R.id.spin_status, "Cleared");
        ((EditText) details.findViewById(R.id.edit_remarks)).setText("Belt tensioned");
        done(details, openPicker(details, 0));
        details.findViewById(R.id.btn_Save).performClick();
        idle();
        assertEquals("Request Updated Successfully", dialogText());
        // The photo picked during the update is stored with image type "2".
        assertEquals("2", service.find("complaint_images", "ComplaintId", 104).getString("TypeId"));

        requests = backToList(details);
        // Once cleared, request 104 leaves the first tab and shows on tab 1 with its new status.
        assertFalse(rows(list(requests)).toString().contains("ENG-0104"));
        assertTrue(tab(requests, 1).contains("ENG-0104 Clear By Technician AHU belt squealing"));
    }

    @Test
    public void closedRequestOpensReadOnly() {
        Pending_Engi_Complaints requests = requests();
        tab(requests, 2);
        openRow(list(requests), "ENG-0103");
        // A closed row opens the details screen, not the update screen. Its id field reads
        // "Request Closed" and its description field holds the request id.
        Complaint_Details details = next(requests);
        assertEquals("Request Closed", text(details, R.id.text_Cmp_Id));
        assertEquals("ENG-0103", text(details, R.id.text_Desc));
        assertEquals("Gland packing replaced", text(details, R.id.text_helpdeskdecription));
    }
}
