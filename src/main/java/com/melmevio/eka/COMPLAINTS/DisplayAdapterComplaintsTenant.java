/*
 * ListView adapter for complaint rows inflated from R.layout.lazyadaptertenant. It uses the same
 * two-list scheme as DisplayAdapterComplaints: list_complaint is the caller's list that gets
 * drawn, cleared and refilled, and arrayList is the copy taken at construction. getView fills
 * number, assignee, description, id, status, location and due date. filter searches several of
 * these fields rather than the number alone, and refreshList brings back the full copy.
 */
package com.melmevio.eka.COMPLAINTS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melmevio.eka.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayAdapterComplaintsTenant extends BaseAdapter{

    private Context mContext;
    private List<Complaints> list_complaint;
    private ArrayList<Complaints> arrayList;


    public DisplayAdapterComplaintsTenant(Context c, List<Complaints> list_complaint) {
        this.mContext = c;
        // The new list is replaced at once by the caller's list, so list_complaint is the caller's
        // own object and not a copy. Only arrayList is independent.
        this.list_complaint = new ArrayList<>();
        this.list_complaint = list_complaint;
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(list_complaint);
    }

    @Override
    public int getCount() {
        return list_complaint.size();
    }

    @Override
    public Object getItem(int position) {
        return list_complaint.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Silences lint warnings about setText and about inflating with a null parent. It has no
     * effect at run time.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int pos, View child, ViewGroup parent){

        Holder mHolder;
        LayoutInflater layoutInflater;
		
        if (child == null) {
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Java assertions run only when enabled, so this line does not stop a null inflater in
            // a normal run.
            assert layoutInflater != null;
            child = layoutInflater.inflate(R.layout.lazyadaptertenant, null);
            mHolder = new DisplayAdapterComplaintsTenant.Holder();
            mHolder.txt_CompNum = child.findViewById(R.id.text_Cmp_Id);
            mHolder.txt_Assign = child.findViewById(R.id.text_Cmp_Assign);
            mHolder.txt_Description = child.findViewById(R.id.text_Desc);
            mHolder.txt_Complaintid = child.findViewById(R.id.text_ComplainId);
            mHolder.txt_Status = child.findViewById(R.id.txt_Status);
            mHolder.txt_Location = child.findViewById(R.id.txt_Location);
            mHolder.txt_duedate = child.findViewById(R.id.txt_duedate);
            mHolder.lout_assignto = child.findViewById(R.id.lout_assignto);
            mHolder.lout_duedate = child.findViewById(R.id.lout_duedate);
            mHolder.img_status = child.findViewById(R.id.img_status);
            mHolder.txt_code = child.findViewById(R.id.txt_code);

            child.setTag(mHolder);
        } else
            mHolder = (DisplayAdapterComplaintsTenant.Holder) child.getTag();

        mHolder.txt_CompNum.setText(list_complaint.get(pos).getCompnum());
        // Hides the assignee row for the literal text "null". The else branch restores visibility
        // on recycled rows.
        if (list_complaint.get(pos).getAssign().equals("null"))
            mHolder.lout_assignto.setVisibility(View.GONE);
        else {
            mHolder.lout_assignto.setVisibility(View.VISIBLE);
            mHolder.txt_Assign.setText(list_complaint.get(pos).getAssign());
        }
        mHolder.txt_Description.setText(list_complaint.get(pos).getDescription());
        mHolder.txt_Complaintid.setText(list_complaint.get(pos).getComplaintId());
        mHolder.txt_Status.setText(list_complaint.get(pos).getStatus());
        mHolder.txt_Location.setText(list_complaint.get(pos).getLocation());
        mHolder.txt_duedate.setText(list_complaint.get(pos).getCompdate());

        // Both branches set visibility, so a recycled row from a Closed item does not keep its due
        // date hidden.
        if (list_complaint.get(pos).getStatus().equals("Closed"))
            mHolder.lout_duedate.setVisibility(View.GONE);
        else
            mHolder.lout_duedate.setVisibility(View.VISIBLE);
        list_complaint.get(pos).getRating();

        return child;
    }

    /**
     * Case-insensitive substring search over number, status, description, assignee, location and
     * compdate, in that order. The else-if chain adds each complaint at most once, even when
     * several fields match. For example "clo" matches the status "Closed". Fields after the first
     * match are not read for that complaint.
     */
    public void filter(String chartext) {
        chartext = chartext.toLowerCase(Locale.getDefault());
        list_complaint.clear();
        if (chartext.length() == 0) {
            list_complaint.addAll(arrayList);
        } else {
            for (Complaints cp : arrayList) {
                if (cp.getCompnum().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                } else if (cp.getStatus().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                } else if (cp.getDescription().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                } else if (cp.getAssign().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                } else if (cp.getLocation().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                } else if (cp.getCompdate().toLowerCase(Locale.getDefault()).contains(chartext)) {
                    list_complaint.add(cp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Refills the caller's list from the copy taken at construction, then redraws. The log runs
     * after clear, so it always prints 0.
     */
    public void refreshList() {
        list_complaint.clear();
        Log.e("Adapter ", "list size : " + list_complaint.size());
        list_complaint.addAll(arrayList);
        notifyDataSetChanged();
    }


    /**
     * One Holder is created per inflated row and stored in its tag. getView assigns every field
     * except ratingbar.
     */
    public class Holder {

        TextView txt_CompNum,txt_Description,txt_Assign,
                txt_Complaintid,txt_Status,txt_duedate,txt_Location, txt_code;
        RatingBar ratingbar;
        LinearLayout lout_assignto,lout_duedate;
        ImageView img_status;
    }
}
