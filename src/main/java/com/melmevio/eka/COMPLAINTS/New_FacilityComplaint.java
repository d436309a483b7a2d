/*
 * Runs the screen where a user raises a facility complaint by picking a Block, then a Floor, then
 * a Zone, typing a description and attaching up to five photos. The three lists load in a chain:
 * onCreate calls FillBlock, choosing a block calls FillFloor, and choosing a floor sets valfloorid
 * and calls FillZone. Each load clears a static response string, starts a Caller, polls until the
 * string is non-empty or the Caller has stopped, then parses it into SpinnerObject items with a
 * placeholder first. Submitting checks connectivity and validation, then ReadData runs
 * AddComplaint off the UI thread and reads ResultNew in onPostExecute to pick the result dialog.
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
import com.melmevio.eka.DashBoard;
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

public class New_FacilityComplaint extends BaseActivity {

    /**
     * Static response slots shared by every instance of this activity. Each load or submit sets
     * its slot to "" before starting its Caller and then waits for it to become non-empty, so a
     * value left over from an earlier call must not be present when polling starts.
     */
    public static String ResultNew = "",IssueTypes = "", Block = "",Floors = "",Zone = "",Employe = "",Email_Mobile = "",Department = "";
    /**
     * activity lets the anonymous listeners and dialogs reach this instance; v is reused to hold
     * whichever spinner view was last recoloured.
     */
    public Activity activity; public View v,v1;
    Toolbar toolbar;
    EditText ed_descp;
    Button btn_add,btn_takephoto;
    Spinner spin_block, spin_floor, spin_zone;
    List<SpinnerObject> block_list;
    List<SpinnerObject> floor_list ;
    List<SpinnerObject> zones_list;
    List<SpinnerObject> labels_zones;
    List<SpinnerObject> labels_floors;
    ArrayAdapter<SpinnerObject> blockAdapter;
    ArrayAdapter<SpinnerObject> floorAdapter;
    ArrayAdapter<SpinnerObject> zoneAdapter;
    MyProgressDialog pd ;
    Sqlite_DB login;
    Dialog dialog;
    File directory;
    GridView gridview;
    LinearLayout lout_gridview;
    CustomAdapter imgadapter;
    String timestamp = "";
    /**
     * Set by validation: 1 means the field is filled and 0 means it is missing. They are
     * recomputed on every submit attempt.
     */
    int flag_desc = 0,flag_block = 0,flag_floor = 0, flag_zone = 0;
    /**
     * value_ctypeid holds the server id of the chosen floor. The zone handler only shows its
     * employee-loading dialog when value_deptid is positive.
     */
    int value_ctypeid = 0,value_deptid;
    /**
     * One-item placeholder lists shown before server data arrives. validation compares the
     * selected text against these exact strings.
     */
    private String[] arrBlock = {"Select Block"},arrFloor = {"Select Floor"}, arrZone = {"Select Zone"};
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    String zonevalue = "";
    /**
     * BlockId stores the spinner position, not the server id. ZoneId stores the zone's server id,
     * which is sent with the complaint. valfloorid must be positive for JsonListZones to parse
     * anything.
     */
    int BlockId,ZoneId,valfloorid;
    String strdesc = "";
    /**
     * Photos currently attached. It starts empty, so the setGridviewImage call in onCreate hides
     * the grid until photos are picked.
     */
    ArrayList<Spacecraft> cl = new ArrayList<>();
    /**
     * Passed to the image selector as the preselected list, and replaced by the selector's
     * results, so reopening the picker keeps earlier choices ticked.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Tags the image selector request so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Overwritten by each photo processed in AddComplaint, so after the loop it holds the bytes of
     * the last photo only.
     */
    byte[] byteimg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before any listener or load below uses them. The Sqlite_DB instance
        // supplies the site and user ids that every server call needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ed_descp = (EditText) findViewById(R.id.edit_Description_newcompl);
        btn_add = (Button) findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto = (Button)findViewById(R.id.btn_takephoto);
        spin_block = (Spinner) findViewById(R.id.spin_block);
        spin_floor = (Spinner) findViewById(R.id.spin_floor);
        spin_zone = (Spinner) findViewById(R.id.spin_zone);
        gridview = (GridView)findViewById(R.id.gridview);
        lout_gridview = (LinearLayout)findViewById(R.id.lout_gridview);
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        setSupportActionBar(toolbar);

        // Each spinner first gets a placeholder adapter so its hint shows in grey before real data
        // loads.
        spin_block = (Spinner) findViewById(R.id.spin_block);
        ArrayAdapter<String> block = new ArrayAdapter<String>(this, R.layout.spinner_item, arrBlock);
        spin_block.setAdapter(block); spin_block.setSelection(0, true); v = spin_block.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#adadad")); //Change  Text Color
        spin_floor = (Spinner) findViewById(R.id.spin_floor);
        ArrayAdapter<String> floor = new ArrayAdapter<String>(this, R.layout.spinner_item, arrFloor);
        spin_floor.setAdapter(floor); spin_floor.setSelection(0, true); v = spin_floor.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5")); //Change  Text Color
        spin_zone = (Spinner) findViewById(R.id.spin_zone);
        ArrayAdapter<String> zone = new ArrayAdapter<String>(this, R.layout.spinner_item, arrZone);
        spin_zone.setAdapter(zone); spin_zone.setSelection(0, true); v = spin_zone.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5")); //Change  Text Color

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and drops focus from the description before validating.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(),0);
                ed_descp.clearFocus();
                // Offline taps show the retry dialog instead of validating.
                if(onCheckConnectivity(activity)) {
                    if(validation()){
                        // Runs the upload through ReadData so encoding the photos and waiting for
                        // the server happen off the UI thread.
                        new ReadData().execute();
                    }
                }else if(!onCheckConnectivity(activity)) {
                    AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
                }
            }
        });

        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three
                // checks equals 0 only when all three are granted. For example, if only the camera
                // is denied, the sum is -1 and the request path is taken.
                if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When no permission needs a rationale (a first request, or the user chose not
                    // to be asked again), the system request is made at once. Otherwise a
                    // persistent Snackbar waits for the user to tap ENABLE.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);
                    }else{
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                }).show();
                    }
                }else{
                    // All three permissions are held, so the picker opens directly.
                    getPhoto();
                }
            }
        });

        // FillBlock runs here on the main thread and sleeps in its polling loop, so the screen
        // stays blocked until the block list arrives or the Caller ends.
        if(onCheckConnectivity(activity)) {
            FillBlock();
        }else if(!onCheckConnectivity(activity)) {
            AlertDialogDisplay2(activity,"Internet Connection","Please Make sure that Internet Connection is available",false);
        }
        setGridviewImage(cl);

        // Replaces the floor and zone placeholders with adapters that also set a dropdown layout.
        // This happens after the block load, so the floor and zone spinners show placeholders
        // until a block is chosen.
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrFloor);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adp2);
        ArrayAdapter<String> adp3 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrZone);
        adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adp3);
    }

    /**
     * Zero-pads to two digits: 7 gives "07", and 12 stays "12".
     */
    private static String pad(int c) {
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    /**
     * Compares each spinner's selected item text with its placeholder, which relies on
     * SpinnerObject's toString giving the visible name. Only the first missing field, in the order
     * block, floor, zone, description, is reported in a dialog. The description is not trimmed, so
     * text made only of spaces counts as entered.
     */
    public boolean validation(){
        boolean status = true;
        if(!spin_block.getSelectedItem().toString().trim().equals("Select Block")){
            flag_block = 1;
        }else{ flag_block = 0; }
        if(!spin_floor.getSelectedItem().toString().trim().equals("Select Floor")){
            flag_floor = 1;
        }else{ flag_floor = 0; }
        if(!spin_zone.getSelectedItem().toString().trim().equals("Select Zone")){
            flag_zone = 1;
        }else{ flag_zone = 0; }
        if (!ed_descp.getText().toString().equals("")){
            flag_desc = 1;
        }else{  flag_desc = 0;  }

        if(flag_block == 0){
            AlertDialogDisplay(activity,"Block ?","Please Select any Block",false);
        }
        else if (flag_floor == 0){
            AlertDialogDisplay(activity,"Floor ?","Please Select any Floor",false);
        }
        else if (flag_zone == 0){
            AlertDialogDisplay(activity, "Zone ?", "Please Select any Zone", false);
        }
        else if (flag_desc == 0){
            AlertDialogDisplay(activity,"Description ?","Please Enter any Description",false);
        }
        // True only when all four flags are 1. For example, if block, floor and zone are set but
        // the description is empty, flag_desc is 0 and the result is false.
        return flag_block != 1 || flag_floor != 1 || flag_zone != 1 || flag_desc != 1 ? false : status;
    }

    private void getPhoto(){
        // Asks ImagesSelectorActivity for at most 5 images of minimum size 200, with a camera
        // option, starting from the current filePaths. The result returns under REQUEST_CODE.
        Intent Intent = new Intent(New_FacilityComplaint.this, ImagesSelectorActivity.class);
        Intent.putExtra("selector_max_image_number", 5);
        Intent.putExtra("selector_min_image_size", 200);
        Intent.putExtra("selector_show_camera", true);
        Intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(Intent, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // Indexes 1 and 2 are read because the request always lists three permissions, in
                // a fixed order. The sum is 0 only when all three are granted, as in the button
                // check.
                if(grantResults.length > 0 && (grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    getPhoto();
                }else{
                    // After a denial the Snackbar's ENABLE action opens this app's system settings
                    // page, where the permissions can be turned on by hand.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                break;
        }
    }

    /**
     * Builds a timestamped JPEG path inside the public Pictures folder under Harrow_Picture. It
     * returns null, after a toast, when the folder is missing and cannot be created.
     */
    private File getOutPutPhotoFile() {
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harrow_Picture");
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Toast.makeText(activity, "Failed to Create Storage Directory", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        timestamp = new SimpleDateFormat("yyyMMdd_HHmmSS").format(new Date());
        return new File(directory.getPath() + File.separator + "IMG_HRW" + timestamp + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The selector's list replaces filePaths, so the next getPhoto call preselects
                // exactly these paths.
                filePaths = data.getStringArrayListExtra("selector_results");
                assert filePaths != null;
                ArrayList<Spacecraft> spacecrafts = new ArrayList<>();

               try{
                   for (String path :  filePaths) {
                       Spacecraft s = new Spacecraft();
                       // The displayed name is the text after the last slash, so
                       // "/storage/DCIM/a.jpg" becomes "a.jpg"; a path with no slash is kept
                       // whole.
                       s.setName(path.substring(path.lastIndexOf("/") + 1));
                       s.setUri(Uri.fromFile(new File(path)));
                       spacecrafts.add(s);
                   }
                   // Only the grid's adapter receives the new list; cl is not changed here.
                   // AddComplaint later takes the photos from the adapter.
                   setGridviewImage(spacecrafts);
                   Toast.makeText(this, "Total = " + String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        }
        // Other request codes still reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the grid container only when there are photos. A fresh CustomAdapter is built on every
     * call, and AddComplaint reads its count and photos at submit time.
     */
    private void setGridviewImage(ArrayList<Spacecraft> list){
        if(list.size() > 0){
            lout_gridview.setVisibility(View.VISIBLE);
        }else{
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapter(activity,list);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Opens the Uri read-only, decodes it at full size and closes the descriptor. BitmapFactory
     * yields null when the data is not a decodable image.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * JPEG at quality 40, the same settings as BitMapToString.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Compresses to JPEG at quality 40, then Base64-encodes the bytes. DEFAULT flags insert line
     * breaks into long output.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40, baos);
        String temp= Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
        return temp;
    }

    /**
     * Reverses BitMapToString. Any decoding error gives null.
     */
    public Bitmap StringToBitMap(String encodedString){
        try {
            byte [] encodeByte= Base64.decode(encodedString,Base64.DEFAULT);
            Log.i("EncodeByte Array",String.valueOf(encodeByte.length));
            Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    public void FillBlock(){
        final Caller cs = new Caller();
        try {
            // The site id comes from local storage and must parse as an int. Otherwise the
            // exception is caught below, Block stays "", and the list ends up holding only the
            // placeholder.
            final String siteid = login.get_SiteID().toString();
            Block = "";
            cs.join(); cs.MethodName = "FillBlocksNew"; cs.Str = "FillBlocksNew"; cs.Site_Id = Integer.parseInt(siteid); cs.BranchId="24"; cs.start();
            // Checks every 100 ms; the loop ends as soon as Block is non-empty or the Caller's
            // thread is no longer alive.
            while(Block == "" && cs.isAlive()) {
                try {Thread.sleep(100);}catch(Exception ex) {ex.printStackTrace();}
            }
        }catch (Exception ex){  ex.printStackTrace();   }
        // JsonListNew never returns null. With an empty Block, the wrapped text {"Data":} fails to
        // parse and the list holds just "Select Block".
        List<SpinnerObject> labels =  JsonListNew(Block);
        block_list = labels;
        Log.e("Block",Block);
        if(block_list != null) {
            spin_block = (Spinner) findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Child 0 is the view the closed spinner shows, so the placeholder is drawn
                    // grey and a real block black.
                    TextView selectedText = (TextView) adapterView.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    final int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    // The position is stored here, not the block id held in value.
                    BlockId = position;
                    // Only real blocks have ids above 0, so choosing the placeholder starts no
                    // floor load. The progress dialog opened here is dismissed by FillFloor once
                    // its list is built.
                    if (value > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        String blockid = String.valueOf(value);
                        FillFloor(blockid);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Cleared so the next block load begins its polling from an empty slot.
            Block = "";
        }
    }

    public void FillFloor(String block_id){
        final Caller cs = new Caller();
        try {
            // Reset so a zone response can't be parsed for the old floor until a new floor is
            // chosen.
            valfloorid = 0;
            Log.e("Bid",block_id);
            Floors = "";
            // The Caller is given the chosen block id and the logged-in user id.
            cs.join(); cs.MethodName = "FillFloorsNew"; cs.Str = "FillFloorsNew"; cs.BlockId = block_id; cs.User_Id = login.get_UserId(); cs.start();
            // Same 100 ms polling as FillBlock, but on Floors.
            while(Floors == "" && cs.isAlive()) {
                try {Thread.sleep(100);}catch(Exception ex) {ex.printStackTrace();}
            }
        }catch (Exception ex){  ex.printStackTrace();
        }
        labels_floors =  JsonListFloors(Floors);
        Log.e("Floors",Floors);
        floor_list = labels_floors;
        if(floor_list != null) {
            // Closes the dialog opened by the block listener. This needs pd to have been created
            // there first.
            pd.dismiss();
            spin_floor = (Spinner) findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);
            // Starts on the placeholder with grey text, so an earlier floor choice never carries
            // over to a new block.
            spin_floor.setSelection(0, true);
            v = spin_floor.getSelectedView();
            ((TextView) v).setTextColor(Color.parseColor("#adadad")); //Change  Text Color
            // Returning false leaves every touch to the spinner's own handling.
            spin_floor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            Floors = "";

            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // The floor id is kept even for the placeholder, where it is 0.
                    value_ctypeid = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    TextView selectedText = (TextView) adapterView.getChildAt(0);
                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    // Closes any dialog still open from the previous load before deciding whether
                    // to start the zone load.
                    pd.dismiss();
                    int value = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    if (value > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        // valfloorid must be set before FillZone runs, because JsonListZones reads
                        // it to decide whether to parse the zone response at all.
                        valfloorid = value;
                        String value1 = String.valueOf(value);
                        Log.e("Floor Id:", value1 + ", " + value);
                        FillZone(value1);
                    }else{
                        valfloorid = 0;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Works like FillFloor, but first needs valfloorid to be positive. With valfloorid at 0, the
     * zone list built is just the placeholder.
     */
    public void FillZone (String floor_Id){
        Log.e("FloorId",floor_Id);
        final Caller cs = new Caller();
        try {
            cs.join(); cs.MethodName = "FillZonesNew";
            cs.Str = "FillZonesNew"; cs.FloorID = floor_Id; cs.User_Id = login.get_UserId();
            // Cleared after the request fields are set but before the thread starts, so polling
            // waits only for this response.
            Zone = "";
            cs.start();
            while(Zone == "" && cs.isAlive()) {try {Thread.sleep(100);}catch(Exception ex) {ex.printStackTrace();}}
        }catch (Exception ex){  ex.printStackTrace();}
        labels_zones =  JsonListZones(Zone);
        zones_list = labels_zones;
        if(zones_list != null) {
            spin_zone = (Spinner) findViewById(R.id.spin_zone);
            zoneAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels_zones);
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The zone spinner does not force the placeholder selection or grey text the way
            // FillFloor does.
            spin_zone.setAdapter(zoneAdapter);
            Zone = "";
            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    TextView selectedText = (TextView) adapterView.getChildAt(0);
                    if (((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue().equals("Select Zone")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    pd.dismiss();
                    final int value = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                    // ZoneId keeps the server id used when submitting. zonevalue keeps the visible
                    // zone name.
                    zonevalue =((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();
                    ZoneId = value;
                    // Only when both the zone id and value_deptid are positive does this show a
                    // dialog, clear Employe and drop block_list; nothing else in this handler
                    // starts a load.
                    if (value > 0 && value_deptid > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();
                        Employe="";
                        block_list = null;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Wraps the raw response in an object under "Data" so a top-level JSON array can be read. For
     * example, [{"BlockName":"A","BlockId":"3"}] gives the placeholder (0, "Select Block")
     * followed by (3, "A").
     */
    public List<SpinnerObject> JsonListNew (String Response){
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(0, new SpinnerObject(0,"Select Block"));
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject jsonoObject =new JSONObject(ParseData);
            JSONArray jsonarray = jsonoObject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                // The id is read as text and parsed, so a non-numeric id throws
                // NumberFormatException, which this catch does not cover.
                String Name = jsonobject1.getString("BlockName").toString(); int Id = Integer.parseInt(jsonobject1.getString("BlockId").toString());
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) { Log.e("jsn error","Block list "+ex.getMessage()); }
        return List1;
    }

    /**
     * Same wrapping and parsing as JsonListNew, using the FloorName and FloorId keys, with "Select
     * Floor" first.
     */
    public List<SpinnerObject> JsonListFloors (String Response){
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(0, new SpinnerObject(0,"Select Floor"));
        String ParseData = "{\"Data\":" + Response + "}";
        try {
            JSONObject jsonoObject =new JSONObject(ParseData);
            JSONArray jsonarray = jsonoObject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                String Name = jsonobject1.getString("FloorName").toString(); int Id = Integer.parseInt(jsonobject1.getString("FloorId").toString());
                List1.add(new SpinnerObject(Id, Name));
            }
        } catch (JSONException ex) {Log.e("jsn error","Floor list "+ex.getMessage());}
        return List1;
    }

    public List<SpinnerObject> JsonListZones (String Response) {
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(0, new SpinnerObject(0, "Select Zone"));
        // With no floor chosen, the response is ignored and only "Select Zone" is returned.
        if(valfloorid > 0) {
            String ParseData = "{\"Data\":" + Response + "}";
            try {
                JSONObject jsonoObject = new JSONObject(ParseData);
                JSONArray jsonarray = jsonoObject.getJSONArray("Data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    String Name = jsonobject1.getString("ZoneName").toString();
                    int Id = Integer.parseInt(jsonobject1.getString("ZoneId").toString());
                    List1.add(new SpinnerObject(Id, Name));
                }
            } catch (JSONException ex) {Log.e("jsn error", "Zone list " + ex.getMessage());}
        }
        return List1;
    }

    /**
     * Runs on the ReadData background thread. It reads the description, encodes up to five
     * selected photos and sends them with the chosen zone, then waits until ResultNew is filled or
     * the request's thread has ended.
     */
    public void AddComplaint() throws IOException {

        // The description is read once here and sent as is.
        strdesc = ed_descp.getText().toString();

        String img1 = "", img2 = "", img3 = "" , img4 = "", img5 = "";
        // imgadapter is built in onCreate, so it exists. With no photos, all five photo strings
        // stay empty.
        int count = imgadapter.getCount();
        if(count != 0) {
            // The adapter's current photos replace cl, so the complaint carries what the grid
            // shows.
            cl = imgadapter.getPhoto();
            // Only indexes 0 to 4 fill a photo field; any photo beyond the fifth is not sent. The
            // picker is limited to 5.
            for (int p = 0; p < cl.size(); p++) {
                if(p == 0) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    // Scales to 400 pixels wide and keeps the aspect ratio. A 3000x4000 photo
                    // gives nh = 4000 * 400 / 3000 = 533 after truncation, so it becomes 400x533.
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img1 = BitMapToString(b);
                    Log.e("Img1 ", img1);
                }
                if(p == 1) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img2 = BitMapToString(b);
                    Log.e("Img2 ", img2);
                }
                if(p == 2) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img3 = BitMapToString(b);
                    Log.e("Img3 ", img3);
                }
                if(p == 3) {
                    Spacecraft imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) (b.getHeight() * (400.0 / b.getWidth()));
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img4 = BitMapToString(b);
                    Log.e("Img4 ", img4);
                }
                if(p == 4) {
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

        // Sends the complaint with fixed zeros or empty strings for department, issue type,
        // assignee and dates. Only branch, description, zone, user, the five photos and TypeId "1"
        // carry real data.
        final Caller clr = new Caller();
        try {
            clr.join();  clr.MethodName = "Complaints_Insert"; clr.Str = "ComplaintsInsertNew";
            clr.ComplaintId = "0";
            clr.BranchId = login.get_SiteID().toString();
            clr.Dept_Id = "0";
            clr.Issue_Type ="0";
            clr.SMS ="";
            clr.Email ="";
            clr.EstCompDate = "";
            clr.EstCompTime = "";
            clr.Assigned_To = "0";
            clr.Description = strdesc;
            clr.IssueDetails ="";
            clr.ZoneId =String.valueOf(ZoneId);
            clr.RaisedBy =""; clr.UserIdNew = login.get_UserId().toString();
            clr.Photo1 =img1;
            clr.Photo2 =img2;
            clr.Photo3 =img3;
            clr.Photo4 =img4;
            clr.Photo5 =img5;
            clr.TypeId ="1";
            // Cleared right before the thread starts, so the loop below and onPostExecute see only
            // this request's answer.
            ResultNew = "";
            clr.start();
            // Checks every 200 ms until a result is present or the Caller's thread has ended.
            while(ResultNew == "" && clr.isAlive()) {try{Thread.sleep(200);}catch (Exception e) { e.getMessage();}}
            Log.e("AddComp",ResultNew);
        } catch (Exception e) {
            Log.e("AddComplnt Er",e.toString());
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground runs AddComplaint, and
     * onPostExecute reads the static ResultNew rather than the returned string.
     */
    private class ReadData extends AsyncTask<String, String, String > {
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
                AddComplaint();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The returned string is not used to judge the outcome.
            return "";
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String rslt) {
            super.onPostExecute(rslt);
            pd.dismiss();
            // A non-empty ResultNew is the success signal here, unless it is the text of the
            // exception Caller hit (java.net... or java.io...); that and an empty value show the
            // failure dialog.
            if(ResultNew != "" && !ResultNew.startsWith("java.")) {
                AlertDialogDisplay3(activity, "Complaint Raised", "Complaint Added Successfully", false);
                // Cleared after success so a later submit starts from an empty result.
                ResultNew = "";
            } else {
                pd.dismiss();
                AlertDialogDisplay(activity, "Failure", "Failure", false);
            }
        }
    }

    /**
     * Builds a one-button warning dialog and stores it in the dialog field, which onPause
     * dismisses. Each call replaces the previous reference.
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
     * Two-button warning. OK just closes it, while "Try Again" finishes this activity and starts
     * it again with the same intent, which reruns onCreate and the block load.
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
     * Success dialog with green text. Its OK button opens Pending_Facility_Complaint and finishes
     * this screen.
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
                Intent i = new Intent(activity, Pending_Facility_Complaint.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * True as soon as any network reports CONNECTED. With no ConnectivityManager or no network
     * list, it returns false.
     */
    public boolean onCheckConnectivity(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info[] = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            } }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions ask for confirmation first. Back leads to SubComplaints and home leads
        // to DashBoard, each with the same slide animation.
        int id = item.getItemId();
        if (id == R.id.action_back) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss(); }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(New_FacilityComplaint.this, SubComplaints.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        if (id == R.id.action_home) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "No",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    "Yes",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(New_FacilityComplaint.this, DashBoard.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            finish();
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation and on Yes opens SubComplaints and finishes this screen.
     */
    private void onPressBack() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "No",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "Yes",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(New_FacilityComplaint.this, SubComplaints.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onBackPressed(){
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "No",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "Yes",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(New_FacilityComplaint.this, SubComplaints.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is created in onCreate, so it is never null here. Dismissing the latest one keeps
        // it from outliving the window when the activity pauses.
        dialog.dismiss();
    }
}
