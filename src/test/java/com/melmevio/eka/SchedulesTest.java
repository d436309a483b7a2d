package com.melmevio.eka;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import standin.ServiceStandIn;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the PPM, TPM and housekeeping PPM tests share: the schedule screens opened from their
 * dashboard tile, their lists and spinners, the Start dialog, the camera permission, the scan and
 * the checklist rows.
 */
public abstract class SchedulesTest extends AppTest {
    static final String[] CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    /** A second stand-in, see emptyReplies. */
    static ServiceStandIn empty;

    /**
     * Spinners tell their listeners at layout, as on a device.
     */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Logs staff1 in and opens the screen of a dashboard tile. */
    static <T extends Activity> T tile(int id) {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        dashBoard.findViewById(id).performClick();
        T screen = next(dashBoard);
        idle();
        return screen;
    }

    static void tab(Activity host, int position) {
        ((TabLayout) host.findViewById(R.id.tablayout)).getTabAt(position).select();
        idle();
    }

    static void pick(Activity host, int spinner, int position) {
        ((Spinner) host.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** No network, and no service there either. */
    static void offline(Activity host) {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        System.setProperty("eka.service.url", "http://127.0.0.1:9/Service.asmx");
    }

    @After
    public void online() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        System.setProperty("eka.service.url", service.url());
        if (empty != null) {
            empty.stop();
            empty = null;
        }
    }

    /** From now on the app talks to a second stand-in, which replies with an empty result to the operations named. */
    static void emptyReplies(String... operations) throws Exception {
        empty = ServiceStandIn.start(0);
        for (String operation : operations) {
            empty.op(operation, p -> "");
        }
        System.setProperty("eka.service.url", empty.url());
    }

    /** Runs the step; a screen still waiting for a reply after 10 s is set free by release, and the step fails. */
    static void withoutHanging(Runnable step, Runnable release) {
        AtomicBoolean hung = new AtomicBoolean();
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hung.set(true);
                release.run();
            }
        }, 10000, 500);
        try {
            step.run();
        } finally {
            timer.cancel();
        }
        assertFalse("waited for a reply that never came", hung.get());
    }

    /** Answers the camera request that Start made with the results given (0 granted, -1 denied). */
    static void answer(Activity host, int... results) {
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, CAMERA, results);
        idle();
    }

    static ListView list(Activity host) {
        return (ListView) host.findViewById(R.id.listmonppm);
    }

    /** The texts a row or view shows, joined by " | ". */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The position of the first row showing all the parts, -1 if none does. */
    static int row(ListView list, String... parts) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String shown = text(list.getAdapter().getView(i, null, list));
            boolean all = true;
            for (String part : parts) {
                all &= shown.contains(part);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row showing the parts. */
    static void tap(Activity host, String... parts) {
        ListView list = list(host);
        int position = row(list, parts);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Presses Start in the row's dialog; the first time the camera is asked for, then granted. */
    static void start(Activity host) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
        idle();
        if (shadowOf(host).getLastRequestedPermission() != null) {
            shadowOf(host).getNextStartedActivity();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, CAMERA, new int[]{0, 0, 0});
            idle();
        }
    }

    /** The scanner hands the decoded text to the list screen shown. */
    static void scan(AppCompatActivity host, String code) {
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.container_body);
        ((ZXingScannerView.ResultHandler) shown).handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        idle();
    }

    static View item(Activity checklist, int position) {
        RecyclerView items = (RecyclerView) checklist.findViewById(R.id.chklistvw);
        return items.getChildAt(position);
    }

    static void tick(Activity checklist, int position) {
        item(checklist, position).findViewById(R.id.chkbx).performClick();
    }

    /** Writes a remark; it is kept when the field loses focus, as Save makes it. */
    static void remark(Activity checklist, int position, String remark) {
        EditText field = (EditText) item(checklist, position).findViewById(R.id.edtrmrk);
        field.requestFocus();
        field.setText(remark);
    }

    static void save(Activity checklist) {
        checklist.findViewById(R.id.btnChkSave).performClick();
        idle();
    }
}
