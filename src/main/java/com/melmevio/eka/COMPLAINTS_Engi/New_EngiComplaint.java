/*
 * Carries one engineering request from scan to submission. onCreate asks for the camera and
 * storage permissions, then QrScanner shows the camera. handleResult splits the scanned text into
 * the equipment name and EquipmentId and swaps in the form. getPhoto opens ImagesSelectorActivity,
 * and onActivityResult turns the returned paths into SpacecraftEgi entries in the grid. Add checks
 * connectivity and the description, then ReadData runs AddComplaint on a worker thread, which
 * hands the fields to a Caller thread and polls the static ResultNew until the reply comes;
 * onPostExecute shows success or failure from it.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.melmevio.eka.COMPLAINTS.Complaint_Details_Update;
import com.melmevio.eka.COMPLAINTS.SubComplaints;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Raises an engineering request on the equipment whose QR code ("NEQ:<name>/<id>") is scanned:
 * the scanner shows first, then the form with a description and up to five photos.
 */
public class New_EngiComplaint extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Caller writes the insert reply here; AddComplaint sets it to "START" and waits for it.
     */
    public static String ResultNew = "";
    public Activity activity;
    /**
     * Holds the alert shown last. onCreate gives it an empty Dialog so onPause can dismiss it
     * before any alert exists, and each alert replaces it.
     */
    Dialog dialog;
    MyProgressDialog pd;
    Sqlite_DB login;
    private ZXingScannerView mScannerView;
    EditText ed_descp;
    Button btn_add, btn_takephoto;
    LinearLayout lout_gridview;
    GridView gridview;
    CustomAdapterEngi imgadapter;
    /**
     * Id part of the scanned text, set by handleResult and sent by AddComplaint.
     */
    String EquipmentId = "";
    /**
     * Paths the picker returned last. They go back as the initial selection, so earlier choices
     * stay ticked when the picker is reopened.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    public static final int REQUEST_CODE = 732;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        // The picker needs the storage permissions, so all three are asked for before scanning.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            QrScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a sum of 0 over exactly three
        // results means all three were granted. Any refusal, or an interrupted request with no
        // results, closes the activity.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length == 3 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            QrScanner();
        } else {
            Toast.makeText(activity, "Enable Permissions from settings", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The scanner view fills the whole screen, and handleResult is called with the decoded code.
     */
    private void QrScanner() {
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        // The camera stops before the text is parsed, whichever branch follows.
        mScannerView.stopCamera();
        String Str_ScanResult = rawResult.getText().trim();
        Log.e("scan result", Str_ScanResult);
        // For "NEQ:Pump A/42" the last slash is at index 10, so the name is "Pump A" (index 4 up
        // to the slash) and EquipmentId is "42". last > 4 requires a non-empty name and the length
        // test a non-empty id. No slash gives -1 and is rejected, and slashes inside the name stay
        // part of it.
        int last = Str_ScanResult.lastIndexOf("/");
        if (Str_ScanResult.startsWith("NEQ:") && last > 4 && last < Str_ScanResult.length() - 1) {
            EquipmentId = Str_ScanResult.substring(last + 1);
            ShowForm(Str_ScanResult.substring(4, last));
        } else {
            dialog = Complaint_Details_Update.AlertDialogDisplay2(activity, "Warning !", "Wrong Equipment QR Code");
        }
    }

    /**
     * The form of New_Engi_Complaint_WithoutQR, with the scanned equipment in place of the block,
     * group and equipment lists.
     */
    private void ShowForm(String EquipmentName) {
        // Replaces the scanner view with the form layout. Every findViewById below works only
        // after this.
        setContentView(R.layout.activity_new__engi__complaint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ed_descp = (EditText) findViewById(R.id.edit_Description_newcompl);
        btn_add = (Button) findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        lout_gridview = (LinearLayout) findViewById(R.id.lout_gridview);
        gridview = (GridView) findViewById(R.id.gridview);
        // The block and floor spinners are hidden, and the zone spinner is reused to show the
        // scanned equipment name as its only item.
        findViewById(R.id.spin_block).setVisibility(View.GONE);
        findViewById(R.id.spin_floor).setVisibility(View.GONE);
        Spinner spin_equipment = (Spinner) findViewById(R.id.spin_zone);
        spin_equipment.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, new String[]{EquipmentName}));
        ((ImageView) findViewById(R.id.img_status)).setImageResource(R.drawable.success1);
        // An empty list hides the photo area and still gives imgadapter a value, which
        // AddComplaint reads.
        setGridviewImage(new ArrayList<SpacecraftEgi>());

        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhoto();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any dialog is shown.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();
                // Connectivity is checked before the description, so with no network the
                // description prompt never appears.
                if (!SubComplaints.isConnectingToInternet(activity)) {
                    dialog = Complaint_Details_Update.AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available");
                } else if (ed_descp.getText().toString().equals("")) {
                    dialog = Complaint_Details_Update.AlertDialogDisplay(activity, "Description ?", "Please Enter any Description");
                } else {
                    new ReadData().execute();
                }
            }
        });
    }

    private void getPhoto() {
        Intent intent = new Intent(New_EngiComplaint.this, ImagesSelectorActivity.class);
        // Five matches the five photo slots AddComplaint fills. Files under 200 bytes are not
        // offered.
        intent.putExtra("selector_max_image_number", 5);
        intent.putExtra("selector_min_image_size", 200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns another result code, which leaves filePaths and the grid as
        // they were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<SpacecraftEgi> SpacecraftEgis = new ArrayList<>();
            for (String path : filePaths) {
                SpacecraftEgi s = new SpacecraftEgi();
                // The caption is the file name after the last slash, e.g. "a.jpg" for /x/a.jpg.
                s.setName(path.substring(path.lastIndexOf("/") + 1));
                s.setUri(Uri.fromFile(new File(path)));
                SpacecraftEgis.add(s);
            }
            setGridviewImage(SpacecraftEgis);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setGridviewImage(ArrayList<SpacecraftEgi> list) {
        // The photo area is shown only when at least one photo is chosen.
        lout_gridview.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        imgadapter = new CustomAdapterEngi(activity, list);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Runs on the ReadData worker thread: encodes the photos, sends the request and waits for its
     * reply in ResultNew.
     */
    public void AddComplaint() throws IOException {
        // Slots with no photo stay empty strings, so with two photos Photo3 to Photo5 go out as
        // "".
        String[] img = {"", "", "", "", ""};
        ArrayList<SpacecraftEgi> cl = imgadapter.getPhoto();
        // Reads the photos from the grid's adapter, capped at five even if it holds more.
        for (int p = 0; p < cl.size() && p < 5; p++) {
            img[p] = Complaint_Details_Update.PhotoToString(activity, cl.get(p).getUri());
        }
        Caller clr = new Caller();
        // Set before the Caller thread starts, so the wait below lasts until Caller writes a reply
        // into ResultNew or its thread ends.
        ResultNew = "START";
        clr.MethodName = "EngComplaints_Insert";
        clr.Str = "EngComplaints_Insert";
        clr.ComplaintId = "0";
        clr.EquipmentId = EquipmentId;
        clr.TypeId = "1";
        clr.Description = ed_descp.getText().toString();
        clr.CreatedBy = login.get_UserId().toString();
        clr.BranchId = login.get_SiteID();
        clr.Photo1 = img[0];
        clr.Photo2 = img[1];
        clr.Photo3 = img[2];
        clr.Photo4 = img[3];
        clr.Photo5 = img[4];
        clr.start();
        // Polls every 200 ms, blocking the worker thread that runs it.
        while (ResultNew == "START" && clr.isAlive()) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        Log.e("AddComp", ResultNew);
    }

    /**
     * Submits off the main thread; the service answers "1" when the request was raised.
     */
    private class ReadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                AddComplaint();
            } catch (IOException e) {
                return e.toString();
            }
            // Whatever is in ResultNew is returned, which may still be "START" if the Caller
            // thread ended without writing.
            return ResultNew;
        }

        @Override
        protected void onPostExecute(String rslt) {
            super.onPostExecute(rslt);
            pd.dismiss();
            // Only "1" counts as success. Any other reply, including an exception's text, shows
            // the failure alert.
            if (rslt.equals("1")) {
                dialog = Complaint_Details_Update.AlertDialogDisplay3(activity, "Complaint Raised", "Request Added Successfully", Pending_Engi_Complaints.class);
            } else {
                dialog = Complaint_Details_Update.AlertDialogDisplay(activity, "Failure", "Failure");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes whatever alert is open and stops the camera if the scanner was ever created.
        dialog.dismiss();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }
}
