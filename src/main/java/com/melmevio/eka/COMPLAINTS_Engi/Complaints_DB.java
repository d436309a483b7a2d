/*
 * Keeps signature records and complaint attachments in a local SQLite database, Complaints.db,
 * with two tables. Sign rows are inserted, or updated by complaint id and status. Attachments are
 * inserted with a numeric TYPE and later read by TYPE, either as image objects of the COMPLAINTS
 * package or as single ids. Each method gets its own handle from the helper; insertSign and
 * updateSign close it, and the other methods leave it open.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Complaints_DB extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "Complaints.db";
        /**
         * Raising this number runs onUpgrade, which drops and recreates both tables, so every
         * stored signature and attachment is lost.
         */
        private static final int DATABASE_VERSION = 2;
        private Context mcontext;
        /**
         * rslt and result hold the last insert or update return value; sqldb is overwritten by
         * insertSign, updateSign and get_UserId.
         */
        long rslt, result;
        public static final String SIGN_TABLE = "SIGNATURE";
        public static final String COMPLAINT_ATTACHMENT = "COMPLAINT_ATTACHMENT";
        public static final String KEY_CAID = "CAId";

        /**
         * displayclitem reads these columns by position, so their order matters: Sign is column 4,
         * Complaint_Id 5, Status 6 and SignedBy 7.
         */
        private static final String CREATE_SIGN = "CREATE TABLE IF NOT EXISTS " + SIGN_TABLE + " (S_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SiteId TEXT, CBy Long, CDate TEXT, Sign TEXT, Complaint_Id INTEGER, Status TEXT, SignedBy TEXT, CTime TEXT)";
        private static final String CREATE_COMPLAINT_ATTACHMENT = "CREATE TABLE IF NOT EXISTS " + COMPLAINT_ATTACHMENT + " (CAId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CBY TEXT, CDATE TEXT, ATTACHMENT TEXT, IMG_SIZEA INTEGER, IMGE_NAME TEXT, TYPE INTEGER)";

        SQLiteDatabase sqldb;
        public Complaints_DB(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SIGN);
            db.execSQL(CREATE_COMPLAINT_ATTACHMENT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + SIGN_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + COMPLAINT_ATTACHMENT);
            onCreate(db);
        }

        /**
         * The Staffid argument is stored in the Complaint_Id column, which updateSign later
         * matches on; the method returns false only when insert reports -1.
         */
        public boolean insertSign(String SiteId, Long CBy, String CDate, String Sign, int Staffid, String status, String signby, String ctime){
            sqldb = this.getWritableDatabase();
            ContentValues scv= new ContentValues();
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

        public boolean updateSign(String SiteId, Long Cby, String CDate, String Sign, int Staffid, String status, String signby, String Time){
            sqldb = this.getWritableDatabase();
            ContentValues scv= new ContentValues();
            scv.put("SiteId", SiteId);
            scv.put("CBy", Cby);
            scv.put("CDate", CDate);
            scv.put("Sign", Sign);
            scv.put("Complaint_Id", Staffid);
            scv.put("Status", status);
            scv.put("SignedBy", signby);
            scv.put("CTime", Time);
            // Only rows whose Complaint_Id and Status both equal the given Staffid and status are
            // rewritten, with all eight columns set from the arguments.
            rslt = sqldb.update(SIGN_TABLE, scv,"Complaint_Id = ? And Status = ?", new String[]{String.valueOf(Staffid), status});
            sqldb.close();
            return rslt != -1;
        }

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

    public int get_CompAttachId(int type) {
        int caId = 0;
        // TYPE is declared INTEGER, so SQLite converts the quoted value, such as '2', to the
        // number 2 before comparing; the method returns the CAId of the last row the cursor
        // yields, or 0 when none match.
        String selectQuery = "SELECT " + KEY_CAID + " FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE='"+type+"'";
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
     * Returns the CBy of the last row the cursor yields, null when the table is empty, and 0 for a
     * row whose CBy is NULL, since getLong maps NULL to 0.
     */
    public Long get_UserId (){
        Long user = null;
        sqldb = this.getWritableDatabase();
        String query = "SELECT CBy  FROM "+ SIGN_TABLE;
        Cursor c1= sqldb.rawQuery(query, null);
        if (c1.moveToFirst()) {
            do {
                user=c1.getLong(c1.getColumnIndex("CBy"));
            } while (c1.moveToNext());
        }
        return user;
    }

        /**
         * Only logs each signature row; Integer.parseInt throws NumberFormatException for a row
         * whose Complaint_Id is NULL.
         */
        public void displayclitem() {
            SQLiteDatabase sqldb = this.getWritableDatabase();
            Cursor c1 = sqldb.rawQuery("SELECT * FROM " + SIGN_TABLE, null);
            if (c1.moveToFirst()) {
                do {
                    String sign = c1.getString(4);

                    int complaint_id = Integer.parseInt(c1.getString(5));

                    String status = c1.getString(6);

                    String signby = c1.getString(7);
                    Log.e("DB Sign Item", sign +", "+complaint_id+", "+status+", "+signby);
                } while (c1.moveToNext());
            }
        }

    public List<com.melmevio.eka.COMPLAINTS.Complaint_Image> getCA_imageList(int type){
        List<com.melmevio.eka.COMPLAINTS.Complaint_Image> calist = new ArrayList<>();
        SQLiteDatabase mydb = this.getReadableDatabase();
        // Each row with the given TYPE becomes an image object built from its attachment, name and
        // CAId, in that order; the list is empty when no row matches.
        Cursor cursor = mydb.rawQuery("SELECT "+KEY_CAID+", ATTACHMENT, IMGE_NAME FROM "+ COMPLAINT_ATTACHMENT+" WHERE TYPE='"+type+"'", null);
        if (cursor.moveToFirst()) {
            do {
                int caid = cursor.getInt(cursor.getColumnIndex(KEY_CAID));
                String attach = cursor.getString(cursor.getColumnIndex("ATTACHMENT"));
                String imgtitle = cursor.getString(cursor.getColumnIndex("IMGE_NAME"));
                calist.add(new com.melmevio.eka.COMPLAINTS.Complaint_Image(attach, imgtitle, caid));
                Log.e("CA_I List", " caid: "+caid+", image: "+attach);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return calist;
    }

    public List<com.melmevio.eka.COMPLAINTS.Complaint_Image> get_CompImage(){
        List<com.melmevio.eka.COMPLAINTS.Complaint_Image> imgvw = new ArrayList<>();
        // Reads only the ATTACHMENT column of rows whose TYPE is 2, wrapping each value in the
        // one-argument image constructor.
        String selectQuery = "SELECT ATTACHMENT FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE=2";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String img = cursor.getString(cursor.getColumnIndex("ATTACHMENT"));
                imgvw.add(new com.melmevio.eka.COMPLAINTS.Complaint_Image(img));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return imgvw;
    }

    public void deleteComplaintAttach(){
            SQLiteDatabase database = this.getWritableDatabase();
            // Removes every attachment row; since CAId is AUTOINCREMENT, new rows keep numbering
            // after the deleted ids instead of starting again.
            database.execSQL("delete from "+ COMPLAINT_ATTACHMENT);
    }

    /**
     * caId is compared against CAId, so it must be a row id such as getImgid, not a list position.
     */
    public void deleteCompImg(int caId) {
        // Deleting an id that no row has changes nothing and raises no error.
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(COMPLAINT_ATTACHMENT, KEY_CAID + " = ?",
                new String[] { String.valueOf(caId) });
    }
}
