package com.melmevio.eka.HK_PPM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melmevio.eka.PPM.PPM_SqlDb;
import com.melmevio.eka.PPM.PPMitems;

import java.util.ArrayList;
import java.util.List;

/**
 * PPM_SqlDb's tables for the housekeeping PPM, in a file of their own, with the checklist rows
 * HK_PPMCheckListActivity loads, saves (STATUS_ID 11) and syncs.
 */
public class HK_PPM_SqlDb extends PPM_SqlDb {

    public HK_PPM_SqlDb(Context context) {
        super(context, "hk_ppm_detail.db");
    }

    @Override
    protected PPMitems item(Cursor c) {
        return new HK_PPMitems(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
                c.getInt(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(11),
                c.getString(12), c.getString(13), c.getString(5));
    }

    /**
     * Adds the row of checklist item clId of equipment equipId, then fills it as updateChecklist
     * does.
     */
    public boolean insertChecklist(int schId, int equipId, int clId, String name, String done, String remark,
                                   int statusId, String date, String time, long cby, int staffId) {
        ContentValues values = new ContentValues();
        values.put("EQUIP_ID", equipId);
        values.put("CL_ID", clId);
        getWritableDatabase().insert("PPM_CHECKLIST", null, values);
        return updateChecklist(schId, equipId, clId, name, done, remark, statusId, date, time, cby, staffId);
    }

    /**
     * Rewrites the row of checklist item clId of equipment equipId; schId is the schedule it was
     * saved for (0 while only loaded).
     */
    public boolean updateChecklist(int schId, int equipId, int clId, String name, String done, String remark,
                                   int statusId, String date, String time, long cby, int staffId) {
        ContentValues values = new ContentValues();
        values.put("SCH_ID", schId);
        values.put("CL_NAME", name);
        values.put("DONE", done);
        values.put("CHK_REMARK", remark);
        values.put("STATUS_ID", statusId);
        values.put("CDATE", date);
        values.put("CTIME", time);
        values.put("CBY", cby);
        values.put("STAFF_ID", staffId);
        return getWritableDatabase().update("PPM_CHECKLIST", values, "EQUIP_ID=? AND CL_ID=?",
                strings(equipId, clId)) > 0;
    }

    /**
     * The checklist item id if that item of the equipment is kept, else 0.
     */
    public int getClidID(int clId, int equipId) {
        return number("SELECT CL_ID FROM PPM_CHECKLIST WHERE CL_ID=? AND EQUIP_ID=?", clId, equipId);
    }

    public int getSchID(int clId, int equipId, int staffId) {
        return number("SELECT SCH_ID FROM PPM_CHECKLIST WHERE CL_ID=? AND EQUIP_ID=? AND STAFF_ID=?",
                clId, equipId, staffId);
    }

    /**
     * Every kept checklist row of the equipment, in the order they were added.
     */
    public List<HK_CheckPPM> getCLIDID(int equipId) {
        return checklist("EQUIP_ID=?", equipId);
    }

    /**
     * The staff member's checklist rows of the equipment, loaded (schedule 0) or saved for schedule
     * schId.
     */
    public List<HK_CheckPPM> getChecklist(int equipId, int schId, int staffId) {
        return checklist("EQUIP_ID=? AND SCH_ID IN (0, ?) AND STAFF_ID=?", equipId, schId, staffId);
    }

    private List<HK_CheckPPM> checklist(String where, Object... args) {
        List<HK_CheckPPM> list = new ArrayList<HK_CheckPPM>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM PPM_CHECKLIST WHERE " + where + " ORDER BY Chk_Id",
                strings(args));
        while (c.moveToNext()) {
            HK_CheckPPM cp = new HK_CheckPPM(c.getInt(c.getColumnIndex("SCH_ID")), c.getInt(c.getColumnIndex("EQUIP_ID")),
                    c.getInt(c.getColumnIndex("CL_ID")), "true".equals(c.getString(c.getColumnIndex("DONE"))),
                    c.getString(c.getColumnIndex("CL_NAME")), c.getString(c.getColumnIndex("CHK_REMARK")));
            cp.schdate = c.getString(c.getColumnIndex("CDATE"));
            list.add(cp);
        }
        c.close();
        return list;
    }
}
