/*
 * Shows one complaint and lets the user change its status. onCreate fills the header from the
 * intent extras and starts AsyncData for the full details. The photo link runs ReadCompImage, the
 * photo button gets storage permission and opens the selector, and Save validates the form and
 * runs UpdateData. All three requests pass through Request.send, which starts a Caller and polls
 * the static reply field that Caller fills. A subclass swaps the Caller keys and the return list
 * through the protected fields, which the requests read only when they run.
 */
package com.melmevio.eka.COMPLAINTS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pending complaint opened from the list: its details and photos, and the form that changes its
 * status (cleared or closed) with remarks and up to five photos.
 */
public class Complaint_Details_Update extends BaseActivity {
    /**
     * Caller writes the details reply and the update reply into ComplaintDetailsResult, and the
     * photo reply into CompImgResult. Each request sets its field to "START" just before it starts
     * and waits until the field changes or the request's thread ends, so each one reads its own
     * reply.
     */
    public static String ComplaintDetailsResult = "", CompImgResult = "";
    /**
     * The Caller keys of the three requests and the list the screen returns to; the engineering
     * screen sets its own.
     */
    protected String detailsStr = "TFMComplaints_Details", detailsMethod = "Get_ComplaintData", imageStr = "ViewCompImage", updateStr = "TFMComplaints_UpdateStatus";
    /**
     * Opened with CLEAR_TOP by the success dialog's OK button.
     */
    protected Class<?> listClass = Pending_Facility_Complaint.class;
    public Activity activity;
    TextView text_Id, text_Status, txt_duedate, text_Raise_Date, txt_location, text_userdescription, txt_helpdeskdescp, txt_AssignedTo, img_view;
    Spinner spin_status;
    EditText ed_remarks;
    Button btn_takephoto, btn_Save;
    RelativeLayout rl_close;
    LinearLayout lout_gridview;
    GridView gridview;
    CustomAdapter<Spacecraft> imgadapter;
    Dialog dialog;
    MyProgressDialog pd;
    Sqlite_DB login;
    /**
     * The id as the raw extra text, used by the photo and update requests; the details request
     * uses the parsed long instead.
     */
    String ComplaintIdNew;
    /**
     * Paths picked in the selector, passed back to it as the initial selection so that reopening
     * it keeps the earlier picks.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Cleared and refilled on each photo load, then handed to the dialog's adapter.
     */
    List<Complaint_Image> lstcompimg = new ArrayList<>();
    /**
     * Request code of the storage permission prompt, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Request code of the selector, matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 732;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details_update);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        setWidgetRef();
        login = new Sqlite_DB(activity);
        pd = new MyProgressDialog(activity);
        // Created up front so that onPause can dismiss it even when no warning has been shown.
        dialog = new Dialog(activity);

        Intent i = getIntent();
        // The ComplaintId extra must hold a decimal number; Long.parseLong throws
        // NumberFormatException otherwise, null included, and onCreate stops there.
        long ComplaintId = Long.parseLong(i.getStringExtra("ComplaintId"));
        ComplaintIdNew = i.getStringExtra("ComplaintId");
        // The list's values show at once; AsyncData's reply overwrites the id and the status when
        // it arrives.
        text_Id.setText(i.getStringExtra("title"));
        text_Status.setText(i.getStringExtra("status"));
        txt_duedate.setText(i.getStringExtra("duedate"));

        // Id 0 is the prompt, which validation() rejects.
        ArrayAdapter<SpinnerObject> statusAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, new SpinnerObject[]{
                new SpinnerObject(0, "Select Status"), new SpinnerObject(15, "Cleared"), new SpinnerObject(5, "Closed")});
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_status.setAdapter(statusAdapter);
        // An empty grid hides the preview area and makes sure imgadapter exists before any photo
        // is picked, since UpdateData always reads imgadapter.getPhoto().
        setGridviewImage(new ArrayList<Spacecraft>());

        // Offline, nothing is fetched; the dialog's Try Again restarts the screen with the same
        // intent.
        if (SubComplaints.isConnectingToInternet(activity)) {
            new AsyncData().execute(ComplaintId);
        } else {
            dialog = AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available.");
        }

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });
        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SubComplaints.isConnectingToInternet(activity)) {
                    new ReadCompImage().execute(ComplaintIdNew);
                } else {
                    dialog = AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available.");
                }
            }
        });
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the two
                // checks is 0 only when both permissions are granted; one denial gives -1 and
                // opens the prompt.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    getPhoto();
                }
            }
        });
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so a validation dialog or the progress dialog is
                // not shown under it.
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_remarks.clearFocus();
                if (!SubComplaints.isConnectingToInternet(activity)) {
                    dialog = AlertDialogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available.");
                } else if (validation()) {
                    // The spinner item's id is sent as text, for example "15" for Cleared or "5"
                    // for Closed, together with the remark.
                    new UpdateData().execute(String.valueOf(((SpinnerObject) spin_status.getSelectedItem()).getId()), ed_remarks.getText().toString());
                }
            }
        });
    }

    private void setWidgetRef() {
        text_Id = (TextView) findViewById(R.id.text_Cmp_Id);
        text_Status = (TextView) findViewById(R.id.text_Status);
        txt_duedate = (TextView) findViewById(R.id.txt_duedate);
        text_Raise_Date = (TextView) findViewById(R.id.text_Raise_Date);
        txt_location = (TextView) findViewById(R.id.txt_location);
        text_userdescription = (TextView) findViewById(R.id.text_userdescription);
        txt_helpdeskdescp = (TextView) findViewById(R.id.text_helpdeskdecription);
        txt_AssignedTo = (TextView) findViewById(R.id.text_AssignedTo);
        img_view = (TextView) findViewById(R.id.img_view);
        spin_status = (Spinner) findViewById(R.id.spin_status);
        ed_remarks = (EditText) findViewById(R.id.edit_remarks);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        lout_gridview = (LinearLayout) findViewById(R.id.lout_gridview);
        gridview = (GridView) findViewById(R.id.gridview);
    }

    /**
     * A status and a remark are both required; only the first one missing is reported.
     */
    public boolean validation() {
        // The prompt item "Select Status" is the only one with id 0.
        if (((SpinnerObject) spin_status.getSelectedItem()).getId() == 0) {
            dialog = AlertDialogDisplay(activity, "Status ?", "Please Select any Status");
            return false;
        } else if (ed_remarks.getText().toString().equals("")) {
            dialog = AlertDialogDisplay(activity, "Remarks ?", "Please Enter any Remarks");
            return false;
        }
        return true;
    }

