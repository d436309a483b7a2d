package com.melmevio.eka.PPM;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melmevio.eka.Caller;
import com.melmevio.eka.HK_PPM.HK_CheckPPM;
import com.melmevio.eka.HK_PPM.HK_PPMCheckListActivity;
import com.melmevio.eka.HK_PPM.HK_PPM_SqlDb;
import com.melmevio.eka.MyProgressDialog;
import com.melmevio.eka.R;
import com.melmevio.eka.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The checklist of the scanned PPM schedule (extras id: equipment, sid: schedule, staffid). It is
 * HK_PPMCheckListActivity without the schedule choice: the checklist comes at once for the
 * schedule, the rows are ticked, remarked and checked on Save as there, and each is then sent
 * with its own insert request. TPMCheckListActivity is this screen with the TPM requests.
 */
public class PPMCheckListActivity extends HK_PPMCheckListActivity {

    /**
     * Called by onCreate in place of the schedule list: asks for the schedule's checklist, which
     * JsonCheckList keeps and display() shows.
     */
    @Override
    public void FillBlock() {
        findViewById(R.id.spin_block).setVisibility(View.GONE);
        Caller cs = new Caller();
        try {
            cs.Str = CheckListOp();
            cs.ScheduleId = getIntent().getIntExtra("sid", 0);
            cs.start();
            while (Checklist == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JsonCheckList(Checklist);
        Checklist = "";
        display();
    }

    /**
     * Called by Save once the rows are kept with status 11: sends them instead of asking to sync.
     */
    @Override
    public void onsavedata() {
        new SaveCheckList().execute();
    }

    protected String CheckListOp() {
        return "GetPPMCkeckList";
    }

    /**
     * Sends one row and gives the service's reply.
     */
    protected String Insert(Caller c) throws InterruptedException {
        c.Str = "Insert_PPMCheckList";
        c.start();
        c.join();
        return PPM_Assigned.PPM_Checklist_Result;
    }

    /**
     * The list screen reopened after a good save.
     */
    protected Class<?> Host() {
        return PPM_Assigned.class;
    }

    /**
     * Sends each kept row of the equipment. On a positive reply the rows are dropped and the list
     * screen is reopened, where the schedule now shows "Check List Done"; on any other reply they
     * go back to status 0, for Save to send again. Either way the housekeeping sync, which sends
     * every row with status 11, never sends them.
     */
    private class SaveCheckList extends AsyncTask<String, String, String> {
        MyProgressDialog pd;
        HK_PPM_SqlDb db = new HK_PPM_SqlDb(PPMCheckListActivity.this);
        int equipId = getIntent().getIntExtra("id", 0);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(PPMCheckListActivity.this);
            pd.setMessage("Saving Checklist....");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String user = String.valueOf(new Sqlite_DB(PPMCheckListActivity.this).get_UserId());
            String cdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            String ctime = new SimpleDateFormat("hh:mm:ss").format(new Date());
            try {
                for (HK_CheckPPM cp : db.getCLIDID(equipId)) {
                    Caller c = new Caller();
                    c.chkId = "0";
                    c.schId = String.valueOf(getIntent().getIntExtra("sid", 0));
                    c.equipId = String.valueOf(equipId);
                    c.clId = String.valueOf(cp.getClid());
                    c.cname = cp.getDesc();
                    c.done = String.valueOf(cp.isSelected());
                    c.remarks = cp.getRmrk();
                    c.statusId = "11";
                    c.CreatedBye = user;
                    c.cdate = cdate;
                    c.ctime = ctime;
                    c.staffid = String.valueOf(getIntent().getIntExtra("staffid", 0));
                    result = Insert(c);
                }
            } catch (InterruptedException e) {
                Log.e("Checklist Save", e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            boolean saved = false;
            try {
                saved = Integer.parseInt(result) > 0;
            } catch (NumberFormatException e) {
                Log.e("Checklist Save", result);
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(PPMCheckListActivity.this).create();
            alertDialog.setTitle("Checklist");
            if (saved) {
                db.getWritableDatabase().delete("PPM_CHECKLIST", "EQUIP_ID=?", new String[]{String.valueOf(equipId)});
                alertDialog.setMessage("Checklist Saved");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(PPMCheckListActivity.this, Host()));
                        finish();
                    }
                });
            } else {
                db.getWritableDatabase().execSQL("UPDATE PPM_CHECKLIST SET STATUS_ID=0 WHERE EQUIP_ID=?", new Object[]{equipId});
                alertDialog.setMessage("Checklist Failed To Save");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
            }
            alertDialog.show();
        }
    }
}
