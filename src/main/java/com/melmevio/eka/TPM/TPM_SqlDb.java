package com.melmevio.eka.TPM;

import android.content.Context;
import android.database.Cursor;

import com.melmevio.eka.PPM.PPM_SqlDb;
import com.melmevio.eka.PPM.PPMitems;

import java.util.List;

/**
 * PPM_SqlDb's tables for the TPM schedules, in a file of their own. A TPM row has no complaint,
 * block, floor, zone or series; its location is kept empty and its start date is its date.
 */
public class TPM_SqlDb extends PPM_SqlDb {

    public TPM_SqlDb(Context context) {
        super(context, "tpm_detail.db");
    }

    @Override
    protected PPMitems item(Cursor c) {
        return new TPMitems(c.getInt(0), c.getInt(1), c.getString(3), c.getString(4), c.getString(5), c.getInt(6),
                c.getString(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(5));
    }

    public boolean insertTPM(int id, int equipId, String name, String siteId, String status, long cby, String date,
                             int staffId, String assignee, int schId, String schName, String day, String month,
                             String year) {
        return insertPPM(id, equipId, 0, name, siteId, status, cby, date, staffId, assignee, schId, schName, day, month,
                year, "", "", "", "");
    }

    public boolean updateTPMData(int id, int equipId, String name, String siteId, String status, long cby, String date,
                                 int staffId, String assignee, int schId, String schName, String day, String month,
                                 String year) {
        return updatePPMData(id, equipId, 0, name, siteId, status, cby, date, staffId, assignee, schId, schName, day,
                month, year, "", "", "", "");
    }

    /**
     * Every row of the month, in the order they were kept.
     */
    public List<TPMitems> getEquipName(String month) {
        return equipments("MONTH=?", month);
    }

    public List<TPMitems> getcequipid(String month) {
        return getEquipName(month);
    }
}
