/*
 * Backs the permit ListView: each row shows a record's PermitSeries, WLocation and Status, and
 * filter narrows the rows to those whose PermitSeries contains the typed text. The constructor
 * keeps the caller's list as the displayed list and copies it into arrayList, a fixed snapshot.
 * Both filter and refreshList rebuild the displayed rows from that snapshot, changing the caller's
 * list in place, and then ask the view to redraw.
 */
package com.melmevio.eka.WP;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmevio.eka.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayAdapterWP extends BaseAdapter {

    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor's argument, not copied, so clearing or
     * refilling it here is seen by whoever passed it in.
     */
    private List<ComplaintsWP> list_complaint = new ArrayList<ComplaintsWP>();
    /**
     * Snapshot taken once at construction; later changes to the caller's list do not reach it.
     */
    private ArrayList<ComplaintsWP> arrayList;

    public DisplayAdapterWP(Context c, List<ComplaintsWP> list_complaint) {
        mContext = c;
        this.list_complaint = list_complaint;

        arrayList = new ArrayList<ComplaintsWP>();
        arrayList.addAll(list_complaint);
    }

    public int getCount() {
        return list_complaint.size();
    }

    /**
     * Indexes the currently filtered list, so a tap's position maps to the row actually shown.
     */
    public Object getItem(int position) {
        return list_complaint.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {

        TextView txt_name;
        TextView txt_dept;
        TextView txt_Status;
    }

    public View getView(int pos, View child, ViewGroup parent) {
        Holder mHolder;
        LayoutInflater layoutInflater;
        // A recycled row already carries its Holder in its tag, so the three findViewById lookups
        // run only when a row view is first inflated.
        if (child == null) {
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            child = layoutInflater.inflate(R.layout.activity_display_adapter_wp,
                    null);
            mHolder = new Holder();

            mHolder.txt_name = (TextView) child.findViewById(R.id.txt_name);
            mHolder.txt_dept = (TextView) child.findViewById(R.id.txt_dept);
            mHolder.txt_Status = (TextView) child.findViewById(R.id.txt_Status);

            child.setTag(mHolder);

        } else {

            mHolder = (Holder) child.getTag();
        }
        mHolder.txt_name.setText(list_complaint.get(pos).getPermitSeries());
        mHolder.txt_dept.setText(list_complaint.get(pos).getWLocation());
        mHolder.txt_Status.setText(list_complaint.get(pos).getStatus());

        return child;
    }
    public void filter(String chartext) {
        // Example: typing "AB" searches for "ab", keeping a row whose PermitSeries is "WP-AB-01"
        // (lowercased to "wp-ab-01") and dropping "WP-CD-02". An empty string restores every
        // snapshot row.
        chartext = chartext.toLowerCase(Locale.getDefault());
        list_complaint.clear();
        if (chartext.length() == 0) {
            list_complaint.addAll(arrayList);
        } else {
            for (ComplaintsWP cp : arrayList) {
                if (chartext.length() != 0
                        && cp.getPermitSeries().toLowerCase(Locale.getDefault())
                        .contains(chartext)) {
                    list_complaint.add(cp);
                }
            }
        }
        notifyDataSetChanged();
    }


    public void refreshList() {

        list_complaint.clear();
        Log.e("Adapter ", "list size : " + list_complaint.size());
        for(ComplaintsWP cmp: arrayList) {
            list_complaint.add(cmp);
        }
        notifyDataSetChanged();
    }

}
