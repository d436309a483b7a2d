/*
 * Lets a tenant raise a facility complaint by picking a block, then a floor, then a zone from
 * linked spinners, typing a description and attaching up to five photos. Each lookup, and the
 * final submit, runs on a Caller thread whose reply is read from a static String field of this
 * class; the calling code polls that field until it is filled or the thread ends. Blocks load in
 * onCreate, choosing a block loads floors, and choosing a floor loads zones; each list starts with
 * a placeholder whose id is 0. Submission goes through ReadData, which scales and Base64-encodes
 * the photos off the UI thread, sends them with the description and zone id, and shows success or
 * failure based on the reply.
 */
package com.melmevio.eka.COMPLAINTS;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in instance fields shared by the spinner listeners, the fill methods and
 * ReadData; spinners, adapters and dialogs are reassigned as lists reload, so these fields refer
 * to the latest instance.
 */
public class New_FacilityComplaint_teanant extends BaseActivity {
    /**
     * The empty string marks "no reply yet" in these shared fields. Nothing in this class sets
     * them to a non-empty value, so each waiting loop below ends when the request's thread fills
     * the field or ends. After reading a reply, the code puts "" back so the next request waits
     * again.
     */
    static public String ResultNew = "";
    /**
     * These fields follow the same empty-means-waiting rule as ResultNew; Block, Floors and Zone
     * are parsed as the raw JSON array text by the matching JsonList method, and each fill method
     * clears its field before starting the request.
     */
    static public String IssueTypes = "";
    static public String Block = "";
    static public String Floors = "";
    static public String Zone = "";
    static public String Employe = "";
    static public String Email_Mobile = "";
    static public String Department = "";
    EditText ed_descp;
    Spinner spin_block,spin_zone,spin_floor;
    Button btn_add,btn_takephoto;
    public Activity activity;
    public View v,v1;
    Sqlite_DB login;
    /**
     * After each fetch the *_list fields alias the labels lists; the JsonList methods return a new
     * list every time, so the null checks on these in the fill methods pass.
     */
    List<SpinnerObject> block_list,zones_list,floor_list,labels_zones,labels_floors;
    ArrayAdapter<SpinnerObject> blockAdapter,zoneAdapter,floorAdapter;
    /**
     * Holds the custom dialog shown most recently; each AlertDialogDisplay method replaces it, and
     * onPause dismisses whatever it holds.
     */
    Dialog dialog;
    /**
     * Progress dialog reference, replaced whenever a new load starts, so each dismiss() acts on
     * the most recently created one.
     */
    MyProgressDialog pd;
    Toolbar toolbar;
    LinearLayout lout_gridview;
    GridView gridview;
    CustomAdapter imgadapter;
    /**
     * Set by getOutPutPhotoFile from the current time and used in the generated file name.
     */
    String timestamp="";
    /**
     * validation() rewrites each flag on every call: 1 when the field is filled, 0 when it still
     * shows its placeholder or is empty.
     */
    int flag_desc=0,flag_block=0,flag_floor=0,flag_zone=0;
    /**
     * ZoneId is the id AddComplaint sends; valfloorid controls whether JsonListZones parses;
     * value_ctypeid holds the chosen floor's id; BlockId holds the chosen block's list position.
     */
    int value_deptid,BlockId,ZoneId,valfloorid,value_ctypeid=0;
    /**
     * These placeholder texts also appear in validation() and in the spinner listeners, so
     * changing one means changing the matching comparisons too.
     */
    private String[] arrBlock = {"Select Block"};
    private String[] arrFloor = {"Select Floor"};
    private String[] arrZone = {"Select Zone"};
    String zonevalue="";
    String strdesc="";
    File directory;
    /**
     * Request code for the image selector; onActivityResult reads the result only when this code
     * returns with RESULT_OK.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Links the three-permission request to its branch in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Photos currently shown in the grid. Because it starts empty, the grid is hidden when the
     * screen opens; AddComplaint refreshes it from the adapter before encoding.
     */
    ArrayList<Spacecraft> cl=new ArrayList<>();
    /**
     * Paths from the last selection, passed back to the selector so it opens with them already
     * selected.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Receives the JPEG bytes of each photo AddComplaint processes, so it ends up holding the last
     * one.
     */
    byte[] byteimg=null;

