package com.melmevio.eka.HK_PPM;

/**
 * One checklist row of a housekeeping PPM schedule, like SoftservicelogPOJO: the row views write
 * the user's tick and remark back into it. schdate is the save date HK_PPM_SqlDb reads back.
 */
public class HK_CheckPPM {
    int id, equipid, clid;
    String desc, schdate;
    boolean selected = false;
    String rmrk = "";

    public HK_CheckPPM(int id, int equipid, int clid, boolean selected, String desc, String rmrk) {
        this.id = id;
        this.equipid = equipid;
        this.clid = clid;
        this.selected = selected;
        this.desc = desc;
        this.rmrk = rmrk;
    }

    /**
     * The schedule id the row was saved for.
     */
    public int getId() {
        return id;
    }

    public int getEquipid() {
        return equipid;
    }

    public int getClid() {
        return clid;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchDate() {
        return schdate;
    }

    public String getRmrk() {
        return rmrk;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
