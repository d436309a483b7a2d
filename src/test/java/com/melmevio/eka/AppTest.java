package com.melmevio.eka;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen test shares: the stand-in service on a loopback port, with the app's
 * settings pointed at it, and the app started as its host starts it (Harow_Application, then
 * LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ServiceStandIn service;

    @BeforeClass
    public static void startService() throws Exception {
        service = ServiceStandIn.start(0);
        System.setProperty("eka.service.url", service.url());
        System.setProperty("eka.store.url", service.storeUrl());
    }

    /** An AsyncTask's background part runs at once, on the thread that executes it, so no screen's work outlives its test. */
    @Before
    public void runTasksInLine() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /** Fills the login form of a freshly started app and presses login. */
    protected static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_u_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Starts the screen that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main thread has queued, e.g. the end of an AsyncTask. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the device report no connected network (the screens loop over getAllNetworkInfo()). */
    protected static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /** Runs the main thread's queue until the condition holds, e.g. when an AsyncTask's background work has ended. */
    protected static void waitUntil(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the latest dialog the app's own dialog helpers showed. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        return text == null ? null : text.getText().toString().trim();
    }
}
