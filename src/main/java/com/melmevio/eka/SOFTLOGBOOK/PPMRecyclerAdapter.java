/*
 * Binds a list of SoftservicelogPOJO checklist entries to rows, each showing a checkbox, a name
 * and a remark field. Checkbox state and typed remarks are written back into the same list
 * objects, so getCheckPPM hands the edits back to the caller. Checking a row disables and clears
 * its remark; unchecking enables and focuses it. A focus listener, using focusTime, focusTarget
 * and lastFocussedPosition shared across every row, returns focus to a remark field that loses it
 * right after gaining it.
 */
package com.melmevio.eka.SOFTLOGBOOK;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melmevio.eka.PPM.PPM_SqlDb;
import com.melmevio.eka.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PPMRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    List<SoftservicelogPOJO> plist = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    int id;
    SQLiteDatabase mydb;
    View cv;
    PPM_SqlDb ppm_db = new PPM_SqlDb(context);
    String strdate,strtime;
    SimpleDateFormat sdfdate,sdftime;
    /**
     * focusTime and focusTarget record the last accepted focus gain; minDelta is the 300 ms window
     * in which a focus loss is undone.
     */
    long focusTime = 0;
    final int minDelta = 300;
    View focusTarget = null;
    /**
     * Row position allowed to claim remark focus, or -1 when no row holds the claim.
     */
    private int lastFocussedPosition = -1;
    private int pos=0;
    private Handler handler = new Handler();
    public PPMRecyclerAdapter(Context context, List<SoftservicelogPOJO> plist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.plist = plist;
        ppm_db = new PPM_SqlDb(context);
        mydb = ppm_db.getWritableDatabase();
        ppm_db.close();
        // hh is the 12-hour clock without an AM/PM marker, so 14:05 formats as 02:05:00.
        sdfdate= new SimpleDateFormat("dd/MM/yyyy");
        sdftime=new SimpleDateFormat("hh:mm:ss");
        strdate=sdfdate.format(new Date());
        strtime=sdftime.format(new Date());
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.checklist_item1, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
     // This local pos shadows the field; it is the position the click listener below uses.
     final int pos=position;
        final SoftservicelogPOJO cp = plist.get(position);
        holder.chkbox.setChecked(plist.get(position).isSelected());
        holder.chkbox.setSelected(plist.get(position).isSelected());
        holder.editdesc.setText(cp.getChecklistname());
        holder.editremark.setText(cp.getRmrk());
        // A checked row gets a disabled remark, matching the click handler, so a recycled view
        // shows the right state.
        if (!holder.chkbox.isChecked()) {
            holder.editremark.setEnabled(true);
        }else {
            holder.editremark.setEnabled(false);
        }
        holder.editremark.setTag(position);

        holder.editremark.setOnFocusChangeListener(new View.OnFocusChangeListener() {



            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // delta is taken when the event fires, not when the delayed runnable runs, so it
                // measures against the focusTime recorded before this event.
                final long t = System.currentTimeMillis();
                final long delta = t - focusTime;


            // Example: with focusTime 1000 and a loss at 1250, delta is 250, which is within 300,
            // so if v is focusTarget focus is posted back to it. In every loss case the text is
            // saved into cp.rmrk.
            if (!hasFocus) {

                    // Focus lost shortly after being gained: give it back to the same view
                    if (delta <= minDelta && v == focusTarget) {
                        focusTarget.post(new Runnable() {
                            public void run() {
                                focusTarget.requestFocus();
                            }
                        });
                    }

                    lastFocussedPosition = -1;
                    EditText Remark = (EditText) v;
                    SoftservicelogPOJO softservicelogPOJO = new SoftservicelogPOJO(Remark.getText().toString());
                    softservicelogPOJO.setRmrk(Remark.getText().toString());
                cp.rmrk = Remark.getText().toString();
                } else if (hasFocus) {
                    // After 200 ms, a gain more than 300 ms after the last recorded one becomes
                    // the new focusTime and focusTarget. The row refocuses only if no row holds
                    // the claim or this row already does.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (delta > minDelta) {
                                focusTime = t;
                                focusTarget = v;
                            }

                            if (lastFocussedPosition == -1 || lastFocussedPosition == position){
                                lastFocussedPosition = position;
                                holder.editremark .requestFocus();
                            }
                        }
                    }, 200);
                }
            }
        });




        // The tag holds the bound item, so the click handler updates the object this row shows.
        holder.chkbox.setTag(plist.get(position));
        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                SoftservicelogPOJO cp = (SoftservicelogPOJO) cb.getTag();
                cp.setSelected(cb.isChecked());
                plist.get(pos).setSelected(cb.isChecked());
                // Unchecking enables and focuses the remark. Checking disables it and clears both
                // the field and the item's remark.
                if (!holder.chkbox.isChecked()) {
                    holder.editremark.setEnabled(true);
                    holder.editremark.requestFocus();
                   Log.e("Checked", " false");
                }else {
                    holder.editremark.setEnabled(false);
                    holder.editremark.setText("");
                    cp.setRmrk("");
                    holder.editremark.clearFocus();
                    Log.e("Checked", " true");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return plist.size();
    }
    /**
     * Returns the list passed to the constructor, holding the selections and remarks the row
     * listeners edited in place.
     */
    public List<SoftservicelogPOJO> getCheckPPM(){
        return plist;
    }
}
