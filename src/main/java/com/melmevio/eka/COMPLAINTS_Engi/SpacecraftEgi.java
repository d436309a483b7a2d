package com.melmevio.eka.COMPLAINTS_Engi;

import com.melmevio.eka.COMPLAINTS.Spacecraft;

/** A photo chosen on the engineering-request form: the facility complaints' Spacecraft. */
public class SpacecraftEgi extends Spacecraft {
}
