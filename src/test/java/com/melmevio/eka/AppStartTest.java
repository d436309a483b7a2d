/*
 * Checks the first screen a user sees. Robolectric's application object must be the app's own
 * Harow_Application, and LoginActivity, built through setup(), must show the user name, password
 * and login controls and its version label.
 */
package com.melmevio.eka;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start: its host creates Harow_Application and opens LoginActivity, with the stand-in service running (AppTest). */
public class AppStartTest extends AppTest {

    @Test
    public void appStartsOnTheLoginFormWithItsVersion() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Harow_Application);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.et_u_name));
        assertNotNull(login.findViewById(R.id.et_password));
        assertNotNull(login.findViewById(R.id.btn_login));
        // The label text is compared exactly, so any change to its wording or to the version name
        // fails this test.
        assertEquals("Version: 1.0", ((TextView) login.findViewById(R.id.txt_version)).getText().toString());
    }
}
