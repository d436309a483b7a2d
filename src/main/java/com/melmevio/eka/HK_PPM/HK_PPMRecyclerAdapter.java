/*
 * Shows a list of HK_CheckPPM checklist entries as RecyclerView rows, each with a checkbox, a
 * description and a remark field. Each bind copies an entry's selection and text into the row and
 * adds listeners that write user edits back into that same entry object. Because of this,
 * getCheckPPM returns the list with the user's changes applied. A remark is saved when its field
 * loses focus, and the Done key hides the keyboard and clears focus, which triggers that save.
 */
package com.melmevio.eka.HK_PPM;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevio.eka.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HK_PPMRecyclerAdapter extends RecyclerView.Adapter<HK_RecyclerViewHolder>{

    List<HK_CheckPPM> plist= new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    HK_PPM_SqlDb ppm_db=new HK_PPM_SqlDb(context);
    int id;
    SQLiteDatabase mydb;
    SimpleDateFormat sdfdate,sdftime;
    String strdate,strtime;
    Boolean checklistitem;

    /**
     * The list is stored by reference, so edits made by the row listeners also show in the
     * caller's list.
     */
    public HK_PPMRecyclerAdapter(Context context, List<HK_CheckPPM> plist,int j) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.plist= plist;
        id=j;

        ppm_db=new HK_PPM_SqlDb(context);
        mydb = ppm_db.getWritableDatabase();
        mydb.close();

        // The hh pattern is the 12-hour clock, so 13:05:00 formats as 01:05:00. Both strings are
        // taken once, when the adapter is built.
        sdfdate = new SimpleDateFormat("dd/MM/yyyy");
        sdftime = new SimpleDateFormat("hh:mm:ss");
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());

    }

    @Override
    public HK_RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.checklist_item, parent, false);

        HK_RecyclerViewHolder viewHolder = new HK_RecyclerViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HK_RecyclerViewHolder holder,final  int position) {

        // The bound position is copied into a final local so the click listener can reach the list
        // entry for this row.
        final int pos=position;
        final HK_CheckPPM cp= plist.get(position);

        // Rows are recycled, so every bind must reset the checkbox and text from the entry, or a
        // row would keep the previous entry's state.
        holder.chkbox.setChecked(cp.isSelected());
        holder.editdesc.setText(cp.getDesc());

        checklistitem=cp.isSelected();

        holder.editremark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action is handled here. Returning false leaves every other action
                // to the default handling.
                if(actionId== EditorInfo.IME_ACTION_DONE)
                {
                    InputMethodManager in=(InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(),0);

                    // Clearing focus fires the focus listener below, which commits the remark.
                    holder.editremark.clearFocus();
                    return true;
                }
                return false;
            }
        });

        holder.editremark.setText(plist.get(position).rmrk);
        holder.editremark.setTag(position);
        holder.editremark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The remark is written only when focus is lost, so text typed into a field that
                // still has focus is not yet in the entry.
                if (!hasFocus) {
                    final int position = (int) v.getTag();
                    final EditText Remark = (EditText) v;
                    cp.rmrk = Remark.getText().toString();
                }
            }
        });
        // The entry is tagged onto the checkbox so the click handler can get it back from the
        // view.
        holder.chkbox.setTag(plist.get(position));

        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v ;
                HK_CheckPPM cp = (HK_CheckPPM) cb.getTag();

                cp.setSelected(cb.isChecked());

                // This updates the entry at the bound position, which is normally the same object
                // as the tagged one.
                plist.get(pos).setSelected(cb.isChecked());

            }
        });
    }

    @Override
    public int getItemCount() {
        return plist.size();
    }

    /**
     * Returns the live list, including every edit made through the rows.
     */
    public List<HK_CheckPPM> getCheckPPM()
    {
        return plist;
    }

}