    private void getPhoto() {
        Intent intent = new Intent(activity, ImagesSelectorActivity.class);
        // The selector receives its limits and the current selection as extras; its result arrives
        // in onActivityResult under REQUEST_CODE.
        intent.putExtra("selector_max_image_number", 5);
        intent.putExtra("selector_min_image_size", 200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both results must be present and add up to 0, which means both were granted; an empty
        // array, as from a cancelled prompt, shows the toast instead.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 1 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            getPhoto();
        } else {
            Toast.makeText(activity, "Enable Permissions from settings", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned list replaces the previous selection.
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
            // Each name is the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg"; a
            // path without a slash gives lastIndexOf -1, plus 1 is 0, so the whole path.
            for (String path : filePaths) {
                Spacecraft s = new Spacecraft();
                s.setName(path.substring(path.lastIndexOf("/") + 1));
                // A file uri whose getPath is the same path again, which CustomAdapter decodes for
                // the preview and PhotoToString opens through the content resolver.
                s.setUri(Uri.fromFile(new File(path)));
                spacecrafts.add(s);
            }
            setGridviewImage(spacecrafts);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setGridviewImage(ArrayList<Spacecraft> list) {
        // The preview area is shown only while at least one photo is selected.
        lout_gridview.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        // A new adapter each time, so imgadapter always holds the selection that UpdateData will
        // send.
        imgadapter = new CustomAdapter<>(activity, list);
        gridview.setAdapter(imgadapter);
    }

    /**
     * A chosen photo as the forms send it: scaled to 400 pixels wide, JPEG at quality 40, Base64.
     */
    public static String PhotoToString(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        Bitmap b = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();
        // The height keeps the aspect ratio: a 1600 by 1200 photo gives 1200 times 0.25, so 400 by
        // 300. Photos narrower than 400 pixels are scaled up to that width.
        b = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
        return Base64.encodeToString(New_FacilityComplaint.getBytes(b), Base64.DEFAULT);
    }

    /**
     * The three requests show the progress dialog while they run.
     */
    @SuppressLint("StaticFieldLeak")
    abstract class Request<P> extends AsyncTask<P, Void, String> {
        /**
         * Starts the request and waits until Caller replaces "START" in the photo reply (photos)
         * or in the details and update reply, or until its thread has ended.
         */
        String send(Caller CS, boolean photos) {
            // The field is set to "START" before the thread starts, so the loop below cannot pick
            // up an earlier reply.
            if (photos) {
                CompImgResult = "START";
            } else {
                ComplaintDetailsResult = "START";
            }
            CS.start();
            // If the thread ends without writing its reply, the field still holds "START" and that
            // is returned; the JSON parsing and the update's "1" check both reject it.
            while ((photos ? CompImgResult : ComplaintDetailsResult) == "START" && CS.isAlive()) {
                try {
                    // An interrupt is swallowed and the wait simply goes on.
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            return photos ? CompImgResult : ComplaintDetailsResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog is
            // up for the whole request.
            pd.setMessage("Loading, Please wait...");
            // Not cancelable, so no update can start while the details reply is still due.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every subclass calls this first, so the progress dialog is gone before any result
            // dialog appears.
            pd.dismiss();
        }
    }

    /**
     * Loads the details; the reply is a JSON array whose last row fills the views.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsyncData extends Request<Long> {
        @Override
        protected String doInBackground(Long... ids) {
            // A new Caller for each run, as one Caller is started once here and then only polled.
            Caller CS = new Caller();
            CS.ComplaintIdNew = ids[0];
            CS.MethodName = detailsMethod;
            CS.Str = detailsStr;
            // false selects ComplaintDetailsResult, the field shared with the update request.
            return send(CS, false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Logs the whole reply text.
            Log.e("Details", result);
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Each row overwrites the same views, so an empty array leaves the values from the
                // intent in place.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    text_Id.setText(jsonObject1.getString("CompNo"));
                    text_Status.setText(jsonObject1.getString("Status"));
                    text_Raise_Date.setText(jsonObject1.getString("ChangedDate"));
                    txt_location.setText(jsonObject1.getString("Locations"));
                    text_userdescription.setText(jsonObject1.getString("Description"));
                    txt_helpdeskdescp.setText(jsonObject1.getString("Remarks"));
                    txt_AssignedTo.setText(jsonObject1.getString("Assignee"));
                }
            } catch (JSONException e) {
                // A reply that is not a JSON array, or a row missing one of the keys, stops the
                // filling; views already set keep their new text.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the complaint's photos and shows them in the grid dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReadCompImage extends Request<String> {
        @Override
        protected String doInBackground(String... ids) {
            Caller CS = new Caller();
            CS.ComplaintId = ids[0];
            CS.MethodName = imageStr;
            CS.Str = imageStr;
            // true selects CompImgResult, so this request never reads the details or update reply.
            return send(CS, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared first, so repeated taps do not add the same photos twice.
            lstcompimg.clear();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each row's "Photo" value is the Base64 text that ComplaintImg_Adapter
                    // decodes.
                    lstcompimg.add(new Complaint_Image(jsonArray.getJSONObject(i).getString("Photo")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty array and a reply that fails to parse both end in the warning.
            if (lstcompimg.size() > 0) {
                AlertDialogImageview(activity, lstcompimg);
            } else {
                dialog = AlertDialogDisplay(activity, "Warning !", "Images are not available.");
            }
        }
    }

    /**
     * Sends the new status (params[0]) and remarks (params[1]) with the chosen photos; the service
     * answers "1" when the complaint was updated.
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateData extends Request<String> {
        @Override
        protected String doInBackground(String... params) {
            // Five slots, empty text for unused ones, so Caller always gets all five photo fields.
            String[] img = {"", "", "", "", ""};
            ArrayList<Spacecraft> cl = imgadapter.getPhoto();
            try {
                // Photos past the fifth are left out; the selector itself also allows at most
                // five.
                for (int p = 0; p < cl.size() && p < 5; p++) {
                    img[p] = PhotoToString(activity, cl.get(p).getUri());
                }
            } catch (IOException e) {
                // The exception text becomes the result; it is not "1", so the Failure dialog
                // shows and no request is sent.
                return e.toString();
            }
            Caller CS = new Caller();
            CS.MethodName = updateStr;
            CS.Str = updateStr;
            CS.ComplaintId = ComplaintIdNew;
            CS.Status = params[0];
            CS.Description = params[1];
            // The user id comes from the local database.
            CS.UserIdNew = login.get_UserId().toString();
            CS.Photo1 = img[0];
            CS.Photo2 = img[1];
            CS.Photo3 = img[2];
            CS.Photo4 = img[3];
            CS.Photo5 = img[4];
            CS.TypeId = "2";
            CS.Signe = "";
            return send(CS, false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Update", result);
            // Only the exact text "1" counts as success; anything else, "START" included, shows
            // Failure.
            if (result.equals("1")) {
                dialog = AlertDialogDisplay3(activity, "Request Updated", "Request Updated Successfully", listClass);
            } else {
                dialog = AlertDialogDisplay(activity, "Failure", "Failure");
            }
        }
    }

    private void AlertDialogImageview(Context context, List<Complaint_Image> lstimg) {
        // A local dialog, not the field, so onPause does not dismiss it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_compimg);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 6/7 of the screen's width and 4/5 of its height: on a 1080 by 1920 screen, 6480/7
        // truncates to 925 and 7680/5 is 1536.
        dialog.getWindow().setLayout(6 * metrics.widthPixels / 7, 4 * metrics.heightPixels / 5);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
        RelativeLayout rl_close = (RelativeLayout) dialog.findViewById(R.id.rl_close);
        gridView.setAdapter(new ComplaintImg_Adapter(context, lstimg));
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The warning dialog with OK, which closes it. The dialogs of the engineering request and the
     * request lists are these too.
     */
    public static Dialog AlertDialogDisplay(Context context, String Title, String Message) {
        // Returned so that callers can keep it in their dialog field for onPause to dismiss.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView icon = (ImageView) dialog.findViewById(R.id.imagedialog);
        icon.setImageResource(R.drawable.warning);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The warning dialog with OK, which closes it, and "Try Again", which starts the screen anew.
     */
    @SuppressLint("SetTextI18n")
    public static Dialog AlertDialogDisplay2(final Activity activity, String Title, String Message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView icon = (ImageView) dialog.findViewById(R.id.imagedialog);
        icon.setImageResource(R.drawable.warning);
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
                // Finishing and starting the same intent rebuilds the screen with its original
                // extras and fetches again from scratch.
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Success dialog; OK opens the list (listClass) again, where the complaint now shows.
     */
    public static Dialog AlertDialogDisplay3(final Activity activity, String Title, String Message, final Class<?> listClass) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // Not cancelable, so the only way out is OK, which always moves on to the list.
        dialog.setCancelable(false);
        TextView text2 = (TextView) dialog.findViewById(R.id.titledialog);
        text2.setText(Title);
        text2.setTextColor(activity.getResources().getColor(R.color.green));
        TextView text = (TextView) dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        text.setTextColor(activity.getResources().getColor(R.color.green));
        ImageView icon = (ImageView) dialog.findViewById(R.id.imagedialog);
        icon.setImageResource(R.drawable.success1);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, listClass);
                // CLEAR_TOP removes the activities above listClass in the back stack, so the list
                // under this screen is brought back rather than a second copy stacked on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                activity.finish();
            }
        });
        dialog.show();
        return dialog;
    }

    private void pressBack() {
        finish();
        // The transition is set just after finish so that closing this screen uses these
        // animations.
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
    }

    @Override
    public void onBackPressed() {
        pressBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are dismissed so that no window outlives a paused activity; onCreate has created
        // both, so neither is null here.
        dialog.dismiss();
        pd.dismiss();
    }
}
