/*
 * Lets a user raise an engineering complaint by picking a block, group and equipment from three
 * linked spinners, typing a description and attaching up to five images. Blocks are fetched in
 * onCreate, choosing a block fetches its groups, and choosing a group fetches its equipment. Each
 * fetch starts a Caller thread, waits on a shared static string, and parses that string into a
 * SpinnerObject list with a placeholder at index 0. Picked image paths come back from
 * ImagesSelectorActivity and are shown in a grid. On Add, validation runs, then ReadData calls
 * AddComplaint on a worker thread, which scales, compresses and Base64-encodes each image, posts
 * the complaint and leaves the reply in ResultNew for onPostExecute.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spinner selections, the image list and the static reply strings are all shared between the main
 * thread, the listeners and the ReadData worker. Listeners record the chosen ids into fields, and
 * AddComplaint reads them later.
 */
public class New_Engi_Complaint_WithoutQR extends AppCompatActivity {

    Spinner  spin_dept;

    Spinner spin_block;
    ArrayAdapter<SpinnerObject> blockAdapter;
    /**
     * Holds the list JsonListBlocks returned in FillBlock. It always starts with the "Select
     * Block" placeholder at index 0.
     */
    List<SpinnerObject> block_list;

    Spinner spin_group;
    ArrayAdapter<SpinnerObject> groupAdapter;
    List<SpinnerObject> group_list;

    Spinner spin_equipment;
    ArrayAdapter<SpinnerObject> equipmentAdapter;
    List<SpinnerObject> equipment_list;

    Spinner  spin_issuetype;
    EditText ed_descp;

    /**
     * EquipmentStringId and BlockId hold the ids last chosen in the equipment and block spinners,
     * and AddComplaint sends both. Each starts at 0 and drops back to 0 when a placeholder is
     * selected.
     */
    int EquipmentStringId,BlockId,value_deptid;
    /**
     * labels_groups and labels_equipment are the lists last parsed in FillGroup and FillEquipment.
     * group_list and equipment_list point at the same list objects.
     */
    List<SpinnerObject> labels_groups;
    List<SpinnerObject> labels_equipment;
    public Activity activity;
    /**
     * Every alert helper builds a new Dialog into this one field, so it always refers to the
     * latest alert, and onPause dismisses that one.
     */
    Dialog dialog;
    /**
     * A single progress dialog reference is reused across steps. A listener creates and shows a
     * new one before a fetch, and a later step dismisses it. ReadData also builds its own into
     * this field.
     */
    MyProgressDialog pd;
    Sqlite_DB login;
    Button btn_add,btn_takephoto;
    /**
     * The four flags are set to 0 or 1 on each validation call. value_ctypeid is the id recorded
     * by the group listener.
     */
    int flag_desc=0,flag_block=0,flag_group=0, flag_equipment=0,value_ctypeid=0;
    public View v, v1;
    /**
     * MY_PERMISSIONS_REQUEST_CAMERA tags the runtime permission request, and REQUEST_CODE tags the
     * image selector. onRequestPermissionsResult and onActivityResult react only to these codes.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA=100;
    public static final int REQUEST_CODE=732;
    /**
     * These static strings are handoff slots. Each Fill method polls its slot while it still holds
     * the empty string, and AddComplaint polls ResultNew. Being static, they are shared by every
     * instance of this activity.
     */
    public static String ResultNew="",Block = "",Zone="",Employe = "",Group="",Equipment="";
    LinearLayout lout_gridview;
    GridView gridview;
    ImageView img_status;
    /**
     * The one-item placeholder arrays are shown until real data arrives. Their text matches the
     * strings validation compares against, so a spinner still showing them counts as "nothing
     * chosen".
     */
    private String[] arrBlock = { "Select Block" }, arrGroup = { "Select Group" }, arrEquipment = { "Select Equipment" };
    /**
     * equipmentvalue is the display text of the chosen equipment. strdesc is filled from the
     * description box when AddComplaint runs.
     */
    String equipmentvalue="", strdesc = "";

