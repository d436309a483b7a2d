/*
 * Runs the sign-in screen: it reads a user name and password, and the login click handler picks a
 * path by network state. With no connected network, the input is compared against the credentials
 * already stored in the local login table. Otherwise GetLoginDetails starts cs with the
 * credentials and polls the shared static LoginResult field, then passes the text to JsonList.
 * JsonList parses it, fills the public static user fields and rewrites the local login row through
 * Sqlite_DB. onCreate must run first, since it builds the helpers and dialogs that the handlers
 * and lifecycle overrides use.
 */
package com.melmevio.eka;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevio.eka.COMPLAINTS.Sub_Complaint_Tenant;
import com.melmevio.eka.PPM.PPM_SqlDb;
import com.melmevio.eka.TPM.TPM_SqlDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Button loginButton;
    EditText edit1, edit2;

    TextView txt_version;
    SQLiteDatabase sqliteDatabase;
    public Activity activity;
    TextFontStyle show, hide;
    MyProgressDialog progressDialog;
    Sqlite_DB sqliteHelper;
    Context context;
    /**
     * Response text shared between GetLoginDetails and whatever fills it; GetLoginDetails resets
     * it to empty after every attempt, so a leftover value would be mistaken for the next
     * response.
     */
    public static String LoginResult = "";
    /**
     * The click handler sets this and txtuser from the raw input, and JsonList then overwrites
     * both with trimmed text before they are stored locally.
     */
    public static String str_password = "";
    public static String txtuser = "";
    /**
     * Filled by JsonList from the response fields, except SiteIde, which JsonList sets to a fixed
     * value instead of reading it.
     */
    public static String MobileNo ,EmailId,RoleId,SiteIde;
    boolean result;
    String result1;
    /**
     * User id of the stored local row, or null when none exists; JsonList uses it to choose
     * between a plain insert and a delete-then-insert.
     */
    Long dbuserid=null;
    String Firstname, LastName, DeptName;
    public static Activity fal;
    public static Long ActualUserId;
    public static String UserCode;
    public static String newVersion="",vname="";
    Dialog dialog;
    /**
     * Read from the response; a value of 1 sends the user to PasswordChange instead of a home
     * screen.
     */
    public static int LoginStatus= 0;
    /**
     * Role id read back from sqliteHelper after a successful online login; 10 routes to
     * Sub_Complaint_Tenant, anything else to DashBoard.
     */
    int UserDB=0;
    //PPM
    PPM_SqlDb ppmdb;

    //TPM
    TPM_SqlDb tpmdb;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        activity = this;
        context = this;
        // Keeps the keyboard hidden on entry and stops it from resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        fal = this;

        loginButton = (Button) findViewById(R.id.btn_login);
        progressDialog = new MyProgressDialog(this);
        edit1 = (EditText) findViewById(R.id.et_u_name);
        edit2 = (EditText) findViewById(R.id.et_password);
        hide = (TextFontStyle) findViewById(R.id.hide);
        show = (TextFontStyle) findViewById(R.id.show);
        txt_version = (TextView) findViewById(R.id.txt_version);

        sqliteHelper = new Sqlite_DB(this);

        //PPM
        ppmdb = new PPM_SqlDb(this);

        tpmdb = new TPM_SqlDb(this);

        // Opened once and kept for the offline count query; JsonList reopens it before reading
        // rows back.
        sqliteDatabase = sqliteHelper.getWritableDatabase();

        dialog = new Dialog(this);
        result1 = edit2.getText().toString();
        // The password starts masked; hide and show swap the masking on and off and toggle which
        // of the two views is visible.
        edit2.setTransformationMethod(new PasswordTransformationMethod());
        // With an empty field nothing is revealed and the hide view stays visible; otherwise the
        // mask is removed and show replaces hide so the next tap can re-mask.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit2.getText().toString().equals("")) {
                    show.setVisibility(View.GONE);
                    hide.setVisibility(View.VISIBLE);
                } else {
                    edit2.setTransformationMethod(null);
                    show.setVisibility(View.VISIBLE);
                    hide.setVisibility(View.GONE);
                }
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit2.setTransformationMethod(new PasswordTransformationMethod());
                hide.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
        });

        // The installed version name is shown on screen; it is looked up by this app's own package
        // name.
        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception:", e.getMessage());
        }
        String vname = pInfo.versionName;
        txt_version.setText("Version: "+vname);
        // The keyboard's Done action only hides the keyboard and moves focus to the login button;
        // it does not submit, and returning true marks the action as consumed.
        edit2.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager in = (InputMethodManager) v
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    LoginActivity.this.edit2.clearFocus();
                    edit1.clearFocus();
                    loginButton.requestFocus();
                    handled = true;
                }

                return handled;
            }
        });

        // Login handler: hides the keyboard, captures both fields, then takes the offline or
        // online path depending on isConnectingToInternet.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager in = (InputMethodManager) view
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                LoginActivity.this.edit2.clearFocus();
                edit1.clearFocus();
                txtuser = edit1.getText().toString();
                String txt2 = edit2.getText().toString();
                str_password = txt2;
                if (!isConnectingToInternet(LoginActivity.this)) {

                    progressDialog = new MyProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Loading. Please wait...");
                    progressDialog.show();

                    // Offline path: the stored id, user name and password come from the single
                    // local login store that JsonList writes after an online login.
                    dbuserid = sqliteHelper.get_UserId();
                    String username = sqliteHelper.get_TxtUser();
                    String str_pwd = sqliteHelper.get_Pwd();
                    Log.e("DB usr", username);

                    // Offline: log in against the stored credentials
                    Cursor c = sqliteDatabase.rawQuery("select count(*) from login", null);
                    // A count above zero means an earlier online login stored a row; with no row
                    // there is nothing to check against, so the user is asked to connect instead.
                    if (c != null && c.moveToFirst() && c.getInt(0) > 0) {

                        // Exact, case-sensitive match of both values against the stored pair; only
                        // then does the user reach DashBoard without any network call.
                        if (txtuser.contentEquals(username.toString()) && txt2.contentEquals(str_pwd.toString())) {
                            progressDialog = new MyProgressDialog(LoginActivity.this);
                            progressDialog.setMessage("Loading. Please wait...");
                            progressDialog.show();

                            Intent i = new Intent(LoginActivity.this, DashBoard.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            // Finishing removes the login screen so Back from the next screen does
                            // not return here.
                            finish();
                            progressDialog.dismiss();
                        } else {
                            // An empty field gets its own message; any other mismatch reports
                            // wrong credentials.
                            if (txtuser.equals("") || txt2.equals("")) {
                                progressDialog.dismiss();
                                AlertDialogDisplay(LoginActivity.this, "Warning  !", "Please Enter UserName and Password", false);
                            } else {
                                progressDialog.dismiss();
                                AlertDialogDisplay(LoginActivity.this, "Warning  !", " Wrong UserName and Password", false);
                            }
                        }

                    } else {
                        AlertDialogDisplay2(LoginActivity.this, "Internet Connection", "Please Check the Internet Connection", false);
                    }
                } else {

                // Online path: both fields must be non-empty before any request is made.
                progressDialog = new MyProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Loading. Please wait...");
                progressDialog.show();

                if (!(txtuser.equals("")) && !(txt2.equals(""))) {

                    // Runs synchronously: it returns only after a response arrives or cs stops
                    // being alive, and true only if JsonList accepted the response.
                    if (GetLoginDetails(txtuser, txt2)) {
                        progressDialog.dismiss();
                        Log.e("LoginStatus ", " " + LoginStatus);
                        UserDB = sqliteHelper.getRoleId();
                        // Status 1 goes to PasswordChange with extra Type set to 1, whatever the
                        // role.
                        if (LoginStatus == 1) {
                            progressDialog = new MyProgressDialog(LoginActivity.this);
                            progressDialog.setMessage("Loading. Please wait...");
                            progressDialog.show();
                            Intent i = new Intent(LoginActivity.this, PasswordChange.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("Type", 1);
                            startActivity(i);
                            finish();
                            progressDialog.dismiss();
                        } else {
                            if (UserDB == 10 && LoginStatus == 1) {
                                progressDialog = new MyProgressDialog(LoginActivity.this);
                                progressDialog.setMessage("Loading. Please wait...");
                                progressDialog.show();
                                Intent i = new Intent(LoginActivity.this, PasswordChange.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                                progressDialog.dismiss();
                            } else if (UserDB == 10) {
                                progressDialog = new MyProgressDialog(LoginActivity.this);
                                progressDialog.setMessage("Loading. Please wait...");
                                progressDialog.show();

                                Intent i = new Intent(LoginActivity.this, Sub_Complaint_Tenant.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                                progressDialog.dismiss();
                            } else {
                                progressDialog = new MyProgressDialog(LoginActivity.this);
                                progressDialog.setMessage("Loading. Please wait...");
                                progressDialog.show();
                                Intent i = new Intent(LoginActivity.this, DashBoard.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                                progressDialog.dismiss();
                            }
                        }
                    }else{
                        progressDialog.dismiss();
                        // A false result covers no response, unparsable text and a response
                        // without a first name alike.
                        AlertDialogDisplay(LoginActivity.this, "Warning  !", " Wrong UserName and Password", false);
                    }

                } else {
                    progressDialog.dismiss();
                    AlertDialogDisplay(LoginActivity.this, "Warning  !", "Please Enter UserName and Password", false);
                }
            }
            }
        });
    }

    /**
     * Sends one login request and waits for its text. The caller passes the typed password as the
     * MobileNo argument, and it is copied unchanged onto cs.MobileNo.
     */
    public boolean GetLoginDetails(String UserName, String MobileNo) {
        Boolean Login = false;
        String MethodName = "Login";

        Caller cs = new Caller();
        try {
            cs.join();

            // MethodName and Str are fixed for every login request; only the two credentials vary.
            cs.MethodName = MethodName;
            cs.UserName = UserName;
            cs.MobileNo = MobileNo;
            cs.Str = "LoginDetails";
            cs.start();
            // Wait until the caller thread delivers the response or ends without one
            while (LoginResult == "" && cs.isAlive()) {
                try {
                    // Polls every 10 ms; an interrupted sleep is printed and the polling goes on.
                    Thread.sleep(10);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty result means nothing arrived before cs ended, so Login stays false and JsonList
        // is never called.
        if (!LoginResult.equals("")) {
            Login = JsonList(LoginResult);
        }
        Log.e("Login rslt", LoginResult);
        // Cleared so that the next attempt waits for fresh data rather than reusing this response.
        LoginResult = "";
        return Login;
    }

    /**
     * Parses the login response and stores the user locally. Wrapping turns a top-level array into
     * an object JSONObject can read, e.g. [{"UserId":"5",...}] becomes
     * {"Data":[{"UserId":"5",...}]}. If the array holds several objects, each pass overwrites the
     * fields, so the last one wins. Success is judged only by Firstname: a JSON error, an empty
     * array or an empty FirstName all return false.
     */
    public boolean JsonList(String Response) {
        JSONArray jsonarray;
        JSONObject jsonobject1;
        Boolean Res = false;
        String ParseData = "{\"Data\":" + Response + "}";

        Firstname = "";
        try {
            JSONObject jsonobject = new JSONObject(ParseData);
            jsonarray = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject1 = jsonarray.getJSONObject(i);

                // UserId arrives as a string and is parsed to Long so it can be compared with the
                // stored id.
                ActualUserId = Long.parseLong(jsonobject1.getString("UserId").toString());
                MobileNo = jsonobject1.getString("MobilNo").toString();
                Firstname = jsonobject1.getString("FirstName").toString();
                LastName = jsonobject1.getString("LastName").toString();
                UserCode = jsonobject1.getString("UserCode").toString();
                // The credentials are re-read from the fields here and trimmed, so the stored pair
                // has no surrounding spaces.
                txtuser = edit1.getText().toString().trim();
                str_password = edit2.getText().toString().trim();
                EmailId = jsonobject1.getString("EmailId").toString();
                LoginStatus = jsonobject1.getInt("LoginStatus");
                DeptName = jsonobject1.getString("RoleName");
                RoleId = jsonobject1.getString("RoleId");
                SiteIde ="73";
            }

        } catch (JSONException ex) {
            Firstname = "";
            ex.printStackTrace();
        }

        if (Firstname.equals("")) {
            Res = false;
        } else {
            Res = true;
            // With no stored row the user is inserted; with a different stored user a new row is
            // inserted without deleting the old one; with the same user the row is deleted and
            // inserted again with the fresh response values.
            dbuserid = sqliteHelper.get_UserId();
            Log.e("User Id: ", dbuserid + ", actid: " + ActualUserId);
            if (dbuserid == null) {

                result = sqliteHelper.insert_details(UserCode, str_password, txtuser, Firstname + " " + LastName, MobileNo, ActualUserId, EmailId, SiteIde, DeptName, RoleId);
                if (result) {
                    Log.e("Login insert", "Login Insert Successfully");
                    Cursor c;
                    // Reads every login row back and only logs its user code and name; the result
                    // does not affect Res.
                    sqliteDatabase = sqliteHelper.getWritableDatabase();
                    String selectQuery = "SELECT * From login";
                    c = sqliteDatabase.rawQuery(selectQuery, null);
                    if (c.moveToFirst()) {
                        do {
                            String user = c.getString(c.getColumnIndex("Usercode"));
                            String name = c.getString(c.getColumnIndex("Username"));
                            Log.e("user, name", user + ", " + name);

                        } while (c.moveToNext());
                    }
                }

            } else if (!dbuserid.equals(ActualUserId)) {
                result = sqliteHelper.insert_details(UserCode, str_password, txtuser, Firstname + " " + LastName, MobileNo, ActualUserId, EmailId, SiteIde, DeptName, RoleId);
                if (result) {
                    Log.e("Login insert", "Login Insert Successfully");
                    Cursor c;
                    sqliteDatabase = sqliteHelper.getWritableDatabase();
                    String selectQuery = "SELECT * From login";
                    c = sqliteDatabase.rawQuery(selectQuery, null);
                    if (c.moveToFirst()) {
                        do {
                            String user = c.getString(c.getColumnIndex("Usercode"));
                            String name = c.getString(c.getColumnIndex("Username"));
                            Log.e("user, name", user + ", " + name);

                        } while (c.moveToNext());
                    }

                } else {
                    Log.e("Login insert", "Login Insert Failure");
                }

            } else if (dbuserid.equals(ActualUserId)) {
                // Delete-then-insert replaces the existing row for this user instead of adding a
                // duplicate.
                sqliteHelper.deleteLogin(dbuserid);
                result = sqliteHelper.insert_details(UserCode, str_password, txtuser, Firstname + " " + LastName, MobileNo, ActualUserId, EmailId, SiteIde, DeptName, RoleId);
                if (result) {
                    Log.e("Login update", "Login Upadte Successfully");
                } else {
                    Log.e("Login update", "Login Update Failure");
                }

            }

        }
        return Res;
    }

    /**
     * Back leaves the app for the home screen and finishes this activity instead of returning to
     * any earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog still showing when the user returns to this screen.
        progressDialog.dismiss();
    }

    //Checking for all possible internet providers
    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true at the first network reported as CONNECTED; a null service, a null list or
        // no connected entry all give false.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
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
     * Two-button warning: OK only closes the dialog, while Try Again finishes and relaunches this
     * activity with its own intent, so onCreate runs again and the form starts empty.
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
     * Single-button warning with the close icon; the button only dismisses the dialog and the user
     * stays on the form.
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
        image.setImageResource(R.drawable.close1);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
        progressDialog.dismiss();
    }

}
