/*
 * SQLite helper for a local database with two tables, captured signatures and complaint
 * attachments. Signature methods insert rows and update them matched by complaint id and status.
 * Attachment methods insert rows tagged with an integer TYPE, read them back as Complaint_Image
 * objects, and delete them one at a time by CAId or all at once. Each public method opens the
 * database itself, so only the constructor is needed first. insertSign and updateSign close the
 * connection they used, while the attachment methods leave it open. The sqldb field is reused by
 * the signature methods and get_UserId.
 */
package com.melmevio.eka.COMPLAINTS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Complaints_DB extends SQLiteOpenHelper
{
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "Complaints.db";
    //Instance variable
    private Context mcontext;
    //Signature
    public static final String SIGN_TABLE = "SIGNATURE";
    /**
     * The declared type Long gives CBy SQLite's NUMERIC affinity, so whole numbers are stored as
     * integers and get_UserId reads them with getLong. Complaint_Id receives the Staffid argument
     * of insertSign and updateSign.
     */
    private static final String CREATE_SIGN = "CREATE TABLE IF NOT EXISTS SIGNATURE (" +
            "S_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "SiteId TEXT, " +
            "CBy Long, " +
            "CDate TEXT, " +
            "Sign TEXT, " +
            "Complaint_Id INTEGER, " +
            "Status TEXT, " +
            "SignedBy TEXT, " +
            "CTime TEXT" +
            ")";
    //Complaint Attachment
    public static final String KEY_CAID = "CAId";
    public static final String COMPLAINT_ATTACHMENT = "COMPLAINT_ATTACHMENT";
    /**
     * TYPE separates groups of attachments. Every read filters on it, and get_CompImage reads only
     * TYPE 2.
     */
    private static final String CREATE_COMPLAINT_ATTACHMENT = "CREATE TABLE IF NOT EXISTS COMPLAINT_ATTACHMENT (" +
            "CAId INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "CBY TEXT, " +
            "CDATE TEXT, " +
            "ATTACHMENT TEXT, " +
            "IMG_SIZEA INTEGER, " +
            "IMGE_NAME TEXT, " +
            "TYPE INTEGER" +
            ")";
    SQLiteDatabase sqldb;
    long result, rslt;

    /**
     * Nothing is opened here. The file is created or opened on the first getWritableDatabase or
     * getReadableDatabase call, which runs onCreate or onUpgrade when needed.
     */
    public Complaints_DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them again after onUpgrade's drops
        // recreates the tables empty.
        db.execSQL(CREATE_SIGN);
        db.execSQL(CREATE_COMPLAINT_ATTACHMENT);
    }

    /**
     * Upgrading from any older version discards all stored signatures and attachments and creates
     * the tables again, empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SIGN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + COMPLAINT_ATTACHMENT);
        onCreate(db);
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so this returns true only when a row id came
     * back.
     */
    public boolean insertSign(String SiteId, Long CBy, String CDate, String Sign, int Staffid, String status, String signby, String ctime)
    {
        sqldb = this.getWritableDatabase();
        ContentValues scv = new ContentValues();
        scv.put("SiteId", SiteId);
        scv.put("CBy", CBy);
        scv.put("CDate", CDate);
        scv.put("Sign", Sign);
        scv.put("Complaint_Id", Staffid);
        scv.put("Status", status);
        scv.put("SignedBy", signby);
        scv.put("CTime", ctime);
        rslt = sqldb.insert(SIGN_TABLE, null, scv);
        sqldb.close();
        return rslt != -1;
    }

    /**
     * Complaint_Id and Status are written back with the same values used to match the rows, so
     * matched rows keep their keys.
     */
    public boolean updateSign(String SiteId, Long Cby, String CDate, String Sign, int Staffid, String status, String signby, String Time)
    {
        sqldb = this.getWritableDatabase();
        ContentValues scv = new ContentValues();
        scv.put("SiteId", SiteId);
        scv.put("CBy", Cby);
        scv.put("CDate", CDate);
        scv.put("Sign", Sign);
        scv.put("Complaint_Id", Staffid);
        scv.put("Status", status);
        scv.put("SignedBy", signby);
        scv.put("CTime", Time);
        // Rows are matched on both Complaint_Id and Status, so a row stored under a different
        // status is left unchanged. True only when some row was updated.
        rslt = sqldb.update(SIGN_TABLE, scv, "Complaint_Id = ? And Status = ?", new String[]{String.valueOf(Staffid), status});
        sqldb.close();
        return rslt > 0;
    }

    /**
     * CAId is assigned by AUTOINCREMENT, and get_CompAttachId can read it back by TYPE afterwards.
     */
    public boolean insertComplaintAttachment(String cby, String cdate, String attachment, int img_size, String img_name, int type) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ATTACHMENT", attachment);
        cv.put("CBY", cby);
        cv.put("CDATE", cdate);
        cv.put("IMG_SIZEA", img_size);
        cv.put("IMGE_NAME", img_name);
        cv.put("TYPE", type);
        Log.e("Insert DB", "Cby: " + cby + ", Cdate: " + cdate + ", IMG_SIZEA: " + img_size + ", ATTACHMENT: " + attachment);
        result = mydb.insert(COMPLAINT_ATTACHMENT, null, cv);
        return result != -1;
    }

    /**
     * Walks every row of the given TYPE, overwriting caId each time. The result is the CAId of the
     * last row the cursor returns, or 0 when no row matches.
     */
    public int get_CompAttachId(int type)
    {
        int caId = 0;
        String selectQuery = "SELECT " + KEY_CAID + " FROM " + COMPLAINT_ATTACHMENT +
                " WHERE TYPE='" + type + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                caId = cursor.getInt(cursor.getColumnIndex(KEY_CAID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return caId;
    }

    /**
     * Uses the same last-row pattern: returns CBy from the last signature row the cursor yields,
     * or null when the table is empty.
     */
    public Long get_UserId() {
        Long user = null;
        sqldb = this.getWritableDatabase();
        String query = "SELECT CBy  FROM " + SIGN_TABLE;
        Cursor c1 = sqldb.rawQuery(query, null);
        if (c1.moveToFirst()) {
            do {
                user = c1.getLong(c1.getColumnIndex("CBy"));
            } while (c1.moveToNext());
        }
        return user;
    }

    /**
     * Reads columns by position in CREATE_SIGN's order (0 S_Id, 1 SiteId, 2 CBy, 3 CDate), so 4 to
     * 7 are Sign, Complaint_Id, Status and SignedBy. Reordering the table's columns would shift
     * what is logged.
     */
    public void displayclitem() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + SIGN_TABLE;
        Cursor c1 = db.rawQuery(query, null);
        if (c1.moveToFirst()) {
            do {
                String sign = c1.getString(4);
                int equip_id = Integer.parseInt(c1.getString(5));
                String status = c1.getString(6);
                String signby = c1.getString(7);
                Log.e("DB Sign Item", "" + sign + ", " + equip_id + ", " + status + ", " + signby);
            } while (c1.moveToNext());
        }
    }

    /**
     * Builds one Complaint_Image per row of the given TYPE, with ATTACHMENT as the image,
     * IMGE_NAME as the title and CAId as imgid. Returns an empty list when nothing matches.
     */
    public List<Complaint_Image> getCA_imageList(int type)
    {
        List<Complaint_Image> calist = new ArrayList<>();
        SQLiteDatabase mydb = this.getReadableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT CAId, ATTACHMENT, IMGE_NAME FROM " +
                COMPLAINT_ATTACHMENT + " WHERE TYPE='" + type + "'", null);
        if (cursor.moveToFirst()) {
            do {
                int caid = cursor.getInt(cursor.getColumnIndex(KEY_CAID));
                String attach = cursor.getString(cursor.getColumnIndex("ATTACHMENT"));
                String imgtitle = cursor.getString(cursor.getColumnIndex("IMGE_NAME"));
                Complaint_Image img = new Complaint_Image(attach, imgtitle, caid);
                calist.add(img);
                Log.e("CA_I List", " caid: " + caid + ", image: " + attach);
            } while (cursor.moveToNext());
        }
        return calist;
    }

    /**
     * TYPE is fixed at 2 and only ATTACHMENT is read, so each result has a null title and an imgid
     * of 0.
     */
    public List<Complaint_Image> get_CompImage() {
        List<Complaint_Image> imgvw = new ArrayList<>();
        String selectQuery1 = "SELECT ATTACHMENT FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE=2";
        SQLiteDatabase db1 = this.getWritableDatabase();
        Cursor cursor = db1.rawQuery(selectQuery1, null);
        if (cursor.moveToFirst()) {
            do {
                String img = cursor.getString(cursor.getColumnIndex("ATTACHMENT"));
                Complaint_Image ship = new Complaint_Image(img);
                imgvw.add(ship);
            } while (cursor.moveToNext());
        }
        return imgvw;
    }

    /**
     * Removes attachment rows of every TYPE. With AUTOINCREMENT, CAIds issued later keep counting
     * up rather than restarting at 1.
     */
    public void deleteComplaintAttach() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + COMPLAINT_ATTACHMENT);
    }

    /**
     * pos is matched against CAId, not a list index. Pass the getImgid value of an item from
     * getCA_imageList.
     */
    public void deleteCompImg(int pos) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(COMPLAINT_ATTACHMENT, KEY_CAID + " = ?", new String[]{String.valueOf(pos)});
    }
}
