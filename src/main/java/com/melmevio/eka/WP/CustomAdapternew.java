package com.melmevio.eka.WP;

import android.content.Context;

import com.melmevio.eka.COMPLAINTS.CustomAdapter;

import java.util.ArrayList;

/** The photo grid of the work-permit form: the facility complaints' CustomAdapter. */
public class CustomAdapternew extends CustomAdapter<Spacecraftnew> {
    public CustomAdapternew(Context c, ArrayList<Spacecraftnew> spacecrafts) {
        super(c, spacecrafts);
    }
}
