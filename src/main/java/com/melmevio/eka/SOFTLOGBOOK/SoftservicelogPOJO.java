/*
 * Holds one checklist row: the location id, check id and name parsed from the server, plus the
 * selected flag and remark set while the user fills the list. SoftLogBook reads these to validate
 * a save and to build each save request.
 */
package com.melmevio.eka.SOFTLOGBOOK;

import android.content.Context;

public class SoftservicelogPOJO {
    String locid, checkid, checklistname;

    public SoftservicelogPOJO(String locid, String checkid, String checklistname) {
        this.locid = locid;
        this.checkid = checkid;
        this.checklistname = checklistname;
    }

    /**
     * Sets only the remark, leaving the location id, check id and name null.
     */
    public SoftservicelogPOJO(String rmrk) {
        this.rmrk = rmrk;
    }
    public String getRmrk() {
        return rmrk;
    }

    public void setRmrk(String remark) {
        this.rmrk = remark;
    }

    public String getLocid() {
        return locid;
    }
    public void setLocid(String locid) {
        this.locid = locid;
    }

    public String getCheckid() {
        return checkid;
    }
    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getChecklistname() {
        return checklistname;
    }
    public void setChecklistname(String checklistname) {
        this.checklistname = checklistname;}

    /**
     * Both start unfilled (false and ""), so a row the user never touched fails the save check.
     */
    boolean selected= false;
    String rmrk="";

    public boolean isSelected() {
        return selected;

    }
    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    Context context;
}
