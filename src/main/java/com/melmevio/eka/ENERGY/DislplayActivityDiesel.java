package com.melmevio.eka.ENERGY;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.melmevio.eka.Caller;

import java.util.ArrayList;
import java.util.List;

/**
 * Diesel meter reading: DisplayActivity with the diesel meters of MetersDIESEL and a new-stock field
 * in place of the photo. The reading goes out with "DieselReadings_Insert" and, once accepted, is
 * kept in METER_READINS_DIESEL and listed. Caller's DislplayActivityDiesel.rslt is the inherited
 * DisplayActivity.rslt.
 */
public class DislplayActivityDiesel extends DisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("DIESEL METER");
        ed_newstock.setVisibility(View.VISIBLE);
        btn_takephoto.setVisibility(View.GONE);
        txt_photo.setVisibility(View.GONE);
    }

    @Override
    List<String> labels() {
        return mHelper.getAllLabelsDiesel();
    }

    @Override
    void displayList() {
        ArrayList<String> mtrname = new ArrayList<String>(), prereading = new ArrayList<String>(), reading = new ArrayList<String>(),
                newstock = new ArrayList<String>(), date = new ArrayList<String>(), imgloctn = new ArrayList<String>();
        Cursor c = mHelper.getWritableDatabase().rawQuery("SELECT * FROM " + DbHelper.TABLE_NAMEDIESEL, null);
        if (c.moveToFirst()) {
            do {
                mtrname.add(c.getString(c.getColumnIndex(DbHelper.KEY_NAMED)));
                prereading.add(c.getString(c.getColumnIndex(DbHelper.KEY_PREADINGD)));
                reading.add(c.getString(c.getColumnIndex(DbHelper.KEY_READINGD)));
                newstock.add(c.getString(c.getColumnIndex(DbHelper.KEY_STOCKD)));
                date.add(c.getString(c.getColumnIndex(DbHelper.KEY_DATED)));
                imgloctn.add(c.getString(c.getColumnIndex(DbHelper.KEY_IMG_LOCD)));
            } while (c.moveToNext());
        }
        c.close();
        list_readings.setAdapter(new DisplayAdapterDiesel(acti_display, mtrname, prereading, reading, newstock, date, imgloctn));
    }

    /**
     * Runs on ReadInsert's background thread. ReadingId "0" asks for a new reading; no tank limit
     * is kept here, so TotalLimit goes as "0".
     */
    @Override
    void InsertData() {
        Caller CS = new Caller();
        CS.MethodName = "DieselReadings_Insert";
        CS.Str = "DieselReadings_Insert";
        CS.date = strDate;
        CS.ReadingId = "0";
        CS.MeterId = first("SELECT MeterIdD FROM MetersDIESEL WHERE MeterNameD=?", strMeter);
        CS.Reading = strReading;
        CS.NewStockReading = strNewStock;
        CS.TotalLimit = "0";
        CS.UserId = login.get_UserId().toString();
        send(CS);
    }

    @Override
    String getPreReading(String meter) {
        return first("SELECT MTR_READINGD FROM METER_READINS_DIESEL WHERE MTR_NAMED=? ORDER BY IDD DESC LIMIT 1", meter);
    }

    /**
     * Keeps the accepted reading and its new stock in METER_READINS_DIESEL.
     */
    @Override
    void keep() {
        ContentValues values = new ContentValues();
        values.put(DbHelper.KEY_NAMED, strMeter);
        values.put(DbHelper.KEY_PREADINGD, strPreReading);
        values.put(DbHelper.KEY_READINGD, strReading);
        values.put(DbHelper.KEY_STOCKD, strNewStock);
        values.put(DbHelper.KEY_DATED, strDate);
        values.put(DbHelper.KEY_USERIDD, login.get_UserId().toString());
        mHelper.getWritableDatabase().insert(DbHelper.TABLE_NAMEDIESEL, null, values);
        ed_newstock.setText("");
    }
}
