package com.melmevio.eka.TPM;

import com.melmevio.eka.PPM.PPMitems;

/**
 * One TPM schedule row: a PPMitems with the location and start date the TPM list shows.
 */
public class TPMitems extends PPMitems {
    String location, startDate;

    public TPMitems() {
    }

    public TPMitems(int id, int equipid, String name, String status, String date, int staffid, String assignee,
                    int schId, String schname, String location, String startDate) {
        super(id, equipid, 0, name, status, date, staffid, assignee, schId, schname, null, null, null, null, null);
        this.location = location;
        this.startDate = startDate;
    }

    public int getStaffid() {
        return getStaffId();
    }

    public String getLocation() {
        return location;
    }

    public String getStartDate() {
        return startDate;
    }
}
