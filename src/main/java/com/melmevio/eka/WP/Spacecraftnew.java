package com.melmevio.eka.WP;

import com.melmevio.eka.COMPLAINTS.Spacecraft;

/** A photo chosen on the work-permit form: the facility complaints' Spacecraft. */
public class Spacecraftnew extends Spacecraft {
}
