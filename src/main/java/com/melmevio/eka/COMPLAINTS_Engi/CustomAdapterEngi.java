package com.melmevio.eka.COMPLAINTS_Engi;

import android.content.Context;

import com.melmevio.eka.COMPLAINTS.CustomAdapter;

import java.util.ArrayList;

/** The photo grid of the engineering-request forms: the facility complaints' CustomAdapter. */
public class CustomAdapterEngi extends CustomAdapter<SpacecraftEgi> {
    public CustomAdapterEngi(Context c, ArrayList<SpacecraftEgi> spacecrafts) {
        super(c, spacecrafts);
    }
}
