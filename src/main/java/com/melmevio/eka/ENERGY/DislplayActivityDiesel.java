package com.melmevio.eka.ENERGY;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Diesel meter reading. The site's diesel meters come from "FillMeters" into MetersDIESEL; the
 * scanned meter (extra "MeterName") is preselected. The reading and the new stock go out with
 * "DieselReadings_Insert" and, once accepted, are kept in METER_READINS_DIESEL and listed.
 */
public class DislplayActivityDiesel extends AppCompatActivity {
    /**
     * Caller writes the FillMeters list and the DieselReadings_Insert reply here.
     */
    public static String rslt = "";
    Activity acti_diesel;
    DbHelper mHelper;
    Sqlite_DB login;
    Dialog dialog;
    MyProgressDialog pd;
    TextView title, txt_photo;
    Spinner spin_meter;
    EditText ed_reading, ed_newstock;
    Button btn_takephoto, btn_submit;
    ListView list_readings;
    String MeterName, strMeter, strReading, strNewStock, strPreReading, strDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading);
        acti_diesel = this;
        mHelper = new DbHelper(acti_diesel);
        login = new Sqlite_DB(acti_diesel);
        dialog = new Dialog(acti_diesel);
        pd = new MyProgressDialog(acti_diesel);

        title = (TextView) findViewById(R.id.title);
        spin_meter = (Spinner) findViewById(R.id.spin_meter);
        ed_reading = (EditText) findViewById(R.id.ed_reading);
        ed_newstock = (EditText) findViewById(R.id.ed_newstock);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        txt_photo = (TextView) findViewById(R.id.txt_photo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        list_readings = (ListView) findViewById(R.id.list_readings);

        title.setText("DIESEL METER");
        btn_takephoto.setVisibility(View.GONE);
        txt_photo.setVisibility(View.GONE);
        MeterName = getIntent().getStringExtra("MeterName");

        setSpinner();
        displayList();

        if (isConnectingToInternet(acti_diesel)) {
            new ReadJSON().execute();
        } else {
            AlertDailogDisplay(acti_diesel, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConnectingToInternet(acti_diesel)) {
                    AlertDailogDisplay(acti_diesel, "Internet Connection", "Please Make sure that Internet Connection is available.", false);
                } else if (validation()) {
                    new ReadInsert().execute();
                }
            }
        });
    }

    /**
     * Spinner of the kept diesel meters; the scanned one is selected when it is among them.
     */
    private void setSpinner() {
        List<String> labels = mHelper.getAllLabel();
        ArrayAdapter<String> adp = new ArrayAdapter<String>(acti_diesel, R.layout.spinner_item, labels);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_meter.setAdapter(adp);
        int sel = labels.indexOf(MeterName);
        if (sel >= 0) {
            spin_meter.setSelection(sel);
        }
    }

    private void displayList() {
        ArrayList<String> mtrname = new ArrayList<String>(), prereading = new ArrayList<String>(), reading = new ArrayList<String>(),
                newstock = new ArrayList<String>(), date = new ArrayList<String>(), imgloctn = new ArrayList<String>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_NAMEDIESEL, null);
        if (c.moveToFirst()) {
            do {
                mtrname.add(c.getString(c.getColumnIndex(DbHelper.KEY_FNAMED)));
                prereading.add(c.getString(c.getColumnIndex(DbHelper.KEY_PREADINGD)));
                reading.add(c.getString(c.getColumnIndex(DbHelper.KEY_LNAMED)));
                newstock.add(c.getString(c.getColumnIndex(DbHelper.KEY_SNAMED)));
                date.add(c.getString(c.getColumnIndex(DbHelper.KEY_DATED)));
                imgloctn.add(c.getString(c.getColumnIndex(DbHelper.KEY_IMG_LOCD)));
            } while (c.moveToNext());
        }
        c.close();
        list_readings.setAdapter(new DisplayAdapterDiesel(acti_diesel, mtrname, prereading, reading, newstock, date, imgloctn));
    }

    public boolean validation() {
        if (spin_meter.getSelectedItem() == null) {
            AlertDailogDisplay(acti_diesel, "Meter ?", "Please Select any Meter", false);
        } else if (ed_reading.getText().toString().equals("")) {
            AlertDailogDisplay(acti_diesel, "Reading ?", "Please Enter Reading", false);
        } else if (ed_newstock.getText().toString().equals("")) {
            AlertDailogDisplay(acti_diesel, "Stock ?", "Please Enter New Stock", false);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs on ReadJSON's background thread: asks for the site's meters and keeps the diesel ones in
     * MetersDIESEL. A reply that does not parse leaves the kept meters as they are.
     */
    private void FillMeters() {
        try {
            Caller CS = new Caller();
            rslt = "START";
            CS.MethodName = "FillMeters";
            CS.Str = "FillMeters";
            CS.BranchIdi = Integer.parseInt(login.get_SideID());
            CS.start();
            while (rslt == "START") {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
            Log.e("FillMeters", rslt);

            JSONArray jsonArray = new JSONArray(rslt);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.delete(DbHelper.TABLE_NAMENEWDIESEL, null, null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if (jsonObject1.getString("MeterType").equals("Diesel")) {
                    ContentValues values = new ContentValues();
                    values.put(DbHelper.KEY_FNAMENEWD, jsonObject1.getString("MeterId"));
                    values.put(DbHelper.KEY_LNAMENEWD, jsonObject1.getString("MeterName"));
                    db.insert(DbHelper.TABLE_NAMENEWDIESEL, null, values);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception", "DislplayActivityDiesel " + ex.getMessage());
        }
    }

    /**
     * Runs on ReadInsert's background thread. ReadingId "0" asks for a new reading; no tank limit
     * is kept here, so TotalLimit goes as "0".
     */
    private void InsertData() {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT MeterIdD FROM MetersDIESEL WHERE MeterNameD=?", new String[]{strMeter});
            String MeterId = c.moveToFirst() ? c.getString(0) : "0";
            c.close();

            Caller CS = new Caller();
            rslt = "START";
            CS.MethodName = "DieselReadings_Insert";
            CS.Str = "DieselReadings_Insert";
            CS.date = strDate;
            CS.ReadingId = "0";
            CS.MeterId = MeterId;
            CS.Reading = strReading;
            CS.NewStockReading = strNewStock;
            CS.TotalLimit = "0";
            CS.UserId = login.get_UserId().toString();
            CS.start();
            while (rslt == "START") {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
            Log.e("DieselReadings_Insert", rslt);
        } catch (Exception ex) {
            Log.e("Exception", "DislplayActivityDiesel " + ex.getMessage());
        }
    }

    /**
     * The last kept reading of the meter, "0" when it has none.
     */
    private String getPreReading(String meter) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT MTR_READINGD FROM METER_READINS_DIESEL WHERE MTR_NAMED=? ORDER BY IDD DESC LIMIT 1", new String[]{meter});
        String pre = c.moveToFirst() ? c.getString(0) : "0";
        c.close();
        return pre;
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Status true shows the success icon, false the warning icon. OK only closes the dialog.
     */
    private void AlertDailogDisplay(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(Status ? R.drawable.success1 : R.drawable.warning);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public class ReadJSON extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(acti_diesel);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            FillMeters();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            setSpinner();
        }
    }

    /**
     * "1" keeps the reading and lists it; "2" and "-1" are the service's two refusals.
     */
    public class ReadInsert extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            strMeter = spin_meter.getSelectedItem().toString();
            strReading = ed_reading.getText().toString();
            strNewStock = ed_newstock.getText().toString();
            strPreReading = getPreReading(strMeter);
            strDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            pd = new MyProgressDialog(acti_diesel);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            InsertData();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (rslt.equals("1")) {
                ContentValues values = new ContentValues();
                values.put(DbHelper.KEY_FNAMED, strMeter);
                values.put(DbHelper.KEY_PREADINGD, strPreReading);
                values.put(DbHelper.KEY_LNAMED, strReading);
                values.put(DbHelper.KEY_SNAMED, strNewStock);
                values.put(DbHelper.KEY_DATED, strDate);
                values.put(DbHelper.KEY_USERIDD, login.get_UserId().toString());
                mHelper.getWritableDatabase().insert(DbHelper.TABLE_NAMEDIESEL, null, values);
                displayList();
                ed_reading.setText("");
                ed_newstock.setText("");
                AlertDailogDisplay(acti_diesel, "Success !", "Reading Added Successfully.", true);
            } else if (rslt.equals("2")) {
                AlertDailogDisplay(acti_diesel, "Warning !", "Reading already taken today for this meter", false);
            } else if (rslt.equals("-1")) {
                AlertDailogDisplay(acti_diesel, "Warning !", "Reading is less than the previous reading", false);
            } else {
                AlertDailogDisplay(acti_diesel, "Failure", "Failure", false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
        pd.dismiss();
    }
}