    /**
     * Binds the views, shows grey placeholders in the three spinners, wires the add and photo
     * buttons, and loads blocks at once when a network is connected. FillBlock waits on the UI
     * thread for its reply, so onCreate does not return until the reply arrives or the request
     * thread ends.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);
        // Keeps the keyboard hidden when the screen opens, even though the description field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ed_descp= ((EditText) findViewById(R.id.edit_Description_newcompl) );
        btn_add = ((Button) findViewById(R.id.btn_Add_newComplaint) );
        btn_takephoto = ((Button) findViewById(R.id.btn_takephoto) );
        spin_block= ((Spinner) findViewById(R.id.spin_block) );
        spin_floor= ((Spinner) findViewById(R.id.spin_floor) );
        spin_zone= ((Spinner) findViewById(R.id.spin_zone) );
        gridview = (GridView) findViewById(R.id.gridview);
        lout_gridview=(LinearLayout) findViewById(R.id.lout_gridview);
        // Local database that supplies the site id and user id sent with every request.
        login=new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        setSupportActionBar(toolbar);
        spin_block = (Spinner) findViewById(R.id.spin_block);
        ArrayAdapter<String> block = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrBlock);
        spin_block.setAdapter(block);
        // setSelection followed by getSelectedView returns the placeholder row so it can be
        // greyed; the cast needs the root of spinner_item to be a TextView.
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#adadad"));
        spin_floor = (Spinner) findViewById(R.id.spin_floor);
        ArrayAdapter<String> floor = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrFloor);
        spin_floor.setAdapter(floor);
        spin_floor.setSelection(0, true);
        v = spin_floor.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));
        spin_zone = (Spinner) findViewById(R.id.spin_zone);
        ArrayAdapter<String> zone = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrZone);
        spin_zone.setAdapter(zone);
        spin_zone.setSelection(0, true);
        v = spin_zone.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));
        // Hides the keyboard and drops focus from the description before checking, so the dialogs
        // that follow are not covered.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();
                // Connectivity is checked first; when offline, validation is skipped and the Try
                // Again dialog appears. When online but a field is missing, validation has already
                // shown its own dialog, so nothing more happens here.
                if (onCheckConnectivity(activity) && validation() == true) {
                    new ReadData().execute();
                } else if (onCheckConnectivity(activity) == false) {
                    AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
                }
            }
        });
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelfPermission returns 0 for granted and -1 for denied, so the sum of the
                // three equals PERMISSION_GRANTED only when all are granted; for example granted,
                // denied, granted sums to -1 and leads to a request.
                if ((ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                    // When the system asks for an explanation for any of the three permissions, a
                    // Snackbar waits for ENABLE before requesting; otherwise the request goes out
                    // at once. Both paths end in onRequestPermissionsResult with
                    // MY_PERMISSIONS_REQUEST_CAMERA.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {

                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                }).show();
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else {
                    getPhoto();
                }
            }
        });
        // When offline, blocks are not fetched and the spinners keep their placeholders until Try
        // Again restarts the screen.
        if (onCheckConnectivity(activity)) {
            FillBlock();
        } else if (onCheckConnectivity(activity) == false) {
            AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }
        // Binding an empty adapter hides the grid section and makes imgadapter non-null before
        // AddComplaint reads its count.
        setGridviewImage(cl);
        // Floor and zone get fresh placeholder adapters with a dropdown layout; FillFloor and
        // FillZone replace them with real lists later.
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrFloor);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adp2);
        ArrayAdapter<String> adp3 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrZone);
        adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adp3);
    }
    /**
     * Pads one-digit values with a leading zero: 7 gives "07", while 12 stays "12".
     */
    private static String pad(int c) {
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    /**
     * Checks block, floor, zone and description in that order and returns true only when all four
     * flags are 1. Spinner texts are trimmed before they are compared with the placeholders.
     */
    public boolean validation() {
        if (spin_block.getSelectedItem().toString().trim().equals("Select Block") == false) {
            flag_block = 1;
        } else {
            flag_block = 0;
        }
        if (spin_floor.getSelectedItem().toString().trim().equals("Select Floor") == false) {
            flag_floor = 1;
        } else
        {
            flag_floor = 0;
        }
        if (spin_zone.getSelectedItem().toString().trim().equals("Select Zone") == false) {
            flag_zone = 1;
        } else {
            flag_zone = 0;
        }
        // The description is compared untrimmed against the empty string, so any character at all
        // counts as filled.
        if (ed_descp.getText().toString().equals("") == false) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }

        // The else-if chain shows at most one dialog per call, for the first missing field only.
        if (flag_block == 0) {
            AlertDialogDisplay(activity, "Block ?", "Please Select any Block", false);
        } else if (flag_floor == 0) {
            AlertDialogDisplay(activity, "Floor ?", "Please Select any Floor", false);
        } else if (flag_zone == 0) {
            AlertDialogDisplay(activity, "Zone ?", "Please Select any Zone", false);
        } else if (flag_desc == 0) {
            AlertDialogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }
        return flag_block == 1 && flag_floor == 1 && flag_zone ==1 && flag_desc == 1;
    }

