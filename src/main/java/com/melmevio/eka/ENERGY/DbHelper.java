/*
 * Stores meter readings in a local SQLite database named METERDB with four tables: readings and
 * meter names, each in a regular and a diesel variant. onCreate builds all four from the CREATE
 * strings, and onUpgrade drops them and then calls onCreate again. The public TABLE and KEY
 * constants repeat the table and column names written in those strings, so a rename must be made
 * in both places. Each read method opens the database, walks a cursor over one table, and closes
 * both the cursor and the database before it returns.
 */
package com.melmevio.eka.ENERGY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper
{
    /**
     * SQLiteOpenHelper opens or creates the database file under this name, so every instance of
     * this helper works on the same file.
     */
    static String DATABASE_NAME="METERDB";
    /**
     * The column order here fixes the cursor indexes used below: 0 is ID, 1 is MTR_NAME, 2 is
     * MTR_PRE_READING, 3 is MTR_READING and 4 is MTR_DATE.
     */
    String CREATE_TABLE = "CREATE TABLE METER_READINS (ID INTEGER PRIMARY KEY, MTR_NAME TEXT, MTR_PRE_READING TEXT,MTR_READING TEXT,MTR_DATE TEXT,MTR_IMG_LOCATION TEXT,MTR_IMG_NAME TEXT,CreatedBy TEXT)";
    /**
     * Column 1, MeterName, is the value that getAllLabels returns.
     */
    String CREATE_TABLENEW = "CREATE TABLE Meters (MeterId INTEGER PRIMARY KEY, MeterName TEXT)";

    /**
     * Mirrors CREATE_TABLE with a D suffix on each column, plus MTR_READINGDSTOCK at index 4,
     * between the reading and date columns.
     */
    String CREATE_TABLE_NAMEDIESEL = "CREATE TABLE METER_READINS_DIESEL (IDD INTEGER PRIMARY KEY, MTR_NAMED TEXT, MTR_PRE_READINGD TEXT,MTR_READINGD TEXT,MTR_READINGDSTOCK TEXT,MTR_DATED TEXT,MTR_IMG_LOCATIOND TEXT,MTR_IMG_NAMED TEXT,CreatedByD TEXT)";
    /**
     * Column 1, MeterNameD, is the value that getAllLabelsDiesel returns.
     */
    String CREATE_TABLE_NAMENEWDIESEL = "CREATE TABLE MetersDIESEL (MeterIdD INTEGER PRIMARY KEY, MeterNameD TEXT)";

   public static  final  String TABLE_NAME="METER_READINS";
    public static  final  String KEY_ID="ID";

    public static  final  String KEY_NAME="MTR_NAME";
    public static  final  String KEY_READING="MTR_READING";
    public static  final  String KEY_PREADING="MTR_PRE_READING";
    public static  final  String KEY_DATE="MTR_DATE";
    public static  final  String KEY_IMG_LOC="MTR_IMG_LOCATION";
    public static  final  String KEY_IMG_NAME="MTR_IMG_NAME";
    public static  final  String KEY_USERID="CreatedBy";



    public static  final  String TABLE_NAMEDIESEL="METER_READINS_DIESEL";
    public static  final  String KEY_IDD="IDD";

    public static  final  String KEY_NAMED="MTR_NAMED";
    public static  final  String KEY_READINGD="MTR_READINGD";
    public static  final  String KEY_PREADINGD="MTR_PRE_READINGD";
    public static  final  String KEY_DATED="MTR_DATED";
    public static  final  String KEY_IMG_LOCD="MTR_IMG_LOCATIOND";
    public static  final  String KEY_IMG_NAMED="MTR_IMG_NAMED";
    public static  final  String KEY_USERIDD="CreatedByD";
    public static  final  String KEY_STOCKD="MTR_READINGDSTOCK";


    public static  final  String TABLE_NAMENEW="Meters";
    public static  final  String KEY_METERID="MeterId";
    public static  final  String KEY_METERNAME="MeterName";

    public static  final  String TABLE_NAMENEWDIESEL="MetersDIESEL";
    public static  final  String KEY_METERIDD="MeterIdD";
    public static  final  String KEY_METERNAMED="MeterNameD";


    /**
     * onCreate runs only when the database file does not exist yet. A change to the CREATE strings
     * therefore reaches an installed database only if this number is raised, which makes onUpgrade
     * run.
     */
    private static final int DATABASE_VERSION=1;
    SQLiteDatabase mydb;
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE_NAMEDIESEL);
        db.execSQL(CREATE_TABLENEW);
        db.execSQL(CREATE_TABLE_NAMENEWDIESEL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Every table is dropped before it is recreated, so an upgrade discards all stored readings
       // and meter names. The drop order does not matter because no table declares a foreign key.
       db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMEDIESEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMENEW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMENEWDIESEL);
        onCreate(db);
    }

    /**
     * Returns MeterName (column 1) for each Meters row whose MeterId is below 10, in the order
     * SQLite yields them. An empty table gives an empty list. Because the database is closed here,
     * the next caller opens it again.
     */
    public List<String> getAllLabels(){
        List<String> labels = new ArrayList<String>();

        // Select meters with id below 10
        String selectQuery = "SELECT  * FROM Meters WHERE MeterId<10";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }


        // closing connection
        cursor.close();
        db.close();

        // returning labels
        return labels;
    }
    /**
     * Works like getAllLabels but over MetersDIESEL, where MeterNameD is column 1 and the filter
     * is MeterIdD below 10.
     */
    public List<String> getAllLabelsDiesel(){
        List<String> labels = new ArrayList<String>();

        // Select diesel meters with id below 10
        String selectQuery = "SELECT  * FROM MetersDIESEL" +
                " WHERE MeterIdD<10";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }


        // closing connection
        cursor.close();
        db.close();

        // returning labels
        return labels;
    }
    /**
     * Logs every METER_READINS row at error level under the tag All Data and returns nothing. By
     * the column order in CREATE_TABLE, index 2 is MTR_PRE_READING and index 4 is MTR_DATE.
     */
    public void display()
    {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and logging them
        if (cursor.moveToFirst()) {
            do {
                String mtr_id = cursor.getString(0);
                String mtrname  = cursor.getString(1);
                String reading  = cursor.getString(2);
                String img  = cursor.getString(4);
                Log.e("All Data",mtr_id+" mname: "+mtrname+"rdg: "+reading+"img: "+img   );

            } while (cursor.moveToNext());
        }
        // closing connection
        cursor.close();
        db.close();
    }
    /**
     * Logs every METER_READINS_DIESEL row in the same way. In that table, index 2 is
     * MTR_PRE_READINGD and index 4 is MTR_READINGDSTOCK.
     */
    public void displaydiesel()
    {
        String selectQuery = "SELECT  * FROM " + TABLE_NAMEDIESEL;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and logging them
        if (cursor.moveToFirst()) {
            do {
                String mtr_id = cursor.getString(0);
                String mtrname  = cursor.getString(1);
                String reading  = cursor.getString(2);
                String img  = cursor.getString(4);
                Log.e("All Data",mtr_id+" mname: "+mtrname+"rdg: "+reading+"img: "+img   );

            } while (cursor.moveToNext());
        }
        // closing connection
        cursor.close();
        db.close();
    }
}
