/*
 * Manages the local login_detail.db through SQLiteOpenHelper, with a login table holding the
 * signed-in user's profile, a SyncData table of shift sync records, and a COMPLAINT_ATTACHMENT
 * table. Each getter queries one login column over all rows, stores the value in the matching
 * public field and returns that field. An empty table therefore yields the field's previous or
 * initial value. Writes to login go through insert_details and update_details, which close their
 * handle. insertsync and getSync keep theirs in the shared database field.
 */
package com.melmevio.eka;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Sqlite_DB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "login_detail.db";//Login Screen
    /**
     * RoleId is declared TEXT here, while getRoleId reads it back as an int.
     */
    private static final String CREATE_TABLE_CS = "CREATE TABLE IF NOT EXISTS login ( id INTEGER PRIMARY KEY AUTOINCREMENT, Usercode TEXT, Password TEXT, TxtUser TEXT ,Username TEXT, MobileNo TEXT,UserId Long,EmailId Text, Blockid TEXT ,DeptName TEXT ,RoleId  TEXT);";
    private static final String CREATE_SYNC = "CREATE TABLE IF NOT EXISTS SyncData(ID INTEGER PRIMARY KEY AUTOINCREMENT, SiteId TEXT, Shift TEXT, SyncDate TEXT)";
    public static final String SYNC_TABLE ="SyncData";
    public static final String COMPLAINT_ATTACHMENT="COMPLAINT_ATTACHMENT";
    public static final String KEY_CAID="CAId";
    private static final String CREATE_COMPLAINT_ATTACHMENT = "CREATE TABLE IF NOT EXISTS " + COMPLAINT_ATTACHMENT + " (" + KEY_CAID + " INTEGER PRIMARY KEY AUTOINCREMENT, CBY TEXT, CDATE TEXT, ATTACHMENT TEXT, IMG_SIZEA INTEGER, IMGE_NAME TEXT, TYPE INTEGER)";
    /**
     * Shared by insertsync and getSync, which leave this handle open, unlike the methods that use
     * a local db.
     */
    private SQLiteDatabase database;
    public String Username = "";
    public String Password = "";
    public String TxtUser="";
    public String EmailId="";
    public String SiteIde = "";
    public String Pwd = "";
    public String MobileNo = "";
    public String Usercode = "";
    public String DeptName = "";
    /**
     * Getter result caches: each getter overwrites its field only when rows exist, so with an
     * empty login table it returns the initial "", 0 or null, or whatever an earlier call stored.
     */
    public Integer  SiteId ;
    public Integer RoleId = 0;
    public Long UserId = null;
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on devices that hold an older file.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context myContext;
    public Sqlite_DB(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
        this.myContext = context;
        // SAMPLE_PKG_NAME is already set here even though it is declared below, because instance
        // field initialisers run after super(...) and before the rest of the constructor; the path
        // is only logged.
        String DB_PATH = "/data/"+SAMPLE_PKG_NAME+"/databases/"+DATABASE_NAME;
        Log.e("DB_Path"," "+DB_PATH);
    }

    public String SAMPLE_PKG_NAME = "com.melmevio.teams";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CS);
        Log.d("Login created...", CREATE_TABLE_CS);
        db.execSQL(CREATE_SYNC);
        Log.d("Sync created...", CREATE_SYNC);
        db.execSQL(CREATE_COMPLAINT_ATTACHMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(Sqlite_DB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // login is not dropped, so stored sign-in rows survive an upgrade; the onCreate call then
        // creates only the two dropped tables, since every CREATE uses IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS " + SYNC_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + COMPLAINT_ATTACHMENT);
        onCreate(db);
    }
    long rslt;
    /**
     * The argument named password is stored in MobileNo and pwd in Password. So get_password and
     * get_MobileNo both return the password argument, and get_Pwd returns pwd.
     */
    public boolean insert_details(String usercode, String pwd,String txtuser, String username, String password,Long UserId,String EmailId,String Blockid,String DeptName,String RoleId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Usercode", usercode);
        values.put("Password", pwd);
        values.put("Username",username);
        values.put("TxtUser",txtuser);
        values.put("MobileNo",password);
        values.put("UserId",UserId);
        values.put("EmailId",EmailId);
        values.put("Blockid",Blockid);
        values.put("DeptName",DeptName);
        values.put("RoleId",RoleId);
        // insert returns the new row id, or -1 when the insert fails; only -1 makes this method
        // return false.
        rslt=db.insert("login", null, values);
        db.close(); // Closing database connection
        if(rslt==-1)
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    public boolean update_details(String usercode, String pwd,String txtuser, String username, String password,Long UserId,String EmailId,String Blockid,String DeptName,String RoleId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Usercode", usercode);
        values.put("Password", pwd);
        values.put("TxtUser",txtuser);
        values.put("Username",username);
        values.put("MobileNo",password);
        values.put("UserId",UserId);
        values.put("EmailId",EmailId);
        values.put("Blockid",Blockid);
        values.put("DeptName",DeptName);
        values.put("RoleId",RoleId);
        // Every row whose UserId matches is rewritten. rslt is the number of rows changed, so a
        // UserId with no stored row changes nothing and the method still returns true.
        rslt=db.update("login", values, "UserId = ?", new String[]{String.valueOf(UserId)});
        db.close(); // Closing database connection
        if(rslt==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Getting Username from data base
     * */
    public String get_username(){
        String selectQuery = "SELECT  Username FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                Username =  cursor.getString(cursor.getColumnIndex("Username"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return Username;
    }
    /**
     * Getting MobileNo (kept as password) from data base
     * */
    public String get_password(){
        String selectQuery = "SELECT  MobileNo FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                Password =  cursor.getString(cursor.getColumnIndex("MobileNo"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Password;
    }
    /**
     * Getting UserId from data base
     * */
    public Long get_UserId(){
        String selectQuery = "SELECT  UserId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                // On an empty table this returns null on the first call; a row whose UserId is
                // NULL makes Long.parseLong throw NumberFormatException.
                UserId =  Long.parseLong(cursor.getString(cursor.getColumnIndex("UserId")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return UserId;
    }
    public String get_TxtUser(){
        String selectQuery = "SELECT  TxtUser FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                TxtUser =  cursor.getString(cursor.getColumnIndex("TxtUser"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return TxtUser;
    }
    public String get_Usercode(){
        String selectQuery = "SELECT Usercode FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                Usercode =  cursor.getString(cursor.getColumnIndex("Usercode"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Usercode;
    }
    /**
     * Getting MobileNo from data base
     * */
    public String get_MobileNo(){
        String selectQuery = "SELECT  MobileNo FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                MobileNo =  cursor.getString(cursor.getColumnIndex("MobileNo"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return MobileNo;
    }

    public String getEmailId(){
        String selectQuery = "SELECT EmailId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                EmailId =  cursor.getString(cursor.getColumnIndex("EmailId"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return EmailId;
    }


    /**
     * Getting DeptName from data base
     * */
    public String get_DeptName(){
        String selectQuery = "SELECT  DeptName FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                DeptName =  cursor.getString(cursor.getColumnIndex("DeptName"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return DeptName;
    }
    /**
     * Getting Blockid from data base
     * */
    public String get_SiteID(){
        String selectQuery = "SELECT  Blockid FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                // The Blockid column is cached in SiteIde, not in the Integer SiteId field.
                SiteIde =  cursor.getString(cursor.getColumnIndex("Blockid"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return SiteIde;
    }

    /**
     * Getting RoleId from data base
     * */
    public int getRoleId(){
        String selectQuery = "SELECT  RoleId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                // The TEXT value is converted by SQLite, so "3" gives 3 and non-numeric text gives
                // 0.
                RoleId =  cursor.getInt(cursor.getColumnIndex("RoleId"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return RoleId;
    }
    /**
     * Getting Password from data base
     * */
    public String get_Pwd(){
        String selectQuery = "SELECT Password FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                Pwd =  cursor.getString(cursor.getColumnIndex("Password"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Pwd;
    }

    public String get_EmailId(){
        String selectQuery = "SELECT  EmailId FROM login";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                EmailId =  cursor.getString(cursor.getColumnIndex("EmailId"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return EmailId;
    }

    /**
     * Returns false only when the insert fails; duplicate SiteId, Shift and SyncDate rows are
     * accepted.
     */
    public boolean insertsync(String SiteId,String Shift,String SyncDate) {
        database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SiteId", SiteId);
        cv.put("Shift", Shift);
        cv.put("SyncDate",SyncDate);
        rslt=database.insert(SYNC_TABLE, null, cv);
        Log.e("InsertSyncRslt",String.valueOf(rslt));
        if(rslt==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    public void deleteComplaintAttach()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ COMPLAINT_ATTACHMENT);
        db.close();
    }
    /**
     * Returns every Shift stored for an exact SiteId and SyncDate match, or an empty list when
     * none exist; String.valueOf turns a null argument into the text "null".
     */
    public List getSync(String SiteId,String SyncDate)
    {
        List value=new ArrayList();
        database = this.getReadableDatabase();
        String query = "SELECT Shift FROM " + SYNC_TABLE + " WHERE SiteId=? AND SyncDate=?";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(SiteId), String.valueOf(SyncDate)});
        if (c.moveToFirst()) {
            do {
                value.add(c.getString(c.getColumnIndex("Shift")));
            } while (c.moveToNext());

        }
        c.close();
        return value;

    }
    /**
     * delete returns the number of rows removed, so this returns true even when no row matched
     * UserId.
     */
    public boolean deleteLogin(long UserId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        rslt=db.delete("login", "UserId=?", new String[]{String.valueOf(UserId)});
        if(rslt==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
