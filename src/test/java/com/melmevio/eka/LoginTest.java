package com.melmevio.eka;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    @Test
    public void staffLogsInToTheDashboardWithTheirName() {
        DashBoard dashBoard = next(logIn("staff1", "staff123"));
        assertEquals("Sam Staff", ((TextView) dashBoard.findViewById(R.id.textview_username_top)).getText().toString());
    }
}
