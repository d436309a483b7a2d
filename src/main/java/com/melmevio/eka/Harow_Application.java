/*
 * Initializes the Fresco image library once when the application process starts.
 */
package com.melmevio.eka;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Harow_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(getApplicationContext());
    }
}
