/*
 * Screen where a tenant raises a complaint by picking a block, floor, group and zone in chained
 * spinners, typing a description and attaching up to five photos. Each list is fetched by starting
 * a Caller thread, whose reply lands in one of the static String fields below; the Fill methods
 * poll that field, parse it into SpinnerObject lists and attach a selection listener that starts
 * the next Fill method. Choosing a zone also loads area details through FillArea. On Add,
 * validation() must pass; then ReadData runs AddComplaint off the main thread, which scales and
 * Base64-encodes the photos and sends the complaint through Caller. onPostExecute then shows a
 * success, failure or network dialog.
 */
package com.melmevio.eka.COMPLAINTS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.melmevio.eka.BaseActivity;
import com.melmevio.eka.COMPLAINTS_Engi.ImagesSelectorActivity;
import com.melmevio.eka.Caller;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.SpinnerObject;
import com.melmevio.eka.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selections made in the spinners are kept in fields (valfloorid, GrpID, ZoneId) instead of being
 * read back from the spinners, so FillZone and AddComplaint depend on the listeners having run in
 * block, floor, group, zone order.
 */
public class New_Raised_complaint_tenant extends BaseActivity {

    /**
     * Request code passed to requestPermissions for the storage and camera request;
     * onRequestPermissionsResult acts only on this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Reply slot for the complaint insert. AddComplaint clears it before starting Caller and polls
     * it until it is non-empty, and onPostExecute decides which dialog to show from its text.
     */
    public static String ResultNew = "";
    /**
     * Reply slot for the block list request. FillBlock empties it before starting Caller and waits
     * for it to change.
     */
    public static String Block = "";
    /**
     * Reply slot for the floor list request, used by FillFloor in the same way Block is used by
     * FillBlock.
     */
    public static String Floors = "";
    /**
     * Reply slot for the zone list request. FillZone empties and polls it, and FillGroup also
     * empties it when a new group list is shown.
     */
    public static String Zone = "";
    /**
     * Reply slot for the group list request made by FillGroup.
     */
    public static String Group = "";
    /**
     * Holds the area reply wrapped as a JSON object under the key ComplaintDetailsData, built in
     * FillArea just before parsing.
     */
    public static String ParsingData = "";
    /**
     * Reply slot for the area details request. FillArea polls it and empties it again at the end
     * whether or not parsing succeeded.
     */
    public static String AreaGroup = "";
    public static int RoleIdDB = 0;
    Dialog dialog;
    /**
     * Id of the zone last accepted by the zone listener. It is sent as ZoneId with the complaint,
     * so it stays 0 until a zone selection is handled.
     */
    int ZoneId;
    /**
     * Holds the spinner position of the chosen block, not the block's id.
     */
    int BlockId;
    Sqlite_DB login;
    List<SpinnerObject> floor_list;
    List<SpinnerObject> Grp_list;
    List<SpinnerObject> block_list;
    List<SpinnerObject> zones_list;
    ArrayAdapter<SpinnerObject> zoneAdapter;
    ArrayAdapter<SpinnerObject> blockAdapter;
    ArrayAdapter<SpinnerObject> floorAdapter;
    ArrayAdapter<SpinnerObject> GrpAdapter;
    /**
     * Id of the floor last accepted by the floor listener. FillFloor resets it to 0, and
     * JsonListgrp and JsonListZones parse their replies only while it is above 0. FillZone sends
     * it as the floor id.
     */
    int valfloorid;
    /**
     * Id of the chosen group, written by the group listener and sent by FillZone with the zone
     * request.
     */
    int GrpID = 0;
    SQLiteDatabase sdb;
    EditText ed_descp;
    Button btn_add, btn_takephoto;
    TextView txt_time, txt_areaname, txt_grouparea;
    Spinner spin_block, spin_floor, spin_grp, spin_zone;
    View v;
    LinearLayout ll_groupnamedeatils, lout_gridview;
    String strdate;
    String CodeID, DateTime;
    GridView gridview;
    ImageView img_status;
    Toolbar toolbar;
    public Activity activity;
    List<SpinnerObject> labels_Groups;
    List<SpinnerObject> labels_floors;
    List<SpinnerObject> labels_zones;
    /**
     * Grid adapter created by setGridviewImage; AddComplaint reads the attached photos back from
     * it, so it has to exist before Add is pressed, which onCreate ensures.
     */
    CustomAdapter imgadapter;
    MyProgressDialog pd;
    /**
     * Request code for the image picker; onActivityResult only reads results that carry it.
     */
    public static final int REQUEST_CODE = 732;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paths picked last time. getPhoto hands them to the picker as the initial selection, and
     * onActivityResult replaces the list with the picker's result.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Items shown in the grid at start (empty). AddComplaint overwrites it with the photos taken
     * from the adapter.
     */
    ArrayList<Spacecraft> cl = new ArrayList<>();

