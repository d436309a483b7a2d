/*
 * ListView adapter that shows Complaints rows in R.layout.lazyadapter and filters them by
 * complaint number. It keeps two lists. list_complaint is the caller's own list object; getCount
 * and getView read it, and filter and refreshList clear and refill it. arrayList is a copy taken
 * at construction and is the source for every refill. Because list_complaint is shared, filtering
 * also changes the caller's list. Items the caller adds later are not in the copy and disappear on
 * the next filter or refresh. Holder caches view lookups so recycled rows skip findViewById.
 */
package com.melmevio.eka.COMPLAINTS;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melmevio.eka.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayAdapterComplaints extends BaseAdapter{

    private Context mContext;
    private List<Complaints> list_complaint = new ArrayList<>();
    private ArrayList<Complaints> arrayList;


    public DisplayAdapterComplaints(Context c, List<Complaints> list_complaint) {
        this.mContext = c;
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
        // The id is just the position, so after a filter the same complaint can have a different
        // id.
        return position;
    }


    @Override
    public View getView(int pos, View child, ViewGroup parent){

        Holder mHolder;
        LayoutInflater layoutInflater;
		
        // Views are inflated and looked up only for a new row. A recycled row brings its Holder
        // back through the view tag.
        if (child == null) {
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = layoutInflater.inflate(R.layout.lazyadapter, null);
            mHolder = new DisplayAdapterComplaints.Holder();
            mHolder.txt_CompNum = (TextView) child.findViewById(R.id.text_Cmp_Id);
            mHolder.txt_Assign = (TextView) child.findViewById(R.id.text_Cmp_Assign);
            mHolder.txt_Description = (TextView) child.findViewById(R.id.text_Desc);
            mHolder.txt_Complaintid = (TextView) child.findViewById(R.id.text_ComplainId);
            mHolder.txt_Status = (TextView) child.findViewById(R.id.txt_Status);
            mHolder.txt_Location = (TextView) child.findViewById(R.id.txt_Location);
            mHolder.txt_duedate = (TextView) child.findViewById(R.id.txt_duedate);
            mHolder.ratingbar = (RatingBar) child.findViewById(R.id.ratingbar);
            mHolder.lout_assignto = (LinearLayout) child.findViewById(R.id.lout_assignto);
            mHolder.lout_duedate = (LinearLayout) child.findViewById(R.id.lout_duedate);

            child.setTag(mHolder);
        } else
            mHolder = (DisplayAdapterComplaints.Holder) child.getTag();

        mHolder.txt_CompNum.setText(list_complaint.get(pos).getCompnum());
        // Hides the assignee row when the value is the four-letter text "null". The else branch
        // must show the row again, because a recycled view may have been hidden for an earlier
        // item.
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
        // Exact, case-sensitive match on "Closed". Both branches set visibility because row views
        // are recycled.
        if (list_complaint.get(pos).getStatus().equals("Closed"))
            mHolder.lout_duedate.setVisibility(View.GONE);
        else
            mHolder.lout_duedate.setVisibility(View.VISIBLE);
        int rate = list_complaint.get(pos).getRating();
        // 0 is the rating every constructor except the rating one leaves. INVISIBLE keeps the
        // bar's space in the row, where GONE would collapse it.
        if (rate == 0)
            mHolder.ratingbar.setVisibility(View.INVISIBLE);
        else {
            mHolder.ratingbar.setVisibility(View.VISIBLE);
            // The int becomes text and is parsed back to a float, so a rating of 3 becomes "3" and
            // then 3.0f.
            mHolder.ratingbar.setRating(Float.parseFloat(String.valueOf(list_complaint.get(pos).getRating())));
        }

        return child;
    }

    /**
     * Case-insensitive substring match on getCompnum only, lowercasing both sides in the default
     * locale. For example "ab" matches "CAB-12". Empty text restores every item from the copy, and
     * notifyDataSetChanged redraws the list.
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
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Restores the full copy, the same result as filter with empty text. The log runs after clear,
     * so it always prints 0.
     */
    public void refreshList() {
        list_complaint.clear();
        Log.e("Adapter ", "list size : " + list_complaint.size());
        for (Complaints cmp : arrayList) {
            list_complaint.add(cmp);
        }
        notifyDataSetChanged();
    }


    public class Holder {

        TextView txt_CompNum,txt_Description,txt_Assign,
                txt_Complaintid,txt_Status,txt_duedate,txt_Location;
        RatingBar ratingbar;
        LinearLayout lout_assignto,lout_duedate;
    }
}
