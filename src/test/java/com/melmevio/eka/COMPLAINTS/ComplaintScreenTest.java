package com.melmevio.eka.COMPLAINTS;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevio.eka.AppTest;
import com.melmevio.eka.COMPLAINTS_Engi.ImagesSelectorActivity;
import com.melmevio.eka.DashBoard;
import com.melmevio.eka.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the complaint and engineering-request tests share: a staff user on the dashboard, photos in
 * the device's Pictures storage, and the forms' spinners and photo picker.
 */
public abstract class ComplaintScreenTest extends AppTest {

    @Before
    public void setUpDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static DashBoard dashBoard() {
        return next(logIn("staff1", "staff123"));
    }

    /** Writes count small JPEGs into the shared Pictures storage, as the camera app would. */
    protected static List<String> pictures(int count) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harrow_Picture");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xFF0000);
            File file = new File(dir, "IMG_" + i + ".jpg");
            ImageIO.write(image, "jpg", file);
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Picks the spinner entry with this label, as the user would. */
    protected static void choose(Activity screen, int spinnerId, String label) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                settle(screen);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /**
     * Runs what the main thread has queued as a device does, laying the screen out again before
     * each message once a view asked for it (a new spinner list is laid out before its selection
     * is reported).
     */
    protected static void settle(Activity screen) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        View root = screen.getWindow().getDecorView();
        while (!main.isIdle()) {
            if (root.isLayoutRequested()) {
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            }
            main.runOneTask();
        }
    }

    /**
     * Presses the form's add button with one more of block, floor/group and zone/equipment picked
     * each time; each press gives the warning for the first field still missing.
     */
    protected static void assertWarningsInTurn(Activity form, String[] picks, String... warnings) {
        int[] spinners = {R.id.spin_block, R.id.spin_floor, R.id.spin_zone};
        for (int i = 0; i < warnings.length; i++) {
            form.findViewById(R.id.btn_Add_newComplaint).performClick();
            assertEquals(warnings[i], dialogText());
            if (i < picks.length) {
                choose(form, spinners[i], picks[i]);
            }
        }
    }

    /** Opens the picker from the form's photo button and ticks the pictures at these positions. */
    protected static ImagesSelectorActivity openPicker(Activity form, int... positions) {
        form.findViewById(R.id.btn_takephoto).performClick();
        ImagesSelectorActivity picker = Robolectric.buildActivity(ImagesSelectorActivity.class,
                shadowOf(form).peekNextStartedActivity()).setup().get();
        ListView list = (ListView) pickerView(picker, 1);
        for (int position : positions) {
            list.performItemClick(null, position, position);
        }
        return picker;
    }

    /** Presses the picker's Done and hands its result to the form, as the system would. */
    protected static void done(Activity form, ImagesSelectorActivity picker) {
        pickerView(picker, 0).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static View pickerView(ImagesSelectorActivity picker, int index) {
        ViewGroup content = (ViewGroup) picker.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** A port that nothing listens on, so a request to it is refused. */
    protected static ServerSocket refused() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket;
    }

    /**
     * Runs the steps with the service's address at this socket: a closed one refuses the request,
     * an open one that never answers lets it time out.
     */
    protected static void withServiceAt(ServerSocket socket, Runnable steps) {
        System.setProperty("eka.service.url", "http://127.0.0.1:" + socket.getLocalPort() + "/Service.asmx");
        try {
            steps.run();
        } finally {
            System.setProperty("eka.service.url", service.url());
        }
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pulls the list down, as the user does to reload it. */
    protected static void pullToRefresh(Activity screen) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
        idle();
    }

    /** What the list shows, one line per row: number, status and description. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Complaints c = (Complaints) list.getAdapter().getItem(i);
            rows.add(c.getCompnum() + " " + c.getStatus() + " " + c.getDescription());
        }
        return rows;
    }

    /** Taps the row of the complaint with this number. */
    protected static void openRow(ListView list, String number) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(number + " ")) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(number + " is not listed in " + rows);
    }
}