    /**
     * One-entry placeholder lists shown in the spinners before any data is loaded from the
     * service.
     */
    private String[] arrBlock = {"Select Block"};
    private String[] arrFloor = {"Select Group"};
    private String[] arrgrp = {"Select Equipment"};
    String zonevalue = "";
    String strdesc = "";
    String ResDatetime = "";
    String grpvalue = "";
    /**
     * Per-field results of validation(), 1 when the field is filled and 0 when not; only
     * validation() writes them.
     */
    int flag_block = 0, flag_floor = 0, flag_grp = 0, flag_zone = 0, flag_desc = 0;
    int UserDB = 0;
    /**
     * Holds the JPEG bytes of the most recently processed photo; each photo in AddComplaint
     * overwrites it, so after five photos it holds the fifth.
     */
    byte[] byteimg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up first, because FillBlock, init and setGridviewImage below all use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint1);
        // Keeps the soft keyboard hidden when the screen opens, even though the description field
        // can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        ed_descp = findViewById(R.id.edit_Description_newcompl);
        btn_add = findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto = findViewById(R.id.btn_takephoto);
        spin_block = findViewById(R.id.spin_block);
        spin_floor = findViewById(R.id.spin_floor);
        spin_grp = findViewById(R.id.spin_grp);
        txt_time = findViewById(R.id.txt_time);
        txt_grouparea = findViewById(R.id.txt_grouparea);
        txt_areaname = findViewById(R.id.txt_areaname);
        ll_groupnamedeatils = findViewById(R.id.ll_groupnamedeatils);
        gridview = findViewById(R.id.gridview);
        img_status = findViewById(R.id.img_status);
        lout_gridview = findViewById(R.id.lout_gridview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        login = new Sqlite_DB(activity);
        // The helper is what the Fill methods and AddComplaint read the site id and user id from.
        sdb = login.getWritableDatabase();
        setSupportActionBar(toolbar);
        //region For Date
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits and separators fixed regardless of the device language; the
        // pattern gives two-digit day, two-digit month and four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        strdate = sdf.format(new Date());
        Log.e("Current Date", strdate);
        //endregion

        //region select block spinner
        ArrayAdapter<String> adp1 = new ArrayAdapter<>(activity, R.layout.spinner_item, arrBlock);
        // Until FillBlock replaces the adapter, the block spinner holds just the placeholder
        // entry.
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adp1);
        // The two-argument setSelection lays the spinner out right away, so getSelectedView
        // returns the placeholder's view and its text colour can be set on the next line; the cast
        // assumes spinner_item is a TextView.
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));
        //endregion

        //region select floor spinner
        ArrayAdapter<String> adp2 = new ArrayAdapter<>(activity, R.layout.spinner_item, arrFloor);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adp2);
        spin_floor.setSelection(0, true);
        v = spin_floor.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));
        //endregion

        //region select equipment
        ArrayAdapter<String> adp4 = new ArrayAdapter<>(activity, R.layout.spinner_item, arrgrp);
        adp4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_grp.setAdapter(adp4);
        spin_grp.setSelection(0, true);
        v = spin_grp.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));
        //endregion

        if (onCheckConnectivity(activity)) {
            // The block list is loaded synchronously here on the main thread, so the screen
            // appears only after FillBlock's wait ends. Without a connection only the network
            // dialog is shown and the spinners keep their placeholders.
            FillBlock();
        } else {
            if (!onCheckConnectivity(activity)) {
                AlertDialogDisplay2(activity);
            }
        }
        // Listeners are attached after the block list load, so a tap on Add or photo cannot run
        // before onCreate has finished the fetch.
        init();
        // Called with the empty cl list, this hides the photo grid and creates imgadapter, which
        // AddComplaint reads even when no photo was picked.
        setGridviewImage(cl);
    }

    //region Init Method
    public void init() {
        // Opens the picker only when camera, storage write and storage read are all granted;
        // otherwise it asks for them first.
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only if all
                // three are granted. For example, two granted and one denied gives 0 + 0 - 1 = -1,
                // which is not equal to 0, so the request path is taken.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) + ContextCompat
                        .checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown for any of the three, the
                    // request waits behind a Snackbar action instead of firing immediately.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        // LENGTH_INDEFINITE keeps the Snackbar up until the user acts, so the
                        // request is only made by tapping ENABLE.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions",
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction("ENABLE",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                                                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                            }
                                        }).show();
                    } else {
                        // All three permissions are requested together under
                        // MY_PERMISSIONS_REQUEST_CAMERA; onRequestPermissionsResult reads the
                        // results by position in this same order.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else {
                    // All permissions are already held, so the picker is opened without a request.
                    getPhoto();
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard and clearing focus before submitting keeps the keyboard from
                // covering the dialogs that validation or ReadData may show.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();
                // The && short-circuits, so without a connection validation() is not run and the
                // user sees only the network dialog, not a missing-field dialog.
                if (onCheckConnectivity(activity) && validation()) {
                    new ReadData().execute();
                } else if (!onCheckConnectivity(activity)) {
                    AlertDialogDisplay2(activity);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts this activity from its own intent with no transition, which
                // drops every selection and photo; the static reply fields, however, keep whatever
                // they hold.
                finish();
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                // Stops the spinner animation on the layout that belongs to the finishing
                // instance.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets one flag per required field, shows a dialog for the first missing field only, and
     * returns true only when all five flags are 1.
     */
    public boolean validation() {
        // A field counts as filled when its selected item's text, trimmed, differs from the
        // placeholder text compared here; SpinnerObject's toString supplies that text for loaded
        // lists.
        if (!spin_block.getSelectedItem().toString().trim().equals("Select Block")) {
            flag_block = 1;
        } else {
            flag_block = 0;
        }

        if (!spin_floor.getSelectedItem().toString().trim().equals("Select Floor")) {
            flag_floor = 1;
        } else {
            flag_floor = 0;
        }

        if (!spin_grp.getSelectedItem().toString().trim().equals("Select Group")) {
            flag_grp = 1;
        } else {
            flag_grp = 0;
        }

        // the zone spinner only exists once a group has been loaded
        if (spin_zone != null && !spin_zone.getSelectedItem().toString().trim().equals("Select Zone")) {
            flag_zone = 1;
        } else {
            flag_zone = 0;
        }

        // The description is checked without trimming, so text made only of spaces counts as
        // entered.
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }

        // The else-if chain means just one dialog appears, for the first missing field in order
        // block, floor, group, zone, description.
        if (flag_block == 0) {
            AlertDialogDisplay(activity, "Block ?", "Please Select any Block");
        } else if (flag_floor == 0) {
            AlertDialogDisplay(activity, "Floor ?", "Please Select any Floor");
        } else if (flag_grp == 0) {
            AlertDialogDisplay(activity, "Group ?", "Please Select any Group");
        } else if (flag_zone == 0) {
            AlertDialogDisplay(activity, "Zone ?", "Please Select any Zone");
        } else if (flag_desc == 0) {
            AlertDialogDisplay(activity, "Description ?", "Please Enter any Description");
        }

        // Returns false if any single flag is 0, in which case ReadData is not started.
        if (flag_block == 1 && flag_floor == 1 && flag_grp == 1 && flag_zone == 1 && flag_desc == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the image picker allowing at most five images, with the camera option shown and the
     * previous picks preselected; its result returns under REQUEST_CODE to onActivityResult.
     */
    private void getPhoto() {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 5);
        intent.putExtra("selector_min_image_size", 200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // The three results, storage write and read and the camera in request order, are
                // summed. Since PERMISSION_GRANTED is 0, the sum equals it only when all are 0.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // All three permissions were granted, so the picker opens right away without
                    // another tap.
                    getPhoto();
                } else {
                    // On denial the Snackbar's ENABLE action opens this app's system settings
                    // page, where the permissions can be granted by hand.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            // The package: URI tells the settings screen which
                                            // app's details to show.
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                        }
                                    }).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or foreign results are ignored, so the grid and filePaths keep their previous
        // contents.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker's full result replaces the earlier list rather than adding to it.
            filePaths = data.getStringArrayListExtra("selector_results");
            assert filePaths != null;
            ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
            try {
                for (String path : filePaths) {
                    Spacecraft s = new Spacecraft();
                    s.setName(path.substring(path.lastIndexOf("/") + 1));
                    s.setUri(Uri.fromFile(new File(path)));
                    spacecrafts.add(s);
                }
                // The grid gets a new adapter for the new list; the cl field is not updated here,
                // so AddComplaint reads the photos back from the adapter instead.
                setGridviewImage(spacecrafts);
                Toast.makeText(this, "Total = " + String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setGridviewImage(ArrayList<Spacecraft> list) {
        // The grid's container is shown only when there is at least one photo and is hidden for an
        // empty list.
        if (list.size() > 0) {
            lout_gridview.setVisibility(View.VISIBLE);
        } else {
            lout_gridview.setVisibility(View.GONE);
        }

        imgadapter = new CustomAdapter(activity, list);
        gridview.setAdapter(imgadapter);
    }

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens the Uri read-only, decodes the whole image at full size from the descriptor, and
        // closes the descriptor before returning the bitmap.
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    private long mLastClickTime = 0;

    /**
     * Compresses at JPEG quality 40, which trades image detail for a smaller payload; the bitmap
     * itself is not changed.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Applies the same JPEG quality-40 compression and Base64-encodes the bytes; Base64.DEFAULT
     * inserts line breaks in the output.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }
    //endregion

    //region Fill Block, floor, group, Area and Site
    @SuppressLint("NewApi")
    public void FillBlock() {
        Caller cs = new Caller();
        try {
            // The site id is parsed as an int for Caller, so a non-numeric value throws here and
            // skips the request, leaving Block empty.
            String siteid = login.get_SiteID();
            // join() on a thread that has not been started returns at once, so this does not wait.
            cs.join();
            cs.MethodName = "FillBlocksNew";
            cs.Str = "FillBlocksNew";
            cs.Site_Id = Integer.parseInt(siteid);
            // Emptying the slot before start is what lets the loop below tell a fresh reply from
            // an old one.
            Block = "";
            cs.start();
            // Caller runs on its own thread and stores its reply, or the text of the exception it
            // hit, in the static Block field. This loop sleeps in 100 ms steps until that happens
            // or the Caller thread has ended, so the wait lasts as long as Caller takes (bounded by
            // its connect and read timeouts), on whichever thread called FillBlock.
            while (Block == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // String switch uses equals, so only these exact exception texts show the network dialog;
        // any other text, including other exception texts, falls to the parsing branch.
        switch (Block) {
            case "java.net.SocketTimeoutException":
                AlertDialogDisplay2(activity);
                break;
            case "java.net.UnknownHostException: Unable to resolve host \"api.backend.example\": No address associated with hostname":
                AlertDialogDisplay2(activity);
                break;
            default:
                // The parsed list always starts with the id-0 placeholder, so the spinner shows it
                // even when the reply could not be parsed.
                List<SpinnerObject> labels = JsonListNew(Block);
                block_list = labels;
                Log.e("Block", Block);
                if (block_list != null) {
                    spin_block = findViewById(R.id.spin_block);
                    blockAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels);
                    blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_block.setAdapter(blockAdapter);
                    // Selecting a block starts the floor load; setting the adapter also makes the
                    // spinner report its first item, which has id 0 and so loads nothing.
                    spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // mLastClickTime is shared by all four spinner listeners, so any
                            // selection within 1000 ms of the last accepted one on any spinner is
                            // ignored. For example, a selection at 5.4 s after one accepted at 5.0
                            // s returns here.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                            BlockId = position;
                            // Only real blocks (id above 0) load floors. The progress dialog shown
                            // here stays up until the floor listener dismisses it.
                            if (value > 0) {
                                pd = new MyProgressDialog(activity);
                                pd.setMessage("Loading. Please wait...");
                                pd.show();
                                String blockid = String.valueOf(value);
                                FillFloor(blockid);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Clears the slot once the spinner is built, so the text is not read again by
                    // a later call.
                    Block = "";
                }
                break;
        }
    }

    public void FillFloor(String block_id) {
        Caller cs = new Caller();
        try {
            // Reset before loading, so JsonListgrp and JsonListZones ignore replies until a floor
            // is chosen again.
            valfloorid = 0;
            Log.e("Bid", block_id);
            cs.join();
            cs.MethodName = "FillFloorsNew";
            cs.Str = "FillFloorsNew";
            cs.BlockId = block_id;
            // Besides the block id, the floor request carries the signed-in user's id.
            cs.User_Id = login.get_UserId();
            Floors = "";
            cs.start();
            // This waits in 100 ms steps like FillBlock, here on the thread that delivered the
            // block selection.
            while (Floors == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Exact-text matches show the network dialog; every other reply is parsed as a floor list.
        switch (Floors) {
            case "java.net.SocketTimeoutException":
                AlertDialogDisplay2(activity);
                break;
            case "java.net.UnknownHostException: Unable to resolve host \"api.backend.example\": No address associated with hostname":
                AlertDialogDisplay2(activity);
                break;
            default:
                labels_floors = JsonListFloors(Floors);
                Log.e("Floors", Floors);
                floor_list = labels_floors;
                if (floor_list != null) {
                    spin_floor = findViewById(R.id.spin_floor);
                    floorAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels_floors);
                    floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_floor.setAdapter(floorAdapter);
                    Floors = "";
                    spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Dismissed before the debounce check, so the initial callback fired
                            // by setting the adapter still closes the dialog opened by the block
                            // listener.
                            pd.dismiss();
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            // The floor id is stored before the check, so picking the placeholder
                            // sets valfloorid to 0 and later group and zone parsing is skipped.
                            int value1 = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                            valfloorid = value1;
                            // Only a real floor (id above 0) opens a new progress dialog and loads
                            // groups.
                            if (valfloorid > 0) {
                                pd = new MyProgressDialog(activity);
                                pd.setMessage("Loading. Please wait...");
                                pd.show();
                                valfloorid = value1;
                                String value1new = String.valueOf(value1);
                                Log.e("Floor Id:", value1new + ", " + value1);
                                FillGroup(value1new);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    Floors = "";
                }
        }
    }

    public void FillGroup(String floor_Id) {
        // The floor id arrives as text and is sent as FloorId1 in the group request.
        Log.e("FloorId", floor_Id);
        Caller cs = new Caller();
        try {
            cs.join();
            cs.MethodName = "FillZonesGroup_FloorWise";
            cs.Str = "FillZonesGroup_FloorWise";
            cs.FloorId1 = floor_Id;
            Group = "";
            cs.start();
            // Same 100 ms poll, waiting on the Group slot.
            while (Group == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        switch (Group) {
            case "java.net.SocketTimeoutException":
                AlertDialogDisplay2(activity);
                break;
            case "java.net.UnknownHostException: Unable to resolve host \"api.backend.example\": No address associated with hostname":
                AlertDialogDisplay2(activity);
                break;
            default:
                // JsonListgrp adds the parsed groups only while valfloorid is above 0; otherwise
                // the list holds only the placeholder.
                labels_Groups = JsonListgrp(Group);
                Grp_list = labels_Groups;
                if (Grp_list != null) {
                    spin_grp = findViewById(R.id.spin_grp);
                    GrpAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels_Groups);
                    GrpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_grp.setAdapter(GrpAdapter);
                    // Clearing Zone here drops any zone reply left from an earlier group.
                    Zone = "";
                    spin_grp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Closes the progress dialog opened by the floor listener, before the
                            // debounce check so even an ignored callback closes it.
                            pd.dismiss();
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            int value1 = ((SpinnerObject) spin_grp.getItemAtPosition(position)).getId();
                            // Keeps the group's label as well as its id.
                            grpvalue = ((SpinnerObject) spin_grp.getItemAtPosition(position)).getValue();
                            GrpID = value1;
                            String value1new = String.valueOf(value1);
                            Log.e("Iss Id:", value1new + ", " + value1);
                            // The placeholder has id 0, which passes this check, so a group
                            // callback with the placeholder selected, if not debounced, also
                            // requests zones.
                            if (GrpID > -1) {
                                FillZone(value1new);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    Group = "";
                }
                break;
        }
    }

    /**
     * The zone request is built from the valfloorid and GrpID fields set by the floor and group
     * listeners.
     */
    public void FillZone(String floor_Id) {
        Log.e("FloorId", floor_Id);
        Caller cs = new Caller();
        try {
            cs.join();
            cs.MethodName = "FillZones_ZoneGroupWise";
            cs.Str = "FillZones_ZoneGroupWise";
            cs.FloorID = String.valueOf(valfloorid);
            cs.GroupId = String.valueOf(GrpID);
            Zone = "";
            cs.start();
            // Same 100 ms poll, waiting on the Zone slot.
            while (Zone == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        switch (Zone) {
            case "java.net.SocketTimeoutException":
                AlertDialogDisplay2(activity);
                break;
            case "java.net.UnknownHostException: Unable to resolve host \"api.backend.example\": No address associated with hostname":
                AlertDialogDisplay2(activity);
                break;
            default:
                // JsonListZones parses only while valfloorid is above 0, mirroring JsonListgrp.
                labels_zones = JsonListZones(Zone);
                zones_list = labels_zones;
                if (zones_list != null) {
                    // spin_zone is first assigned here, so before a zone list is shown
                    // validation() finds it null and reports a missing zone.
                    spin_zone = findViewById(R.id.spin_zone);
                    zoneAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels_zones);
                    zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_zone.setAdapter(zoneAdapter);
                    Zone = "";
                    spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Closes the progress dialog still referenced by pd before the
                            // debounce check.
                            pd.dismiss();
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            int value1 = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                            // Keeps the zone's label as well as its id.
                            zonevalue = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();
                            ZoneId = value1;
                            String value1new = String.valueOf(value1);
                            Log.e("Iss Id:", value1new + ", " + value1);
                            // Zone id 0 also passes this check, so an accepted placeholder
                            // selection still calls FillArea with "0".
                            if (ZoneId > -1) {
                                FillArea(value1new);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    Zone = "";
                }
                break;
        }
    }

    /**
     * MethodName and Str hold different texts here, unlike the other Fill methods where they are
     * equal.
     */
    public void FillArea(String ZoneId) {
        Caller cs = new Caller();
        try {
            cs.join();
            cs.MethodName = "GetUPINDetails";
            cs.Str = "TenantGetUPINDetails";
            cs.ZoneId = ZoneId;
            AreaGroup = "";
            cs.start();
            // Same 100 ms poll, waiting on the AreaGroup slot.
            while (AreaGroup == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty slot, meaning no reply before the thread ended, skips parsing and leaves the
        // area views unchanged.
        if (AreaGroup != "") {
            // The reply is expected to be a JSON array; wrapping it under a key lets JSONObject
            // read it with getJSONArray.
            ParsingData = "{\"ComplaintDetailsData\":" + AreaGroup + "}";
            try {
                JSONObject jsonResponse = new JSONObject(ParsingData);
                JSONArray jsonlabelsArray = jsonResponse.getJSONArray("ComplaintDetailsData");

                for (int i = 0; i < jsonlabelsArray.length(); i++) {
                    JSONObject jsonobject1 = jsonlabelsArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing; the catch below then
                    // ends the loop, leaving any earlier record's values on screen.
                    String Code = jsonobject1.getString("Code");
                    String ResDate = jsonobject1.getString("ResDate");
                    String ResTime = jsonobject1.getString("ResTime");
                    String GroupName = jsonobject1.getString("GroupName");
                    String AreaName = jsonobject1.getString("AreaName");
                    // Overwritten for each record, so after the loop they hold the last record's
                    // values.
                    CodeID = Code;
                    DateTime = ResDate + " " + ResTime;

                    // The service can send the text "null" for a value; the views are filled only
                    // when none of the four is that text. In both branches the details layout ends
                    // up GONE.
                    if (!Code.equals("null") && !DateTime.equals("null") && !GroupName.equals("null") && !AreaName.equals("null")) {
                        ll_groupnamedeatils.setVisibility(View.GONE);
                        txt_time.setText(DateTime);
                        txt_grouparea.setText(GroupName);
                        txt_areaname.setText(AreaName);
                        // Each known code letter shows a round badge of that letter in its own
                        // colour; any other code leaves the previous badge in place.
                        if (Code.equals("C")) {
                            TextDrawable drawable = TextDrawable.builder().buildRound("C", getResources().getColor(R.color.red));
                            img_status.setImageDrawable(drawable);
                        }
                        if (Code.equals("U")) {
                            TextDrawable drawable = TextDrawable.builder().buildRound("U", getResources().getColor(R.color.orange));
                            img_status.setImageDrawable(drawable);
                        }
                        if (Code.equals("P")) {
                            TextDrawable drawable = TextDrawable.builder().buildRound("P", getResources().getColor(R.color.blue));
                            img_status.setImageDrawable(drawable);
                        }
                        if (Code.equals("N")) {
                            TextDrawable drawable = TextDrawable.builder().buildRound("N", getResources().getColor(R.color.green));
                            img_status.setImageDrawable(drawable);
                        }

                    } else {
                        ll_groupnamedeatils.setVisibility(View.GONE);
                    }
                }
                // The raw reply is logged only after every record parsed without error.
                Log.e("Comp list", AreaGroup);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Cleared after every call, parsed or not, so the next FillArea starts from an empty slot.
        AreaGroup = "";
    }

    /**
     * Builds the block list with an id-0 "Select Block" placeholder first, followed by one entry
     * per BlockName/BlockId record.
     */
    public List<SpinnerObject> JsonListNew(String Response) {
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Block"));
        // The reply is wrapped under the key Data so a top-level array can be read through
        // JSONObject.
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject json = new JSONObject(ParseData);
            JSONArray jsonarray = json.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("BlockName");
                // Ids arrive as strings and are parsed to int; a non-numeric id throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int Id = Integer.parseInt(jsonobject1.getString("BlockId"));
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            // On a JSON error the list keeps the placeholder plus any entries parsed before the
            // failure.
            Log.e("jsn error", "Block list " + ex.getMessage());
        }
        return List1;
    }

    /**
     * Same shape as JsonListNew, using the FloorName and FloorId keys behind a "Select Floor"
     * placeholder.
     */
    public List<SpinnerObject> JsonListFloors(String Response) {
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Floor"));
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject json = new JSONObject(ParseData);
            JSONArray jsonarray = json.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("FloorName");
                int Id = Integer.parseInt(jsonobject1.getString("FloorId"));
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Floor list " + ex.getMessage());
        }
        return List1;
    }

    /**
     * Builds the group list from GroupName and GId behind a "Select Group" placeholder.
     */
    public List<SpinnerObject> JsonListgrp(String Response) {
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Group"));
        // With no floor chosen (valfloorid 0) the reply is not parsed and only the placeholder is
        // returned.
        if (valfloorid > 0) {
            String ParseData = "{\"Data\":" + Response + "}";
            try {
                JSONObject json = new JSONObject(ParseData);
                JSONArray jsonarray = json.getJSONArray("Data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    String Name = jsonobject1.getString("GroupName");
                    int Id = Integer.parseInt(jsonobject1.getString("GId"));
                    List1.add(new SpinnerObject(Id, Name));
                }
            } catch (JSONException ex) {
                Log.e("jsn error", "grp list " + ex.getMessage());
            }
        }
        return List1;
    }

    /**
     * Builds the zone list from ZoneName and ZoneId behind a "Select Zone" placeholder, again only
     * once a floor is chosen.
     */
    public List<SpinnerObject> JsonListZones(String Response) {
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Zone"));
        if (valfloorid > 0) {
            String ParseData = "{\"Data\":" + Response + "}";
            try {
                JSONObject json = new JSONObject(ParseData);
                JSONArray jsonarray = json.getJSONArray("Data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    String Name = jsonobject1.getString("ZoneName");
                    int Id = Integer.parseInt(jsonobject1.getString("ZoneId"));
                    List1.add(new SpinnerObject(Id, Name));
                }
            } catch (JSONException ex) {
                Log.e("jsn error", "Zone list " + ex.getMessage());
            }
        }
        return List1;
    }
    //endregion

    public void AddComplaint() throws IOException {
        // This runs inside ReadData.doInBackground, so the network wait below does not block the
        // screen.
        strdesc = ed_descp.getText().toString();
        // convert image to base 64
        String img1 = "", img2 = "", img3 = "", img4 = "", img5 = "";
        // imgadapter was created in onCreate, so a count of 0 means no photos were picked and all
        // five photo strings stay empty.
        int count = imgadapter.getCount();
        if (count != 0) {
            // The photos are read from the adapter, so what is sent is what the grid currently
            // shows.
            cl = imgadapter.getPhoto();
            for (int p = 0; p < cl.size(); p++) {
                // Slots fill in list order: index 0 goes to Photo1 and so on up to index 4 for
                // Photo5; an item past index 4 would match no branch and not be sent.
                if (p == 0) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    // Scales to a fixed width of 400 keeping the aspect ratio, truncating the
                    // height. For example, a 1200 x 900 image gives nh = (int)(900 * (400.0 /
                    // 1200)) = 300, so 400 x 300.
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    // byteimg is overwritten by each photo, so it ends up holding the last one
                    // processed.
                    byteimg = getBytes(b);
                    // The scaled bitmap is compressed again for the Base64 string that is sent,
                    // separately from the byte array kept above.
                    img1 = BitMapToString(b);
                    Log.e("Img1 ", img1);
                }
                if (p == 1) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img2 = BitMapToString(b);
                    Log.e("Img2 ", img2);
                }
                if (p == 2) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img3 = BitMapToString(b);
                    Log.e("Img3 ", img3);
                }
                if (p == 3) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img4 = BitMapToString(b);
                    Log.e("Img4 ", img4);
                }
                if (p == 4) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img5 = BitMapToString(b);
                    Log.e("Img5 ", img5);
                }
            }
        }
        // The insert request is built from the fields set below and sent on Caller's own thread.
        Caller clr = new Caller();
        try {
            clr.join();
            clr.MethodName = "Complaints_Insert";
            clr.Str = "ComplaintsInsertNew";
            // ComplaintId 0 and the other fixed zeros and empty strings are sent as-is for every
            // new complaint; the site, zone, user, description and photos are the only values that
            // vary.
            clr.ComplaintId = "0";
            clr.BranchId = login.get_SiteID().toString();
            clr.Dept_Id = "0";
            clr.Issue_Type = "0";
            clr.SMS = "";
            clr.Email = "";
            clr.EstCompDate = "";
            clr.EstCompTime = "";
            clr.Assigned_To = "0";
            clr.Description = strdesc;
            clr.IssueDetails = "";
            // ZoneId is the value saved by the zone listener, not read from the spinner here.
            clr.ZoneId = String.valueOf(ZoneId);
            clr.RaisedBy = "";
            // The user id comes from the local database helper, as in FillFloor.
            clr.UserIdNew = login.get_UserId().toString();
            clr.Photo1 = img1;
            clr.Photo2 = img2;
            clr.Photo3 = img3;
            clr.Photo4 = img4;
            clr.Photo5 = img5;
            // TypeId is sent as the fixed value "1" on every submit.
            clr.TypeId = "1";
            // Clearing the slot first is what lets the loop below, and onPostExecute, tell whether
            // a reply arrived.
            ResultNew = "";
            clr.start();

            // This waits in 200 ms steps until Caller writes ResultNew or its thread ends.
            // onPostExecute reads the value and clears it on success.
            while (ResultNew == "" && clr.isAlive())
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.getMessage();
                }
            // Whatever ResultNew holds now, reply, exception text or still empty, is what
            // onPostExecute sees.
            Log.e("AddComp", ResultNew);
        } catch (Exception e) {
            // Errors thrown while building or starting the request are only logged; ResultNew then
            // keeps whatever value it held.
            Log.e("AddComplnt Er", e.toString());
        }
    }

    /**
     * Shows a one-button warning dialog with the given title and message; it cannot be dismissed
     * with back, only with OK.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message) {
        // The dialog field is replaced on every call, and the OK listener dismisses whatever
        // dialog the field refers to when it is tapped.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // Not cancelable, so the only way out is the OK button.
        dialog.setCancelable(false);
        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the form keeps everything entered.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay2(Context context) {
        // Network-error dialog with two buttons: OK only closes it, while the second button,
        // relabelled Try Again, restarts this screen.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView textTitle = dialog.findViewById(R.id.titledialog);
        textTitle.setText("Internet Connection");

        TextView textDesc = dialog.findViewById(R.id.textdialog);
        textDesc.setText("Please Make sure that Internet Connection is available");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);

        // The layout's cancel button is reused as the Try Again action.
        dialogButtonCancel.setText("Try Again");

        // if button is clicked, close the custom dialog
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the activity from its own intent so the lists are fetched again from
                // scratch.
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay3(Context context) {
        // Success dialog shown after the complaint is accepted; its OK button closes this screen.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // Not cancelable, so OK, which calls finish(), is the only way to leave it.
        dialog.setCancelable(false);
        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText("Success !");
        // Title and message are both coloured with the app's green resource.
        text2.setTextColor(getResources().getColor(R.color.green));

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Request Added Successfully.");
        text.setTextColor(getResources().getColor(R.color.green));

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to the screen below it.
                finish();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplayexception(Context context) {
        // Shown when the submit ends with exception text; either button leaves for
        // Sub_Complaint_Tenant.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView textTitle = dialog.findViewById(R.id.titledialog);
        // The title states a generic failure, while the body text is the same as the network
        // dialog's.
        textTitle.setText("Something goes wrong");

        TextView textDesc = dialog.findViewById(R.id.textdialog);
        textDesc.setText("Please Make sure that Internet Connection is available");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);

        dialogButtonCancel.setText("Try Again");

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons clear the locally stored attachments and leave for
                // the tenant home, so the form is dropped either way.
                new Complaints_DB(activity).deleteComplaintAttach();
                Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Complaints_DB(activity).deleteComplaintAttach();
                Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true as soon as any network reported by the system is in the CONNECTED state; a
     * missing ConnectivityManager or network array gives false.
     */
    public boolean onCheckConnectivity(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    // Any one connected network is enough, whatever its type.
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when no network is connected, or the service or network list is unavailable.
        return false;
    }

    //region for toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu whose back and home items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar back and home both go to the same confirmation as the hardware back key; other
        // items go to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_back) {
            pressBack();
        } else if (id == R.id.action_home) {
            pressBack();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Asks before leaving so a half-filled complaint is not lost by accident; No only closes the
     * dialog.
     */
    private void pressBack() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Yes calls finish() on this activity alone; the picked files and entered text are not
        // saved.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.show();
    }

    //on back press//
    @Override
    public void onBackPressed() {
        // The system back press is routed through the same confirmation instead of closing right
        // away.
        pressBack();
    }
    //endregion

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the submit: shows a blocking progress dialog, calls AddComplaint off the main thread,
     * then picks the result dialog from ResultNew.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot close it while the request is in flight.
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(final String... args) {
            try {
                // An IOException from opening or decoding a photo stops AddComplaint before the
                // request is sent.
                AddComplaint();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the static ResultNew instead.
            return "";
        }

        @Override
        protected void onPostExecute(final String rslt) {
            // Runs on the main thread, so the dialogs can be shown directly.
            super.onPostExecute(rslt);
            // Dismissed first so no path leaves the progress dialog up under its result dialog.
            pd.dismiss();
            // Caller writes the text of the exception a failed request hit (java.net... or
            // java.io...) in place of a reply.
            if (ResultNew.startsWith("java.")) {
                // Exception
                AlertDialogDisplayexception(activity);
            } else if (ResultNew.equals("java.net.UnknownHostException: Unable to resolve host \"api.backend.example\": No address associated with hostname")) {
                // Exception
                AlertDialogDisplayexception(activity);
            } else {
                // Any other non-empty reply is the service's answer. Locally stored attachments are
                // deleted, and ResultNew is cleared so the next submit waits for a new reply.
                if (ResultNew != "") {
                    // Success path: the locally stored attachments are removed before the success
                    // dialog appears.
                    new Complaints_DB(activity).deleteComplaintAttach();
                    AlertDialogDisplay3(activity);
                    pd.dismiss();
                    ResultNew = "";
                } else {
                    // An empty ResultNew means the Caller thread ended without writing a reply,
                    // which is reported as a plain failure.
                    pd.dismiss();
                    AlertDialogDisplay(activity, "Failure", "Failure");
                }
            }
        }
    }
}