    /**
     * The limit of five passed here matches the five photo slots that AddComplaint fills.
     */
    private void getPhoto(){
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5);

        // min file size of image which will be shown in list
        intent.putExtra("selector_min_image_size", 200);

        // show camera or not
        intent.putExtra("selector_show_camera", true);

        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);

        // start the selector
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // grantResults follows the order of the requested array (write storage, read storage,
            // camera), and the three are summed in the same way as in the button check, so the
            // result is 0 only when all are granted.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    getPhoto();
                    return;
                } else {
                    // On denial, the Snackbar offers the app's system settings page instead of
                    // asking again.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this app's details page in system settings so the
                                    // permissions can be switched on there; the flags keep that
                                    // page out of history and recents.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Creates the folder in the public Pictures directory if needed, returning null after a toast
     * when that fails, then returns a path named from the current time. It only builds the path;
     * no file is written here.
     */
    private File getOutPutPhotoFile()  {
        directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),"Harrow_Picture");
        if (!directory.exists()){
            if (!directory.mkdirs()){
                Toast.makeText(activity,"Failed to Create Storage Directory",Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        timestamp = new SimpleDateFormat("yyyMMdd_HHmmSS").format(new Date());
        return new File(directory.getPath() + File.separator +
                "IMG_HRW" + timestamp + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the selector is handled; a cancelled selection leaves
        // filePaths and the grid as they were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)  {
            filePaths = data.getStringArrayListExtra("selector_results");
            assert filePaths != null;
            ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
            try {

                // Each path becomes a Spacecraft named after its last segment (a path ending in
                // /DCIM/IMG_1.jpg gives IMG_1.jpg) with a file Uri.
                for (String path : filePaths) {
                    Spacecraft s = new Spacecraft();
                    s.setName(path.substring(path.lastIndexOf("/") + 1));
                    s.setUri(Uri.fromFile(new File(path)));
                    spacecrafts.add(s);
                }
                // A new adapter replaces any earlier selection instead of adding to it;
                // AddComplaint later reads the photos from this adapter.
                setGridviewImage(spacecrafts);
                Toast.makeText(this, "Total = " + String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the grid's container only when the list is non-empty, then binds a new CustomAdapter
     * over the same list.
     */
    private void setGridviewImage(ArrayList<Spacecraft> list){
        if(list.size()>0){
            lout_gridview.setVisibility(View.VISIBLE);
        } else{
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapter(activity, list);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Opens the Uri for reading through the content resolver and decodes the bitmap at full size;
     * the descriptor is closed after decoding. An IOException from opening it propagates through
     * AddComplaint to ReadData.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Compresses the bitmap to JPEG at quality 40, on a 0 to 100 scale, into memory.
     */
    public static byte[] getBytes(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Uses the same quality 40 as getBytes, then Base64 with DEFAULT flags, which wraps the output
     * into lines of 76 characters.
     */
    public String BitMapToString(Bitmap  bitmap){

        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40, baos);
        byte [] b=baos.toByteArray();
        String temp=Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }
    /**
     * Reverses BitMapToString: decodes the Base64 text and then the image bytes; returns null when
     * Base64 decoding throws, and decodeByteArray also returns null for bytes that are not an
     * image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Log.i("EncodeByte Array", String.valueOf(encodeByte.length));
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }

    /**
     * Fetches the site's blocks, fills spin_block, and installs the listener that starts the floor
     * fetch; the site id from the local database is parsed as an int.
     */
    public void FillBlock()  {
        Caller cs = new Caller();
        try {
            String siteid = login.get_SiteID().toString();
            // join() on a thread that has not started returns at once, so this does not wait on
            // anything.
            cs.join();
            cs.MethodName = "FillBlocksNew";
            cs.Str ="FillBlocksNew";
            cs.Site_Id = Integer.parseInt(siteid);
            // The branch id here is fixed, while AddComplaint sends the site id as BranchId.
            cs.BranchId = "24";
            Block = "";
            cs.start();
            // This waits, checking every 100 ms, until Block holds a reply or the request's thread
            // has ended (its connect and read timeouts bound it). If anything before start()
            // throws, the loop is skipped and an empty Block is parsed, which yields only the
            // placeholder.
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
        List<SpinnerObject> labels = JsonListNew(Block);
        block_list =labels;
        Log.e("Block", Block);
        if (block_list != null) {
            spin_block = (Spinner) findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            // Runs on every block selection, including the placeholder. Only a positive id shows
            // the progress dialog and fetches floors, and that fetch also waits on the UI thread.
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // getChildAt(0) is the row shown in the closed spinner, which is recoloured
                    // grey for the placeholder and black otherwise.
                    TextView selectedText = (TextView)parent.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    // BlockId keeps the list position, while the block's own id is what goes to
                    // FillFloor.
                    BlockId=position;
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
            Block="";
        }
    }

    /**
     * Uses the same request-and-wait pattern as FillBlock, keyed by block id and user id, then
     * rebuilds the floor spinner with its own selection listener.
     */
    public void FillFloor(String block_id){
        Caller cs = new Caller();
        try {
            // Cleared first, so a floor chosen under a previous block no longer allows zones to be
            // parsed until a new floor is selected.
            valfloorid=0;
            Log.e("Bid" , block_id);
            cs.join();
            cs.MethodName = "FillFloorsNew";
            cs.Str ="FillFloorsNew";
            cs.BlockId = block_id;
            cs.User_Id =login.get_UserId();
            Floors = "";
            cs.start();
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
        labels_floors = JsonListFloors(Floors);
        Log.e("Floors", Floors);
        floor_list =labels_floors;
        if (floor_list != null) {
            // This closes the dialog opened by the block listener. JsonListFloors never returns
            // null, so this runs after every floor fetch.
            pd.dismiss();
            spin_floor = (Spinner) findViewById(R.id.spin_floor);
            floorAdapter =
                    new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, labels_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);
            spin_floor.setSelection(0, true);
            v = spin_floor.getSelectedView();
            ((TextView)v).setTextColor(Color.parseColor("#adadad"));
            // Returning false passes every touch on to the spinner's normal handling.
            spin_floor.setOnTouchListener(new AdapterView.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
            Floors = "";
            // value_ctypeid takes the chosen floor's id. A positive id opens a new progress dialog
            // and fetches zones; that dialog stays up until a zone is selected, because FillZone
            // does not dismiss it.
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    value_ctypeid = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    TextView selectedText = (TextView)parent.getChildAt(0);
                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    // Closes whichever dialog pd currently refers to, which after a block change
                    // is the one the block listener opened.
                    pd.dismiss();
                    int value1 = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    if (value1 > 0) {

                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();

                        // This must be set before FillZone runs, because JsonListZones reads
                        // valfloorid to decide whether to parse the zone reply.
                        valfloorid = value1;
                        String value1new = String.valueOf(value1);
                        Log.e("Floor Id:", value1new + ", "+value1);
                        FillZone(value1new);
                    } else {
                        // Choosing the placeholder clears valfloorid; the zone spinner keeps
                        // whatever list it already had.
                        valfloorid = 0;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Fetches zones for a floor and replaces the zone spinner's adapter. Parsing depends on
     * valfloorid, which the floor listener sets just before calling this.
     */
    public void FillZone(String floor_Id)  {
        Log.e("FloorId", floor_Id);
        Caller cs = new Caller();
        try {
            cs.join();
            cs.MethodName = "FillZonesNew";
            cs.Str ="FillZonesNew";
            cs.FloorID = floor_Id;
            cs.User_Id =login.get_UserId();
            Zone = "";
            cs.start();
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
        labels_zones = JsonListZones(Zone);
        zones_list=labels_zones;
        if (zones_list != null) {
                spin_zone = (Spinner) findViewById(R.id.spin_zone);
                zoneAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, labels_zones);
                zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_zone.setAdapter(zoneAdapter);
                Zone = "";

            // Records ZoneId and zonevalue, which AddComplaint reads when the complaint is sent,
            // and closes the dialog the floor listener opened.
            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView selectedText = (TextView)parent.getChildAt(0);
                    if (((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue().equals("Select Zone")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    // Selecting any zone, including the placeholder, closes the zone-loading
                    // dialog.
                    pd.dismiss();
                    int value1 = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                    zonevalue = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();
                    ZoneId =value1;
                    if (value1 > 0 && value_deptid >0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();
                        Employe = "";
                        block_list = null;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Turns the block reply into spinner entries, with the placeholder first at id 0.
     */
    public List<SpinnerObject> JsonListNew(String Response){
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Block"));
        // Wrapping the reply as {"Data": ...} lets a bare JSON array be read through JSONObject.
        // For example, [{"BlockName":"A","BlockId":"3"}] yields Select Block (0) followed by A
        // (3); entries added before a JSONException stay in the list.
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONArray jsonarray = new JSONObject(ParseData).getJSONArray("Data");
            for(int i=0; i < jsonarray.length(); i++) {
                final JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("BlockName")
                        .toString();
                int Id = Integer.parseInt(jsonobject1.getString("BlockId")
                        .toString());
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Block list "+ex.getMessage());
        }
        return List1;
    }

    /**
     * Same shape as JsonListNew, using the FloorName and FloorId keys and a Select Floor
     * placeholder.
     */
    public List<SpinnerObject> JsonListFloors(String Response){
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Floor"));
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONArray jsonarray = new JSONObject(ParseData).getJSONArray("Data");
            for(int i=0; i < jsonarray.length(); i++) {
                final JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("FloorName")
                        .toString();
                int Id = Integer.parseInt(jsonobject1.getString("FloorId")
                        .toString());
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {
            Log.e("jsn error", "Floor list "+ex.getMessage());
        }
        return List1;
    }

    /**
     * Same as the block and floor parsers, but parses only while valfloorid is above zero;
     * otherwise the reply is ignored and only the placeholder comes back.
     */
    public List<SpinnerObject> JsonListZones(String Response){
        List<SpinnerObject> List1 = new ArrayList<SpinnerObject>();
        List1.add(new SpinnerObject(0, "Select Zone"));
        if(valfloorid >0) {
            String ParseData = "{\"Data\":" + Response + "}";
            try {
                JSONArray jsonarray = new JSONObject(ParseData).getJSONArray("Data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    final JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    String Name = jsonobject1.getString("ZoneName")
                            .toString();
                    int Id = Integer.parseInt(jsonobject1.getString("ZoneId")
                            .toString());
                    List1.add(new SpinnerObject(Id, Name));
                }
            } catch (JSONException ex) {
                Log.e("jsn error", "Zone list " + ex.getMessage());
            }
        }
        return List1;
    }

    /**
     * Runs on ReadData's background thread. It encodes up to five photos, sends the complaint on a
     * Caller thread and waits for ResultNew, which onPostExecute then reads. An IOException while
     * reading a photo ends the method before anything is sent.
     */
    public void AddComplaint() throws IOException {
        strdesc = ed_descp.getText().toString();
        String img1 = "", img2 = "", img3 = "", img4 = "", img5 = "";
        // With no photos, all five photo strings stay empty and are sent as empty fields.
        int count = imgadapter.getCount();
        if (count != 0) {
            cl = imgadapter.getPhoto();
            // The index picks the slot: photo 0 goes to img1 and photo 4 to img5; a sixth photo
            // would match no branch and be skipped.
            for (int p = 0; p < cl.size(); p++) {
                if (p == 0) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    // Each photo is scaled to 400 px wide with its aspect ratio kept: a 1600x1200
                    // image gives nh = 1200 * (400.0 / 1600) = 300, so 400x300. The double literal
                    // avoids integer division.
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    // byteimg is overwritten for each photo; only the Base64 strings are sent.
                    byteimg = getBytes(b);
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
        // Fields this kind of complaint does not use are sent as "0" or empty; TypeId is fixed at
        // 1 and ComplaintId "0".
        Caller clr = new Caller();
        try {
            clr.join();
            clr.MethodName = "Complaints_Insert";
            clr.Str ="ComplaintsInsertNew";
            clr.ComplaintId="0";
            // BranchId carries the site id from the local database, and ZoneId carries the id
            // recorded by the zone listener.
            clr.BranchId = login.get_SiteID().toString();
            clr.Dept_Id ="0";
            clr.Issue_Type ="0";
            clr.SMS = "";
            clr.Email =   "";
            clr.EstCompDate = "";
            clr.EstCompTime = "";
            clr.Assigned_To = "0";
            clr.Description = strdesc;
            clr.IssueDetails =   "";
            clr.ZoneId =String.valueOf(ZoneId);
            clr.RaisedBy =   "";
            clr.UserIdNew    = login.get_UserId().toString();
            clr.Photo1    = img1;
            clr.Photo2    = img2;
            clr.Photo3    = img3;
            clr.Photo4    = img4;
            clr.Photo5    = img5;
            clr.TypeId ="1";
            // Cleared just before start, so a reply left over from an earlier attempt cannot end
            // the wait early.
            ResultNew = "";
            clr.start();
            // This polls every 200 ms. Any non-empty ResultNew, or the end of the request's
            // thread, ends the wait.
            while (ResultNew == "" && clr.isAlive()) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            Log.e("AddComp", ResultNew);
        } catch (Exception e) {
            Log.e("AddComplnt Er", e.toString());
        }
    }

    /**
     * Builds a one-button warning dialog from alertdialogcustom and stores it in the dialog field,
     * so onPause dismisses the newest one.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two-button dialog used when there is no connection: OK only closes it, while the second
     * button, relabelled Try Again, finishes and restarts this activity with its own intent, which
     * runs onCreate and the block fetch again.
     */
    private void AlertDialogDisplay2(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = (ImageView) dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // finish() runs before startActivity, so the old instance is removed and a fresh one
        // starts with empty fields.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Success dialog with green text and no icon; OK opens Sub_Complaint_Tenant in a new task and
     * finishes this screen.
     */
    private void AlertDialogDisplay3(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        text2.setTextColor(getResources().getColor(R.color.green));
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        text.setTextColor(getResources().getColor(R.color.green));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the latest custom dialog before the window goes away; the field is never null,
     * because onCreate assigns it and later code only replaces it with new dialogs.
     */
    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED; a missing
     * service or a null array counts as offline. It checks only the link state, not whether the
     * server can be reached.
     */
    public boolean onCheckConnectivity(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            android.net.NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returning true shows the menu inflated from menu_main, which holds the back and home items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back and home both ask for confirmation. Both go to Sub_Complaint_Tenant, and this
        // screen finishes.
        if (id == R.id.action_back) {
            final AlertDialog alertDialog = new AlertDialog.Builder(New_FacilityComplaint_teanant.this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(New_FacilityComplaint_teanant.this, Sub_Complaint_Tenant.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();
                    alertDialog.dismiss();
                }
            });

            // show() returns at once; navigation happens only in the Yes callback.
            alertDialog.show();
        }
        if (id == R.id.action_home) {
            final AlertDialog alertDialog = new AlertDialog.Builder(New_FacilityComplaint_teanant.this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(New_FacilityComplaint_teanant.this, Sub_Complaint_Tenant.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
        // Both handled items still pass through to the base class call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the same confirmation as onBackPressed, but Yes opens SubComplaints instead of
     * Sub_Complaint_Tenant.
     */
    private void onPressBack() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(New_FacilityComplaint_teanant.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(New_FacilityComplaint_teanant.this, SubComplaints.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Pressing back asks for confirmation instead of leaving at once. Yes opens Sub_Complaint_Tenant
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open unless Yes is chosen.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(New_FacilityComplaint_teanant.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(New_FacilityComplaint_teanant.this, Sub_Complaint_Tenant.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs AddComplaint off the UI thread, because it decodes photos and waits on the network; the
     * progress dialog covers the whole submission.
     */
    private class ReadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns an empty string whether or not AddComplaint succeeds; the outcome is
                // carried by ResultNew, not by rslt.
                AddComplaint();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String rslt) {
            // Runs on the UI thread after AddComplaint has finished waiting, so ResultNew holds
            // the final reply or is still empty.
            super.onPostExecute(rslt);
            pd.dismiss();

            // Success is judged by ResultNew being non-empty and not the text of the exception
            // Caller hit (java.net... or java.io...). Resetting it to "" makes the next
            // submission wait for a fresh reply.
            if (ResultNew != "" && !ResultNew.startsWith("java.")) {
                AlertDialogDisplay3(activity, "Complaint Raised", "Complaint Added Successfully", false);
                ResultNew = "";
            } else {
                pd.dismiss();
                AlertDialogDisplay(activity, "Failure", "Failure", false);
            }
        }
    }
}