    /**
     * Holds the paths last returned by the selector. getPhoto passes them back as the starting
     * selection, so reopening the selector keeps earlier picks ticked.
     */
    ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Starts empty, so the grid is hidden on open. AddComplaint replaces it with the adapter's
     * photos before encoding them.
     */
    ArrayList<SpacecraftEgi> cl = new ArrayList<>();
    int valgroupid;
    /**
     * setGridviewImage rebuilds this adapter each time. AddComplaint reads its count and photos,
     * and onCreate sets it before either button can be used.
     */
    CustomAdapterEngi imgadapter;
    Toolbar toolbar;
    /**
     * Each processed image overwrites this field, so after AddComplaint it holds the JPEG bytes of
     * the last image only.
     */
    byte[] byteimg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__engi__complaint);
        // Keeps the soft keyboard hidden when the screen first opens, even though the description
        // box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // activity is set first because the helpers, listeners and dialogs below use it as their
        // context.
        activity = this;
        ed_descp = (EditText) findViewById(R.id.edit_Description_newcompl);
        btn_add = (Button) findViewById(R.id.btn_Add_newComplaint);
        spin_block = (Spinner) findViewById(R.id.spin_block);
        spin_group = (Spinner) findViewById(R.id.spin_floor);
        spin_equipment = (Spinner) findViewById(R.id.spin_zone);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        lout_gridview = (LinearLayout) findViewById(R.id.lout_gridview);
        img_status = (ImageView) findViewById(R.id.img_status);
        gridview = (GridView) findViewById(R.id.gridview);

        // The SQLite helper supplies the site id and user id that the fetches and the complaint
        // request send.
        login = new Sqlite_DB(activity);
        // A dialog is created up front so onPause has one to dismiss even if no alert was ever
        // shown.
        dialog = new Dialog(activity);
        spin_block = (Spinner) findViewById(R.id.spin_block);
        ArrayAdapter<String> block = new ArrayAdapter<String>(this, R.layout.spinner_item, arrBlock);
        spin_block.setAdapter(block);
        // setSelection(0, true) makes the spinner lay out its selected row straight away, so
        // getSelectedView returns the placeholder view, which is then greyed as a hint.
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView(); ((TextView) v).setTextColor(Color.parseColor("#adadad"));

        spin_group = (Spinner) findViewById(R.id.spin_floor);
        ArrayAdapter<String> group = new ArrayAdapter<String>(this, R.layout.spinner_item, arrGroup);
        spin_group.setAdapter(group);
        spin_group.setSelection(0, true);
        v = spin_group.getSelectedView(); ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        spin_equipment = (Spinner) findViewById(R.id.spin_zone);
        ArrayAdapter<String> equipment = new ArrayAdapter<String>(this, R.layout.spinner_item, arrEquipment);
        spin_equipment.setAdapter(equipment);
        spin_equipment.setSelection(0, true);
        v = spin_equipment.getSelectedView(); ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

       
        // Blocks are fetched only when some network reports connected. Otherwise the two-button
        // dialog offers to restart the screen.
        if(onCheckConnectivity(activity)) {
          // Fills the block spinner and installs its listener. That listener leads into FillGroup,
          // and the group listener leads into FillEquipment.
          FillBlock();
        }else if(!onCheckConnectivity(activity)){AlertDialogDisplay2(activity, "Internet Connection","Please Make sure that Internet Connection is available",false);}

        // Replaces the group placeholder adapter with one that uses the system drop-down row
        // layout. It still shows only "Select Group".
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrGroup);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_group.setAdapter(adp2);

        // Called with the empty list, this hides the grid container and gives imgadapter a count
        // of 0.
        setGridviewImage(cl);

        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int check1=ContextCompat.checkSelfPermission(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.CAMERA);
                int check2=ContextCompat.checkSelfPermission(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int check3=ContextCompat.checkSelfPermission(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.READ_EXTERNAL_STORAGE);

                // checkSelfPermission returns 0 for granted and -1 for denied, so a nonzero sum
                // means at least one permission is missing. For example, only camera denied gives
                // 0 + 0 + (-1) = -1.
                if(check1+check2+check3!=0){
                    // If the system reports that a rationale should be shown for any of the three,
                    // a persistent snackbar asks first and its ENABLE action sends the request.
                    // Otherwise the request goes out at once. Either way the answer arrives in
                    // onRequestPermissionsResult with code 100.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(New_Engi_Complaint_WithoutQR.this.activity, Manifest.permission.CAMERA)) {
                        Snackbar.make(New_Engi_Complaint_WithoutQR.this.activity.findViewById(android.R.id.content), "Please Grant Permissions",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        ActivityCompat.requestPermissions(New_Engi_Complaint_WithoutQR.this.activity,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
                                                        , android.Manifest.permission.CAMERA},
                                                MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                }).show();

                    } else {
                        ActivityCompat.requestPermissions(New_Engi_Complaint_WithoutQR.this.activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
                                        , android.Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                }else{getPhoto();}


            }
        });


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the description loses focus before the checks, so the
                // alert dialogs are not covered by the keyboard.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();

                // Order matters: connectivity first, then validation, which shows its own alert on
                // failure. Only when both pass does ReadData post the complaint off the main
                // thread.
                if(onCheckConnectivity(activity)){
                    if(validation()) {

                        new ReadData().execute();

                    }
                }else if(!onCheckConnectivity(activity)){AlertDialogDisplay2(activity,"Internet Connection","Please Make sure that Internet Connection is available",false);}

            }
        });

    }






    /**
     * Opens the image selector with the limits below. The chosen paths return through
     * onActivityResult under REQUEST_CODE.
     */
    private void getPhoto(){
        Intent intent = new Intent(New_Engi_Complaint_WithoutQR.this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 200);
        // show camera or not
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        // start the selector
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera and storage request made by the take-photo button is handled here.
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_CAMERA:{
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three results (WRITE, READ, CAMERA, in request order) are granted.
                if(grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2]== PackageManager.PERMISSION_GRANTED){
                    getPhoto();
                }else{
                    // When any permission is refused, the user is pointed to this app's settings
                    // page, where permissions can be granted by hand.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // A "package:" URI with this app's package name selects this
                                    // app's details page in the system settings.
                                    intent.setData(Uri.parse("package:" + New_Engi_Complaint_WithoutQR.this.activity.getPackageName()));
                                    // The settings screen opens in its own task, is not kept in
                                    // history and is left out of recents, so returning does not
                                    // leave it stacked behind this screen.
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
        // A cancelled selector or any other request leaves the previous picks and grid unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The new selection replaces the old one entirely. It is not merged.
            filePaths = data.getStringArrayListExtra("selector_results");
            assert filePaths != null;
            ArrayList<SpacecraftEgi> SpacecraftEgis = new ArrayList<>();
            try {
                for(String path : filePaths){
                    SpacecraftEgi s = new SpacecraftEgi();
                    // The display name is the text after the last slash, so "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg". A path with no slash gives lastIndexOf -1, so the whole path
                    // is kept.
                    s.setName(path.substring(path.lastIndexOf("/")+1));
                    s.setUri(Uri.fromFile(new File(path)));
                    SpacecraftEgis.add(s);
                }

                // The grid now shows only the new list, and imgadapter is rebuilt from it for
                // AddComplaint.
                setGridviewImage(SpacecraftEgis);

                Toast.makeText(this, "Total = "+String.valueOf(SpacecraftEgis.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // super is called for every result, matched or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The grid container is visible only when there is at least one image. A new adapter is built
     * on each call, so imgadapter always reflects the list last shown.
     */
    private void setGridviewImage(ArrayList<SpacecraftEgi> list) {
        if(list.size()>0){lout_gridview.setVisibility(View.VISIBLE);}else{lout_gridview.setVisibility(View.GONE);}
        imgadapter = new CustomAdapterEngi(activity, list);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Opens the uri through the content resolver. Data that BitmapFactory cannot decode throws an
     * IOException, as a file that cannot be read does.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        // The image is decoded at full size, and AddComplaint scales it down afterwards.
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        if (image == null) throw new IOException("Cannot decode " + uri);
        return image;
    }

    //Compress the bitmap to JPEG bytes
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Compresses the same way as getBytes, then Base64-encodes. The DEFAULT flag wraps the output
     * with line breaks, and this string is what the complaint request carries.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40, baos);
        byte [] b=baos.toByteArray();
        String temp= Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }



    /**
     * Pads a value below 10 with a leading zero: 7 gives "07", and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * Each spinner's selected item is turned into text with toString, trimmed, and compared with
     * its placeholder label. The description only has to be non-empty, with no trimming, so a few
     * spaces pass.
     */
    public boolean validation()
    {
        if(!spin_block.getSelectedItem().toString().trim().equals("Select Block"))
        {flag_block = 1;}else{flag_block = 0;}

        if(!spin_group.getSelectedItem().toString().trim().equals("Select Group"))
        {flag_group = 1;}else{flag_group = 0;}

        if(!spin_equipment.getSelectedItem().toString().trim().equals("Select Equipment"))
        {flag_equipment = 1;}else{flag_equipment = 0;}

        if(!ed_descp.getText().toString().equals("") )
        {flag_desc = 1;}else{flag_desc = 0;}

        // Only the first missing field is reported, checked in the order block, group, equipment,
        // description. For example, a block chosen but no group shows "Group ?" only.
        if (flag_block == 0) {
            AlertDialogDisplay(activity, "Block ?", "Please Select any Block", false);
        } else if (flag_group == 0) {
            AlertDialogDisplay(activity, "Group ?", "Please Select any Group", false);
        } else if (flag_equipment == 0) {
            AlertDialogDisplay(activity, "Equipment ?", "Please Select any Equipment", false);
        }else if (flag_desc == 0) {
            AlertDialogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }

        // True only when all four flags are 1. Otherwise the caller does not start ReadData.
        return flag_block == 1 && flag_group == 1 && flag_equipment == 1 && flag_desc == 1;

    }







    /**
     * Fetches blocks for the user's site with a fixed BranchId, builds the block spinner from the
     * reply and wires its listener. Block is reset to "" just before start, so the wait below
     * cannot pick up an old reply.
     */
    public void FillBlock()                      //**********ADDING SPINN THINGS
    {
        Caller cs = new Caller();
        try {
            // If the stored site id is not a number, parseInt throws before start. The catch below
            // skips the request, and the list ends up holding only the placeholder.
            String siteid = login.get_SiteID().toString();
            cs.join();
            cs.MethodName = "FillBlocksNew";
            cs.Str = "FillBlocksNew";
            cs.Site_Id = Integer.parseInt(siteid);
            cs.BranchId ="24";
            Block = "";
            cs.start();
            // Waits in 100 ms steps until Block no longer holds the "" it was reset to, or the
            // request thread has ended without a reply. Called from onCreate, this keeps the main
            // thread here for as long as the request's own timeouts allow.
            while (Block == "" && cs.isAlive()) {
                try{Thread.sleep(100);}catch (Exception ex){ex.printStackTrace();}
            }
        } catch (Exception ex){ex.printStackTrace();}
        // An empty or non-array Block makes the parse fail, and the list then holds just "Select
        // Block".
        List<SpinnerObject> labels = JsonListBlocks(Block);
        block_list = labels;
        Log.e("Block",Block);
        // JsonListBlocks never returns null, so this branch always runs.
        if(block_list!=null) {
            spin_block = (Spinner) findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, labels);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            // Position 0 is the placeholder with id 0. Selecting it records BlockId 0 and fetches
            // nothing, while a real block loads its groups.
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner's first child is the row shown for the current selection. Its
                    // colour marks the placeholder grey and a real choice black.
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                    }
                    int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    // AddComplaint sends this block id.
                    BlockId = value;

                    if (value > 0) {
                        // This progress dialog stays up during FillGroup, which dismisses it once
                        // the group list is built.
                        pd = new MyProgressDialog(New_Engi_Complaint_WithoutQR.this);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();

                        String blockid = String.valueOf(value);
                        FillGroup(blockid);
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
            // Block is cleared after use so the next fill waits on a fresh reply.
            Block = "";
        }
    }


    /**
     * Fetches groups for the user's site with HigherId "0". block_id is not put on this request;
     * it is logged and then handed to FillEquipment by the group listener.
     */
    public void FillGroup(final String block_id)              //**********ADDING SPINN THINGS
    {
        Caller cs = new Caller();
        try {
            String siteid = login.get_SiteID().toString();
            // Cleared before fetching, so JsonListEquipment yields only the placeholder until the
            // group listener records a real group id.
            valgroupid=0;
            Log.e("Bid",block_id);
            cs.join();
            cs.MethodName = "FillGroups";
            cs.Str = "FillGroups";
            cs.HigherId="0";
            cs.SiteId1=siteid;
            cs.start();
            // This is the same polling as in FillBlock, on Group. It runs from the block spinner's
            // listener, so the main thread waits for the reply or the end of the request thread.
            while (Group == "" && cs.isAlive()) {
                try{Thread.sleep(100);}catch (Exception ex){ex.printStackTrace();}
            }
        } catch (Exception ex){ex.printStackTrace();}

        // The reply is parsed with "Select Group" at index 0. A failed or empty reply leaves only
        // that placeholder.
        labels_groups = JsonListGroups(Group);

        Log.e("Group",Group);

        group_list = labels_groups;
        if(group_list!=null)
        {
            // Closes the dialog the block listener showed before calling this method.
            pd.dismiss();
            spin_group = (Spinner) findViewById(R.id.spin_floor);
            groupAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, labels_groups);
            groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_group.setAdapter(groupAdapter);
            // Selecting the placeholder right away lays out its row so it can be greyed as a hint,
            // just as in onCreate.
            spin_group.setSelection(0, true);
            v = spin_group.getSelectedView(); ((TextView) v).setTextColor(Color.parseColor("#adadad"));

            // Returning false lets each touch reach the spinner's own handling, so the drop-down
            // still opens.
            spin_group.setOnTouchListener(new View.OnTouchListener() { public boolean onTouch(View v, MotionEvent event) {return false;}});

            // Group is cleared only after the reply is used, so the wait in the next call starts
            // from the empty string.
            Group = "";

            spin_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // value_ctypeid takes the chosen group's id, or 0 for the placeholder.
                    value_ctypeid = ((SpinnerObject) spin_group.getItemAtPosition(position)).getId();

                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_group.getItemAtPosition(position)).getValue().equals("Select Group")) {selectedText.setTextColor(Color.GRAY);} else {selectedText.setTextColor(Color.BLACK);}
                    // Dismisses any progress dialog still showing before a new one may be created
                    // below.
                    pd.dismiss();
                    int value1 = ((SpinnerObject) spin_group.getItemAtPosition(position)).getId();                        //**********ON ITEM SELECTED PUT THE SELECTED ID VALUE IN VARIABLE
                    // A real group (id above 0) records valgroupid and loads its equipment. The
                    // placeholder resets valgroupid to 0.
                    if(value1>0){
                        // The equipment spinner's listener dismisses this dialog.
                        pd = new MyProgressDialog(New_Engi_Complaint_WithoutQR.this.activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();

                        valgroupid=value1;
                        String value1new = String.valueOf(value1);
                        Log.e("Group Id:",value1new+", "+value1);
                        // The block id captured from the enclosing FillGroup call travels with the
                        // group id into the equipment request.
                        FillEquipment(value1new,block_id);
                    }else {valgroupid=0;}


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        }
    }

    /**
     * Fetches equipment for a block and group pair, rebuilds the equipment spinner and wires its
     * listener. The reply is parsed only because the group listener set valgroupid just before
     * calling.
     */
    public void FillEquipment(final String groupid, final String block_id)    //**********ADDING SPINN THINGS
    {
        Log.e("FillEquipment",groupid);
        Caller cs = new Caller();
        try {
            cs.join();

            // Unlike the block and group requests, this one sends BlockId and Group_Id and no site
            // id.
            cs.MethodName = "FillEquipmentWithCode";
            cs.Str = "FillEquipmentWithCode";
            cs.BlockId =block_id;
            cs.Group_Id = groupid;
            cs.start();

            while (Equipment == "" && cs.isAlive()) {
                try{Thread.sleep(100);}catch (Exception ex){ex.printStackTrace();}
            }
        } catch (Exception ex){ex.printStackTrace();}
        // With valgroupid at 0 the parse is skipped, and the list holds only "Select Equipment".
        labels_equipment = JsonListEquipment(Equipment);
        equipment_list = labels_equipment;
        if(equipment_list!=null)
        {
            spin_equipment = (Spinner) findViewById(R.id.spin_zone);
            equipmentAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, equipment_list);
            equipmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_equipment.setAdapter(equipmentAdapter);
            // Equipment is cleared after use so the next equipment fetch waits on a fresh reply.
            Equipment = "";

            spin_equipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_equipment.getItemAtPosition(position)).getValue().equals("Select Equipment")) {selectedText.setTextColor(Color.GRAY);} else {selectedText.setTextColor(Color.BLACK);}
                    // Closes the "Loading" dialog the group listener opened for this fetch.
                    pd.dismiss();
                    int value1 = ((SpinnerObject) spin_equipment.getItemAtPosition(position)).getId();                                   //**********ON ITEM SELECTED PUT THE SELECTED ID VALUE IN VARIABLE
                    // Both the display text and the id of the chosen equipment are kept. The
                    // placeholder gives id 0 and "Select Equipment".
                    equipmentvalue = ((SpinnerObject) spin_equipment.getItemAtPosition(position)).getValue();
                    EquipmentStringId = value1;
                    if(value1>0 && value_deptid>0){
                        pd = new MyProgressDialog(New_Engi_Complaint_WithoutQR.this.activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();

                        Employe = "";
                        block_list = null;
                    }

                }
                public void onNothingSelected(AdapterView<?> parent) {}
            });

        }
    }




    /**
     * Wraps the raw reply as the value of a "Data" key so a JSON array can be read through
     * JSONObject. For example, the reply [{"BlockName":"A","BlockId":"3"}] gives the list (0,
     * "Select Block"), (3, "A"). Any entries parsed before a JSONException stay in the returned
     * list.
     */
    public List<SpinnerObject> JsonListBlocks(String Response) {	//JSON RESPONSE TO LIST METHOD
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Block"));
        String ParseData = "{\"Data\":"+Response+"}";
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                // getString returns numeric JSON values as text too, so BlockId may arrive either
                // as a number or as a quoted string.
                String Name = jsonobject1.getString("BlockName").toString();
                int Id = Integer.parseInt(jsonobject1.getString("BlockId").toString());                   //**********ID IS CONVERTED FROM STRING TO INT

                List1.add(new SpinnerObject(Id, Name));                                            //**********THIS LIST MAKING PROCESS IS FOR SPINNER WHICH TAKES TWO ARRUMENTS ID AND VALUE

            }
        } catch (JSONException ex) {Log.e("jsn error","Block list "+ex.getMessage());}
        return List1;
    }


    /**
     * Same pattern as JsonListBlocks for groups, with "Select Group" at index 0 and id 0.
     */
    public List<SpinnerObject> JsonListGroups(String Response) {	//JSON RESPONSE TO LIST METHOD
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Group"));
        String ParseData = "{\"Data\":"+Response+"}";
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            JSONArray jsonarray = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                // Group entries use the keys Groupname and EquipGroupId.
                String Name = jsonobject1.getString("Groupname").toString();
                int Id = Integer.parseInt(jsonobject1.getString("EquipGroupId").toString());                   //**********ID IS CONVERTED FROM STRING TO INT
                List1.add(new SpinnerObject(Id, Name));                                            //**********THIS LIST MAKING PROCESS IS FOR SPINNER WHICH TAKES TWO ARRUMENTS ID AND VALUE

            }
        } catch (JSONException ex) {Log.e("jsn error","Group list "+ex.getMessage());}
        return List1;
    }




    /**
     * Equipment entries are parsed only while valgroupid is above 0, which the group listener sets
     * for a real group. Otherwise the list holds just the "Select Equipment" placeholder.
     */
    public List<SpinnerObject> JsonListEquipment(String Response) {	//JSON RESPONSE TO LIST METHOD
        List<SpinnerObject> List1 = new ArrayList<>();
        List1.add(new SpinnerObject(0, "Select Equipment"));
        if(valgroupid>0) {
            String ParseData = "{\"Data\":" + Response + "}";
            try {
                JSONObject jsonobject = new JSONObject(ParseData);
                JSONArray jsonarray = jsonobject.getJSONArray("Data");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    // Equipment entries use the keys EquipName and EquipmentId.
                    String Name = jsonobject1.getString("EquipName").toString();
                    int Id = Integer.parseInt(jsonobject1.getString("EquipmentId").toString());
                    List1.add(new SpinnerObject(Id, Name));                                            //**********THIS LIST MAKING PROCESS IS FOR SPINNER WHICH TAKES TWO ARRUMENTS ID AND VALUE
                }
            } catch (JSONException ex) {Log.e("jsn error","Equipment list "+ex.getMessage());}
        }
        return List1;
    }




    /**
     * Runs on the ReadData worker thread. An IOException while reading or decoding an image leaves
     * this method before the request starts. ResultNew then holds no "1" and ReadData shows the
     * failure dialog.
     */
    public void AddComplaint() throws IOException                                      //method for couting all loop for image URIs and posting the complaint
    {
        strdesc = ed_descp.getText().toString();
        String img1 = "", img2 = "", img3 = "", img4 = "", img5 = "";
        // With no images the count is 0, and all five photo strings are sent empty.
        int count = imgadapter.getCount();
        if(count!= 0) {

            // The photos are taken from the adapter, so they match what the grid currently shows.
            cl = imgadapter.getPhoto();

            // The index picks the slot: the first photo goes to img1 and the fifth to img5.
            // Entries past the fifth are not encoded.
            for (int p = 0; p < cl.size(); p++) {
                if(p == 0)
                {
                        SpacecraftEgi imglist = cl.get(p);
                        Uri u = imglist.getUri();
                        Bitmap b = getBitmapFromUri(u);
                        // Width is scaled to 400 and height keeps the aspect ratio. For example,
                        // 1600×1200 gives nh = 1200 × (400 / 1600) = 300, so the bitmap becomes
                        // 400×300.
                        int nh = (int) ( b.getHeight() * (400.0 / b.getWidth()) );
                        b = Bitmap.createScaledBitmap(b, 400, nh, true);
                        // The scaled bitmap is compressed twice: once into byteimg, and once
                        // inside BitMapToString for the string that is sent.
                        byteimg = getBytes(b);
                        img1 = BitMapToString(b);
                        Log.e("Img1 ", img1);
                }

                if(p == 1)
                {
                        SpacecraftEgi imglist = cl.get(p);
                        Uri u = imglist.getUri();
                        Bitmap b = getBitmapFromUri(u);
                        int nh = (int) ( b.getHeight() * (400.0 / b.getWidth()) );
                        b = Bitmap.createScaledBitmap(b, 400, nh, true);
                        byteimg = getBytes(b);
                        img2 = BitMapToString(b);
                        Log.e("Img2 ", img2);

                }

                if(p == 2)
                {
                    SpacecraftEgi imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) ( b.getHeight() * (400.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img3 = BitMapToString(b);
                    Log.e("Img3 ", img3);
                }

                if(p == 3)
                {
                    SpacecraftEgi imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) ( b.getHeight() * (400.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img4 = BitMapToString(b);
                    Log.e("Img4 ", img4);
                }
                if(p == 4)
                {
                    SpacecraftEgi imglist = cl.get(p);
                    Uri u = imglist.getUri();
                    Bitmap b = getBitmapFromUri(u);
                    int nh = (int) ( b.getHeight() * (400.0 / b.getWidth()) );
                    b = Bitmap.createScaledBitmap(b, 400, nh, true);
                    byteimg = getBytes(b);
                    img5 = BitMapToString(b);
                    Log.e("Img5 ", img5);
                }

            }
        }

        // ComplaintId and TypeId are fixed values, and SiteId1 is the user's site, as in
        // FillGroup. EquipmentStringId and BlockId come from the spinner listeners.
        Caller clr = new Caller();
        try {
            clr.join();
            clr.MethodName = "EngComplaints_InsertWithoutQR";
            clr.Str = "EngComplaints_InsertWithoutQR";
            clr.ComplaintId = "0";
            clr.EquipmentStringId = String.valueOf(EquipmentStringId);
            clr.BlockId =String.valueOf(BlockId);
            clr.Description = strdesc;
            clr.CreatedBy = login.get_UserId().toString();
            clr.SiteId1=login.get_SiteID().toString();
            clr.Photo1 = img1;
            clr.Photo2 = img2;
            clr.Photo3 = img3;
            clr.Photo4 = img4;
            clr.Photo5 = img5;
            clr.TypeId = "1";
            // ResultNew is cleared right before start, so the wait and onPostExecute see only this
            // request's answer.
            ResultNew = "";
            clr.start();
            // Polls every 200 ms until ResultNew is set or the request thread has ended. This runs
            // inside ReadData.doInBackground, so only the worker thread waits. onPostExecute reads
            // the same field to decide success.
            while (ResultNew == "" && clr.isAlive()) {
                try{Thread.sleep(200);}catch (Exception e){e.getMessage();}
            }
            Log.e("AddComp",ResultNew);
        } catch (Exception e) {Log.e("AddComplnt Er",e.toString());}
    }

    /**
     * Posts the complaint off the main thread. onPreExecute shows a progress dialog that cannot be
     * cancelled, and onPostExecute judges the outcome from ResultNew, not from the returned
     * string.
     */
    private class ReadData extends AsyncTask<String, String, String > {
        protected void onPreExecute() {
            super.onPreExecute();
            New_Engi_Complaint_WithoutQR.this.pd = new MyProgressDialog(New_Engi_Complaint_WithoutQR.this.activity);
            New_Engi_Complaint_WithoutQR.this.pd.setMessage("Loading, Please wait...");
            New_Engi_Complaint_WithoutQR.this.pd.setCancelable(false);
            pd.show();
        }

        /**
         * The returned string is always empty. The request's outcome travels only through
         * ResultNew.
         */
        protected String  doInBackground(String... params) {
            try {
                AddComplaint();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onPostExecute(String  rslt) {
            super.onPostExecute(rslt);

            // The progress dialog is closed before either outcome dialog appears.
            pd.dismiss();

            // The service answers "1" when the request was raised; anything else, such as the
            // error text of a request that could not reach it, is a failure.
            if(ResultNew.equals("1"))
            {
                // The success dialog cannot be cancelled. Its OK button moves to the pending
                // complaints list and finishes this screen.
                AlertDialogDisplay3(activity,"Complaint Raised","Request Added Successfully",false);
                // Cleared after a success; AddComplaint clears it again before each request.
                ResultNew="";
            }
            else
            {
                pd.dismiss();
                AlertDialogDisplay(activity,"Failure","Failure",false);
            }
        }
    }









    /**
     * Shows a single-button warning built from the custom layout. The new Dialog replaces the
     * shared field, and OK only dismisses it.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message, Boolean Status) {                                                    //THIS IS ALERT DIALOG FUNCTION FOR CREATING AND CALLING DIALOG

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
     * Shows a two-button warning. OK dismisses it, and the second button, relabelled "Try Again",
     * restarts the screen.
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
                // Finishing and then starting the same intent re-runs onCreate, which repeats the
                // connectivity check and the block fetch.
                New_Engi_Complaint_WithoutQR.this.finish();
                New_Engi_Complaint_WithoutQR.this.startActivity(New_Engi_Complaint_WithoutQR.this.getIntent());
            }
        });
        dialog.show();

    }




    /**
     * Shows a green success message with no warning icon. It cannot be dismissed by back or by an
     * outside tap, so OK is the only way out.
     */
    private void AlertDialogDisplay3(Context context, String Title, String Message, Boolean Status) {                                                    //THIS IS ALERT DIALOG FUNCTION FOR CREATING AND CALLING DIALOG

        dialog = new Dialog(context);
        dialog.setCancelable(false);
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

                // The pending list opens in a new task, and finish removes this form so back does
                // not return to it.
                Intent i = new Intent(New_Engi_Complaint_WithoutQR.this.activity, Pending_Engi_Complaints.class);                          //**********CALLING NEW ACTIVITY
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
        dialog.show();

    }




    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a null
     * array or no connected entry all give false.
     */
    public boolean onCheckConnectivity(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm != null) {
            NetworkInfo info[] = cm.getAllNetworkInfo();

            if(info != null) {
                for(int i = 0; i < info.length; i++) {
                    if(info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back and Home both ask for confirmation first. Yes opens the pending list or the
        // dashboard, with a slide-in animation, and finishes this screen.
        if(id==R.id.action_back){

            final AlertDialog alertDialog = new AlertDialog.Builder(New_Engi_Complaint_WithoutQR.this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { alertDialog.dismiss(); } });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                New_Engi_Complaint_WithoutQR.this.finish();
                alertDialog.dismiss();
            } });
            alertDialog.show();
        }
        if(id==R.id.action_home){

            final AlertDialog alertDialog = new AlertDialog.Builder(New_Engi_Complaint_WithoutQR.this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { alertDialog.dismiss(); } });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(New_Engi_Complaint_WithoutQR.this, DashBoard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    New_Engi_Complaint_WithoutQR.this.finish();
                    alertDialog.dismiss();
                } });
            alertDialog.show();
        }
        // Both menu actions fall through to super, so its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Same behaviour as the four-argument AlertDialogDisplay2, with the title and message fixed to
     * the internet connection text.
     */
    @SuppressLint("SetTextI18n")
    private void AlertDialogDisplay2(Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText("Internet Connection");
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText("Please Make sure that Internet Connection is available");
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
                // Same restart as in the other AlertDialogDisplay2.
                New_Engi_Complaint_WithoutQR.this.finish();
                New_Engi_Complaint_WithoutQR.this.startActivity(New_Engi_Complaint_WithoutQR.this.getIntent());
            }
        });
        dialog.show();

    }




    /**
     * Builds the same confirmation as onBackPressed, using the framework AlertDialog.
     */
    private void onPressBack(){

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { alertDialog.dismiss(); } });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                New_Engi_Complaint_WithoutQR.this.finish();
                alertDialog.dismiss();
            } });

        alertDialog.show();

    }




    /**
     * Replaces the default back behaviour. super is not called, so the screen is left only when
     * the user confirms with Yes.
     */
    @Override
    public void onBackPressed() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { alertDialog.dismiss(); } });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            // Confirming opens the pending complaints list and finishes this
                            // screen rather than simply popping it.
                            Intent i = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);                          //**********CALLING NEW ACTIVITY
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            New_Engi_Complaint_WithoutQR.this.finish();
                            alertDialog.dismiss();
            } });

        alertDialog.show();

    }

    /**
     * dialog is created in onCreate, so it is never null here. The alert most recently built by
     * the helpers is dismissed when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
    }

}
