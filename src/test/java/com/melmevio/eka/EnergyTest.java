/*
 * Tests meter reading entry. A scanned code opens either the electric or the diesel reading
 * screen, a reading is typed and submitted, and the result is checked in three places: the success
 * dialog, the screen's reading list and the service's reading tables. The code's prefix decides
 * which screen opens, as the two kinds of test expect.
 */
package com.melmevio.eka;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.eka.ENERGY.DislplayActivityDiesel;
import com.melmevio.eka.ENERGY.DisplayActivity;
import com.melmevio.eka.ENERGY.QRScan;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EnergyTest extends AppTest {

    /** Logs in, taps the energy tile and scans the code; the reading screen it opens, loaded. */
    private static <T extends DisplayActivity> T scan(String code) {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        dashBoard.findViewById(R.id.rl_energy).performClick();
        QRScan scanner = next(dashBoard);
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // T is inferred from the caller, so the caller must ask for the screen class the code
        // opens, or the cast fails.
        T screen = next(scanner);
        idle();
        return screen;
    }

    private static void submit(DisplayActivity screen, String reading) {
        ((EditText) screen.findViewById(R.id.ed_reading)).setText(reading);
        screen.findViewById(R.id.btn_submit).performClick();
        // Idling lets the submit's reply arrive and refresh the list before callers read the
        // dialog or the rows.
        idle();
    }

    private static String row(DisplayActivity screen, int position, int field) {
        ListView list = (ListView) screen.findViewById(R.id.list_readings);
        // The row's view is built straight from the adapter, so it can be read without a layout
        // pass of the ListView.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field)).getText().toString();
    }

    @Test
    public void electricReadingOfAPickedMeterGoesOutWithItsPhotoAndIsListed() throws Exception {
        DisplayActivity screen = scan("METER:Main Incomer/1");
        Spinner meters = (Spinner) screen.findViewById(R.id.spin_meter);
        assertEquals("Main Incomer", meters.getSelectedItem());
        // Position 1 is the second meter, which the list and the service below show as Chiller
        // Panel with id 2.
        meters.setSelection(1);

        // Read permission is granted before Take Photo, so the click starts the picker rather than
        // a permission request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_takephoto).performClick();
        File photo = new File(screen.getCacheDir(), "panel.jpg");
        // An 80 by 60 JPEG is written to the cache and handed back as the picker's result under
        // selector_results, as if the user had chosen it.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(photo.getPath()))));
        submit(screen, "640");

        assertEquals("Reading Added Successfully.", dialogText());
        assertEquals("Chiller Panel", row(screen, 0, R.id.txt_mtrname));
        assertEquals("640", row(screen, 0, R.id.txt_curreading));
        JSONObject sent = service.find("meter_readings", "MeterId", 2);
        assertEquals("640", sent.getString("Reading"));
        // The photo goes out with the reading, so its field in the stored row is not empty.
        assertFalse(sent.getString("Photo").isEmpty());
    }

    @Test
    public void aSecondReadingOnTheSameDayIsRefusedWithItsReason() {
        DisplayActivity screen = scan("METER:Main Incomer/1");
        submit(screen, "1300");
        assertEquals("Reading Added Successfully.", dialogText());

        submit(screen, "1310");
        assertEquals("Reading already taken today for this meter", dialogText());
        // The refused second reading adds no row to the list.
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_readings)).getAdapter().getCount());
    }

    @Test
    public void dieselReadingGoesOutWithTheNewStockAndIsListed() throws Exception {
        DislplayActivityDiesel screen = scan("DIESEL:DG Set 1/3");
        assertEquals("DG Set 1", ((Spinner) screen.findViewById(R.id.spin_meter)).getSelectedItem());
        ((EditText) screen.findViewById(R.id.ed_newstock)).setText("200");
        submit(screen, "350");

        assertEquals("Reading Added Successfully.", dialogText());
        assertEquals("200", row(screen, 0, R.id.txt_newstock));
        // Index 1 is used because the row this test sent follows one the service already holds for
        // meter 3.
        JSONObject sent = service.where("diesel_readings", "MeterId", 3).getJSONObject(1);
        assertEquals("350", sent.getString("Reading"));
        assertEquals("200", sent.getString("NewStock"));
    }
}
