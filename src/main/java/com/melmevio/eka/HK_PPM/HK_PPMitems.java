/*
 * A subtype with no fields or methods of its own, so housekeeping code has a row type apart from
 * PPM rows while PPMitems holds all the data.
 */
package com.melmevio.eka.HK_PPM;

import com.melmevio.eka.PPM.PPMitems;

/**
 * One housekeeping PPM schedule row: the same record as PPMitems.
 */
public class HK_PPMitems extends PPMitems {

    public HK_PPMitems(int id, int equipid, int compid, String name, String status, String date, int staffid,
                       String assignee, int schId, String schname, String block, String floor, String zone,
                       String series, String StartDtTime) {
        // Passes all fifteen arguments through in the same order.
        super(id, equipid, compid, name, status, date, staffid, assignee, schId, schname, block, floor, zone, series,
                StartDtTime);
    }
}
