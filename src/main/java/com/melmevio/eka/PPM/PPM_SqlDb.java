package com.melmevio.eka.PPM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the PPM schedules of the current month (PPM_EQUIPMENT, one row per schedule and
 * equipment) and of the checklist rows (PPM_CHECKLIST), so the month list can be shown offline.
 * TPM_SqlDb and HK_PPM_SqlDb keep the same tables, each in a file of its own.
 */
public class PPM_SqlDb extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ppm_detail.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_EQUIPMENT = "CREATE TABLE IF NOT EXISTS PPM_EQUIPMENT (Pid INTEGER PRIMARY KEY AUTOINCREMENT, SID INTEGER, EQUIP_ID INTEGER, COMP_ID INTEGER, EQUIP_NAME TEXT, SITE_ID TEXT, STATUS TEXT, CBY INTEGER, SCH_DATE TEXT, STAFF_ID INTEGER, ASSIGNEE TEXT, SCH_ID INTEGER, SCH_NAME TEXT, DAY TEXT, MONTH TEXT, YEAR TEXT, BLOCK TEXT, FLOOR TEXT, ZONE TEXT, SERIES TEXT)";
    private static final String CREATE_CHECKLIST = "CREATE TABLE IF NOT EXISTS PPM_CHECKLIST (Chk_Id INTEGER PRIMARY KEY AUTOINCREMENT, SCH_ID INTEGER, EQUIP_ID INTEGER, CL_ID INTEGER, CL_NAME TEXT, DONE TEXT, CHK_REMARK TEXT, STATUS_ID INTEGER, VST_STATUS_ID INTEGER DEFAULT 0, CDATE TEXT, CTIME TEXT, CBY INTEGER, STAFF_ID INTEGER)";
    /**
     * The columns item() reads, in the order of the PPMitems constructor.
     */
    private static final String SELECT_EQUIPMENT = "SELECT SID, EQUIP_ID, COMP_ID, EQUIP_NAME, STATUS, SCH_DATE, STAFF_ID, ASSIGNEE, SCH_ID, SCH_NAME, BLOCK, FLOOR, ZONE, SERIES FROM PPM_EQUIPMENT WHERE ";

    public PPM_SqlDb(Context context) {
        this(context, DATABASE_NAME);
    }

    protected PPM_SqlDb(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EQUIPMENT);
        db.execSQL(CREATE_CHECKLIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PPM_EQUIPMENT");
        db.execSQL("DROP TABLE IF EXISTS PPM_CHECKLIST");
        onCreate(db);
    }

    /**
     * Adds the row of schedule id and equipment equipId, then fills it as updatePPMData does.
     */
    public boolean insertPPM(int id, int equipId, int compId, String name, String siteId, String status, long cby,
                             String date, int staffId, String assignee, int schId, String schName, String day,
                             String month, String year, String block, String floor, String zone, String series) {
        ContentValues values = new ContentValues();
        values.put("SID", id);
        values.put("EQUIP_ID", equipId);
        getWritableDatabase().insert("PPM_EQUIPMENT", null, values);
        return updatePPMData(id, equipId, compId, name, siteId, status, cby, date, staffId, assignee, schId, schName,
                day, month, year, block, floor, zone, series);
    }

    /**
     * Rewrites the row of schedule id and equipment equipId. MONTH keeps the "MM" text of the
     * date, which the screens' own count queries compare with.
     */
    public boolean updatePPMData(int id, int equipId, int compId, String name, String siteId, String status, long cby,
                                 String date, int staffId, String assignee, int schId, String schName, String day,
                                 String month, String year, String block, String floor, String zone, String series) {
        ContentValues values = new ContentValues();
        values.put("COMP_ID", compId);
        values.put("EQUIP_NAME", name);
        values.put("SITE_ID", siteId);
        values.put("STATUS", status);
        values.put("CBY", cby);
        values.put("SCH_DATE", date);
        values.put("STAFF_ID", staffId);
        values.put("ASSIGNEE", assignee);
        values.put("SCH_ID", schId);
        values.put("SCH_NAME", schName);
        values.put("DAY", day);
        values.put("MONTH", month);
        values.put("YEAR", year);
        values.put("BLOCK", block);
        values.put("FLOOR", floor);
        values.put("ZONE", zone);
        values.put("SERIES", series);
        return getWritableDatabase().update("PPM_EQUIPMENT", values, "SID=? AND EQUIP_ID=?",
                new String[]{String.valueOf(id), String.valueOf(equipId)}) > 0;
    }

    /**
     * The schedule id kept for that equipment, date, user and month, or 0 when there is none.
     */
    public int getScheduleId(int equipId, String date, long cby, String month) {
        return number("SELECT SID FROM PPM_EQUIPMENT WHERE EQUIP_ID=? AND SCH_DATE=? AND CBY=? AND MONTH=?",
                equipId, date, cby, month);
    }

    /**
     * The month's rows; with a status other than "All Status", only the rows of that status.
     */
    public List<PPMitems> getEquipName(String month, String status) {
        if (status.equals("All Status"))
            return equipments("MONTH=?", month);
        return equipments("MONTH=? AND STATUS=?", month, status);
    }

    public <T extends PPMitems> List<T> getEquipmentsList(String month, String year) {
        return equipments("MONTH=? AND YEAR=?", month, year);
    }

    public <T extends PPMitems> List<T> getEquipmentStatus(String month, String year, String status) {
        return equipments("MONTH=? AND YEAR=? AND STATUS=?", month, year, status);
    }

    /**
     * The kept status of schedule sid in that month, or "" when the row is not kept.
     */
    public String getStatus(String month, int sid) {
        Cursor c = getReadableDatabase().rawQuery("SELECT STATUS FROM PPM_EQUIPMENT WHERE MONTH=? AND SID=?",
                strings(month, sid));
        String status = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return status;
    }

    /**
     * "true" when a checklist row of that equipment and schedule is ticked, else "false".
     */
    public String getChecked(int equipId, int sid) {
        return String.valueOf(number("SELECT COUNT(*) FROM PPM_CHECKLIST WHERE EQUIP_ID=? AND SCH_ID=? AND DONE='true'",
                equipId, sid) > 0);
    }

    /**
     * 11 once the checklist of that equipment and schedule has been saved, else 0.
     */
    public int getStatusId(int equipId, int sid) {
        return number("SELECT MAX(STATUS_ID) FROM PPM_CHECKLIST WHERE EQUIP_ID=? AND SCH_ID=?", equipId, sid);
    }

    /**
     * The visit status of that equipment and schedule (6 is a closed visit), 0 when none is kept.
     */
    public int getVstStatusId(int equipId, int sid) {
        return number("SELECT MAX(VST_STATUS_ID) FROM PPM_CHECKLIST WHERE EQUIP_ID=? AND SCH_ID=?", equipId, sid);
    }

    /**
     * Builds the list item of one row read with SELECT_EQUIPMENT. TPM_SqlDb and HK_PPM_SqlDb build
     * their own item types, which the list methods above then return.
     */
    protected PPMitems item(Cursor c) {
        return new PPMitems(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
                c.getInt(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(11),
                c.getString(12), c.getString(13), c.getString(5));
    }

    /**
     * The rows matching where, in the order they were kept, as items of this helper's type.
     */
    @SuppressWarnings("unchecked")
    protected <T extends PPMitems> List<T> equipments(String where, Object... args) {
        List<T> list = new ArrayList<T>();
        Cursor c = getReadableDatabase().rawQuery(SELECT_EQUIPMENT + where + " ORDER BY Pid", strings(args));
        while (c.moveToNext()) {
            list.add((T) item(c));
        }
        c.close();
        return list;
    }

    /**
     * The first column of the first row the query gives, or 0 when there is none.
     */
    protected int number(String sql, Object... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, strings(args));
        int value = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return value;
    }

    protected static String[] strings(Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }
}
