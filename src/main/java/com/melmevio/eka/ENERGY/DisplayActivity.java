/*
 * onCreate binds the views and lists the readings already kept. It then starts ReadJSON, which
 * runs FillMeters off the UI thread and builds the spinner when it finishes. The submit button
 * starts ReadInsert. Its onPreExecute copies the form into the str fields, InsertData sends them
 * through send, and onPostExecute branches on the static rslt the Caller wrote. labels,
 * displayList, InsertData, getPreReading and keep are the points a subclass overrides.
 */
package com.melmevio.eka.ENERGY;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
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

import com.melmevio.eka.COMPLAINTS_Engi.ImagesSelectorActivity;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Electric meter reading. The site's meters come from "FillMeters" into the Meters table (the
 * diesel ones into MetersDIESEL); the scanned meter (extra "MeterName") is preselected. A reading,
 * with a photo if one is added, goes out with "InsertData_Meters" and, once accepted, is kept in
 * METER_READINS and listed. DislplayActivityDiesel changes what differs for diesel meters.
 */
public class DisplayActivity extends AppCompatActivity {
    /**
     * Caller writes the FillMeters list and the InsertData_Meters reply here; DislplayActivityDiesel
     * has no field of its own, so its DieselReadings_Insert reply lands here too.
     */
    public static String rslt = "";
    /**
     * Serves both as the storage-permission request code and as the request code for the image
     * picker's result.
     */
    static final int REQUEST_CODE = 732;
    Activity acti_display;
    DbHelper mHelper;
    Sqlite_DB login;
    Dialog dialog;
    MyProgressDialog pd;
    TextView title, txt_photo;
    Spinner spin_meter;
    EditText ed_reading, ed_newstock;
    Button btn_takephoto, btn_submit;
    ListView list_readings;
    /**
     * The str fields are filled on the UI thread in ReadInsert.onPreExecute, then read by
     * InsertData on the background thread and by keep. An empty ImgPath means no photo.
     */
    String MeterName, strMeter, strReading, strNewStock, strPreReading, strDate, ImgPath = "", ImgName = "";
    /**
     * Passed to the picker as its initial selection, and replaced by whatever the picker returns.
     */
    ArrayList<String> filePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading);
        acti_display = this;
        mHelper = new DbHelper(acti_display);
        login = new Sqlite_DB(acti_display);
        // dialog and pd are created here so that onPause can dismiss them even before either has
        // been shown.
        dialog = new Dialog(acti_display);
        pd = new MyProgressDialog(acti_display);

        title = (TextView) findViewById(R.id.title);
        spin_meter = (Spinner) findViewById(R.id.spin_meter);
        ed_reading = (EditText) findViewById(R.id.ed_reading);
        ed_newstock = (EditText) findViewById(R.id.ed_newstock);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        txt_photo = (TextView) findViewById(R.id.txt_photo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        list_readings = (ListView) findViewById(R.id.list_readings);

        title.setText("ELECTRIC METER");
        // Hidden for electric meters. The diesel subclass shows it again after calling
        // super.onCreate.
        ed_newstock.setVisibility(View.GONE);
        MeterName = getIntent().getStringExtra("MeterName");

        // Lists the kept readings at once, without waiting for the network. The spinner is filled
        // later, in ReadJSON.onPostExecute.
        displayList();
        new ReadJSON().execute();

        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class has no permission-result callback, so after a grant the picker opens
                // on the next tap.
                if (ContextCompat.checkSelfPermission(acti_display, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(acti_display, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                } else {
                    getPhoto();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, which reads the form as it stands at that moment.
                new ReadInsert().execute();
            }
        });
    }

    /**
     * Spinner of the kept meters; the scanned one is selected when it is among them.
     */
    void setSpinner() {
        List<String> labels = labels();
        ArrayAdapter<String> adp = new ArrayAdapter<String>(acti_display, R.layout.spinner_item, labels);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_meter.setAdapter(adp);
        // indexOf compares with equals, so a scanned "M1" selects only the label "M1". At -1 the
        // spinner keeps its default first item.
        int sel = labels.indexOf(MeterName);
        if (sel >= 0) {
            spin_meter.setSelection(sel);
        }
    }

    List<String> labels() {
        return mHelper.getAllLabels();
    }

    void displayList() {
        ArrayList<String> mtrname = new ArrayList<String>(), prereading = new ArrayList<String>(), reading = new ArrayList<String>(),
                date = new ArrayList<String>(), imgloctn = new ArrayList<String>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Reads every row in table order into parallel lists, so index i in each list belongs to
        // row i.
        Cursor c = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_NAME, null);
        // On an empty table moveToFirst is false, so the lists stay empty and the adapter shows no
        // rows.
        if (c.moveToFirst()) {
            do {
                mtrname.add(c.getString(c.getColumnIndex(DbHelper.KEY_NAME)));
                prereading.add(c.getString(c.getColumnIndex(DbHelper.KEY_PREADING)));
                reading.add(c.getString(c.getColumnIndex(DbHelper.KEY_READING)));
                date.add(c.getString(c.getColumnIndex(DbHelper.KEY_DATE)));
                imgloctn.add(c.getString(c.getColumnIndex(DbHelper.KEY_IMG_LOC)));
            } while (c.moveToNext());
        }
        c.close();
        // A new adapter replaces the old one on each call, which is how a row just added by keep
        // appears.
        list_readings.setAdapter(new DisplayAdapter(acti_display, mtrname, prereading, reading, date, imgloctn));
    }

    private void getPhoto() {
        Intent intent = new Intent(acti_display, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 200);
        // Passes the current selection so the picker opens with it already ticked.
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick fails this check and leaves the previous photo in place.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            filePaths = data.getStringArrayListExtra("selector_results");
            ImgPath = filePaths.size() > 0 ? filePaths.get(0) : "";
            // "/sdcard/a.jpg" gives "a.jpg". For "" the index is -1 + 1 = 0, so the name is also
            // "".
            ImgName = ImgPath.substring(ImgPath.lastIndexOf("/") + 1);
            txt_photo.setText(ImgName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the Caller and waits, on a background thread, until its reply replaces "START" in rslt
     * or the Caller's thread ends.
     */
    void send(Caller CS) {
        // Resets the sentinel before starting the thread, so a reply left from an earlier request
        // cannot end the wait.
        rslt = "START";
        CS.start();
        // == compares references, so the loop lasts only while rslt still holds this literal; any
        // string the Caller assigns ends it. If the thread ends without writing, rslt stays
        // "START", and the caller sees that value.
        while (rslt == "START" && CS.isAlive()) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        Log.e(CS.Str, rslt);
    }

    /**
     * Runs on ReadJSON's background thread: asks for the site's meters and keeps the electric ones
     * in Meters, the diesel ones in MetersDIESEL. A reply that does not parse leaves the kept meters
     * as they are.
     */
    private void FillMeters() {
        try {
            Caller CS = new Caller();
            CS.MethodName = "FillMeters";
            CS.Str = "FillMeters";
            // A site id that does not parse as a number throws here, before any request is sent.
            CS.BranchIdi = Integer.parseInt(login.get_SiteID());
            send(CS);

            // Parsing happens before the deletes, so a reply that is not a JSON array, including a
            // leftover "START", throws before any kept meter is removed.
            JSONArray jsonArray = new JSONArray(rslt);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Both tables are cleared and rebuilt, so a meter missing from the reply disappears
            // from the spinner. If a later item throws, only the rows inserted before it remain.
            db.delete(DbHelper.TABLE_NAMENEW, null, null);
            db.delete(DbHelper.TABLE_NAMENEWDIESEL, null, null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Only the exact text "Electric" picks the electric table. "electric" or any other
                // type goes to the diesel table.
                String table = jsonObject1.getString("MeterType").equals("Electric") ? DbHelper.TABLE_NAMENEW : DbHelper.TABLE_NAMENEWDIESEL;
                // Inserts two positional values, id then name. first later reads them back as
                // MeterId by MeterName.
                db.execSQL("INSERT INTO " + table + " VALUES (?, ?)", new Object[]{jsonObject1.getString("MeterId"), jsonObject1.getString("MeterName")});
            }
        } catch (Exception ex) {
            Log.e("Exception", "DisplayActivity " + ex.getMessage());
        }
    }

    /**
     * Runs on ReadInsert's background thread: sends the reading of the chosen meter, with the photo
     * scaled to 512 px wide as JPEG Base64 text ("" without a photo).
     */
    void InsertData() {
        try {
            // "0" when the chosen name has no row in Meters.
            String MeterId = first("SELECT MeterId FROM Meters WHERE MeterName=?", strMeter);
            String img = "";
            if (!ImgPath.equals("")) {
                // An exception anywhere in this block is caught below, and then send is never
                // called.
                Bitmap b = BitmapFactory.decodeFile(ImgPath);
                // The height follows the width ratio. For example, 1024×768 gives (int)(768 × 0.5)
                // = 384, so the result is 512×384.
                int nh = (int) (b.getHeight() * (512.0 / b.getWidth()));
                b = Bitmap.createScaledBitmap(b, 512, nh, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                // Base64.DEFAULT wraps the text with line breaks.
                img = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }

            Caller CS = new Caller();
            CS.MethodName = "InsertData_Meters";
            CS.Str = "InsertData_Meters";
            CS.Idd = MeterId;
            CS.MeterName = strMeter;
            CS.ReadingValue = strReading;
            CS.MtrDate = strDate;
            CS.MeterImg = img;
            send(CS);
        } catch (Exception ex) {
            Log.e("Exception", "DisplayActivity " + ex.getMessage());
        }
    }

    /**
     * The last kept reading of the meter, "0" when it has none.
     */
    String getPreReading(String meter) {
        // The highest ID is taken as the newest reading.
        return first("SELECT MTR_READING FROM METER_READINS WHERE MTR_NAME=? ORDER BY ID DESC LIMIT 1", meter);
    }

    /**
     * The first column of the query's first row, "0" when there is none.
     */
    String first(String query, String arg) {
        Cursor c = mHelper.getWritableDatabase().rawQuery(query, new String[]{arg});
        // Only the first column of the first row is read. A NULL in that column returns null, not
        // "0".
        String value = c.moveToFirst() ? c.getString(0) : "0";
        c.close();
        return value;
    }

    /**
     * Status true shows the success icon, false the warning icon. OK only closes the dialog.
     */
    void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status) {
        // Each call replaces the field, so onPause dismisses the latest dialog.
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
            // Replaces the progress dialog from onCreate. The non-cancelable setting blocks the
            // screen until FillMeters returns.
            pd = new MyProgressDialog(acti_display);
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
            // Runs even when FillMeters failed, so the spinner then shows the meters kept from
            // before.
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
            // The form is read here on the UI thread. The previous reading is fetched before keep
            // inserts the new one.
            strMeter = spin_meter.getSelectedItem().toString();
            strReading = ed_reading.getText().toString();
            strNewStock = ed_newstock.getText().toString();
            strPreReading = getPreReading(strMeter);
            // Formats the date as two-digit day, two-digit month and four-digit year, separated by
            // slashes.
            strDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            pd = new MyProgressDialog(acti_display);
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
                // keep runs before displayList so the new row is in the table when it is listed.
                keep();
                displayList();
                // The reading is cleared only on success, so the user can correct it after a
                // refusal.
                ed_reading.setText("");
                AlertDialogDisplay(acti_display, "Success !", "Reading Added Successfully.", true);
            } else if (rslt.equals("2")) {
                AlertDialogDisplay(acti_display, "Warning !", "Reading already taken today for this meter", false);
            } else if (rslt.equals("-1")) {
                AlertDialogDisplay(acti_display, "Warning !", "Reading is less than the previous reading", false);
            } else {
                // Covers any other reply, including a "START" left when the Caller ended without
                // writing.
                AlertDialogDisplay(acti_display, "Failure", "Failure", false);
            }
        }
    }

    /**
     * Keeps the accepted reading in METER_READINS and clears the photo.
     */
    void keep() {
        ContentValues values = new ContentValues();
        values.put(DbHelper.KEY_NAME, strMeter);
        values.put(DbHelper.KEY_PREADING, strPreReading);
        values.put(DbHelper.KEY_READING, strReading);
        values.put(DbHelper.KEY_DATE, strDate);
        values.put(DbHelper.KEY_IMG_LOC, ImgPath);
        values.put(DbHelper.KEY_IMG_NAME, ImgName);
        values.put(DbHelper.KEY_USERID, login.get_UserId().toString());
        mHelper.getWritableDatabase().insert(DbHelper.TABLE_NAME, null, values);
        ImgPath = "";
        ImgName = "";
        // Clearing filePaths makes the picker open next time with nothing preselected.
        filePaths.clear();
        txt_photo.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both objects exist from onCreate onward, so these calls need no null check.
        dialog.dismiss();
        pd.dismiss();
    }
}
