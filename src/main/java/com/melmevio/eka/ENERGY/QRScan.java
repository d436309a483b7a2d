/*
 * The whole screen is a camera preview whose decoded codes arrive in handleResult. A well-formed
 * code opens the matching reading activity, and this screen then finishes. A malformed code shows
 * a warning, and its OK button recreates the activity so scanning starts again. The camera starts
 * only in onCreate and stops when a result arrives or the screen pauses.
 */
package com.melmevio.eka.ENERGY;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevio.eka.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a meter's code, "METER:<name>/<id>" for an electric meter or "DIESEL:<name>/<id>" for a
 * diesel one, and opens that meter's reading screen with the name as extra "MeterName".
 */
public class QRScan extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Caller writes the InsertData_Meters reply here too.
     */
    public static String rslt = "";
    private ZXingScannerView mScannerView;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // The handler is set before the camera starts, so the first decode reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        // Stopped first, so no further codes arrive while this one is handled or while the warning
        // is open.
        mScannerView.stopCamera();
        String Str_ScanResult = rawResult.getText().trim();
        Log.e("scan result", Str_ScanResult);
        try {
            // For "METER:Main/12", the prefix is "METER", the name "Main" and the id "12". A code
            // without ":" or "/" makes an index out of range, which the catch turns into the
            // warning.
            String[] temp = Str_ScanResult.split(":");
            String Prefix = temp[0];
            String[] temp1 = temp[1].split("/");
            String MeterName = temp1[0];
            // Only logged. The reading screen receives the name alone.
            String MeterId = temp1[1];
            Log.e("Meter", "Result:-" + Prefix + "," + MeterName + "," + MeterId);

            Intent i;
            // The prefix must match exactly, so "meter" or any other prefix counts as a wrong
            // code.
            if (Prefix.equals("METER")) {
                i = new Intent(this, DisplayActivity.class);
            } else if (Prefix.equals("DIESEL")) {
                i = new Intent(this, DislplayActivityDiesel.class);
            } else {
                AlertDialogDisplay(this, "Warning !", "Wrong Meter Code");
                return;
            }
            i.putExtra("MeterName", MeterName);
            startActivity(i);
            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            // Back from the reading screen then goes to DashBoard, not to a stopped preview.
            finish();
        } catch (RuntimeException e) {
            AlertDialogDisplay(this, "Warning !", "Wrong Meter Code");
        }
    }

    /**
     * OK starts this screen again from its own intent, so the camera scans anew.
     */
    private void AlertDialogDisplay(Context context, String Title, String Message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // Not cancelable, so only OK closes the dialog and restarts the scan.
        dialog.setCancelable(false);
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
                finish();
                // Starts a fresh instance from the same intent, and its onCreate starts the camera
                // again.
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume is not overridden, so after a pause the camera restarts only when the activity
        // is created again.
        mScannerView.stopCamera();
    }
}
