package com.melmevio.eka.COMPLAINTS;

import android.net.Uri;

/**
 * One photo chosen for a form: its file name and its uri.
 */
public class Spacecraft {
    private String name;
    private Uri uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
