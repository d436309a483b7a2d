/*
 * Binds a list of Complaints objects to list rows and narrows them by a search on the complaint
 * number. The constructor keeps the passed list as the live data for getCount, getItem and
 * getView. It also copies that list's contents into a second list that serves as the full set.
 * filter and refreshList rebuild the live list from that copy and then notify the view, so the
 * rows shown can shrink and be restored without losing entries.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melmevio.eka.COMPLAINTS.Complaints;
import com.melmevio.eka.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayAdapterComplaints extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced in the constructor by the caller's own list, so clearing and refilling it in filter
	 * and refreshList also changes the list the caller holds.
	 */
	private List<Complaints> list_complaint  = new ArrayList<Complaints>();
	/**
	 * Full snapshot taken at construction; later changes to the caller's list do not reach it, and
	 * filter and refreshList always rebuild from it.
	 */
	private ArrayList<Complaints> arrayList;
	
	public DisplayAdapterComplaints(Context c, List<Complaints> list_complaint1) {
		mContext = c;
		this.list_complaint = list_complaint1;
		
		 arrayList = new ArrayList<Complaints>();
		    arrayList.addAll(list_complaint1);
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
		// The id is the position itself, so it changes when filtering moves a complaint to another
		// row.
		return position;
	}

	@Override
	public View getView(int pos, View child, ViewGroup parent) 
	{
		Holder mHolder;
		LayoutInflater layoutInflater;
		// A recycled row already carries its Holder as tag, so the views are looked up only when a
		// row is first inflated.
		if (child == null) {
			layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.lazyadapter, null);

			mHolder = new Holder();
			mHolder.txt_CompNum = (TextView) child.findViewById(R.id.text_Cmp_Id);
			mHolder.txt_Assign = (TextView) child.findViewById(R.id.text_Cmp_Assign);
			mHolder.txt_Description = (TextView) child.findViewById(R.id.text_Desc);
			mHolder.txt_Complaintid = (TextView) child.findViewById(R.id.text_ComplainId);
			mHolder.txt_Status = (TextView) child.findViewById(R.id.txt_Status);
			mHolder.txt_Location = (TextView) child.findViewById(R.id.txt_Location);
			mHolder.txt_duedate=(TextView)child.findViewById(R.id.txt_duedate);
			mHolder.ratingbar=(RatingBar)child.findViewById(R.id.ratingbar);
			mHolder.lout_assignto=(LinearLayout)child.findViewById(R.id.lout_assignto);
			mHolder.lout_duedate=(LinearLayout)child.findViewById(R.id.lout_duedate);
			child.setTag(mHolder);
		} else {
			mHolder = (Holder) child.getTag();
		}
		mHolder.txt_CompNum.setText(list_complaint.get(pos).getCompnum());
		// The text "null", not a null reference, hides the assignee row; calling equals on a real
		// null here would throw.
		if((list_complaint.get(pos).getAssign().equals("null"))){
			mHolder.lout_assignto.setVisibility(LinearLayout.GONE);
		}else{
			mHolder.lout_assignto.setVisibility(LinearLayout.VISIBLE);
			mHolder.txt_Assign.setText(list_complaint.get(pos).getAssign());
		}
		
		mHolder.txt_Description.setText(list_complaint.get(pos).getDescription());
		mHolder.txt_Complaintid.setText(list_complaint.get(pos).getComplaintId());
		mHolder.txt_Status.setText(list_complaint.get(pos).getStatus());
		mHolder.txt_Location.setText(list_complaint.get(pos).getLocation());
		mHolder.txt_duedate.setText(list_complaint.get(pos).getCompdate());
		// Closed complaints hide the due date row; every other status shows it.
		if(list_complaint.get(pos).getStatus().equals("Closed")){
			mHolder.lout_duedate.setVisibility(LinearLayout.GONE);
		}else{
			mHolder.lout_duedate.setVisibility(LinearLayout.VISIBLE);
		}
		
		
		
		int rate = list_complaint.get(pos).getRating();
		
		// A rating of 0 means no rating: the bar is made INVISIBLE, which keeps its space in the
		// row, unlike GONE.
		if(rate==0)
		{
			mHolder.ratingbar.setVisibility(RatingBar.INVISIBLE);
		}
		else
		{
			mHolder.ratingbar.setVisibility(RatingBar.VISIBLE);
			// The int rating goes through its string form to a float, e.g. 3 becomes "3" and then
			// 3.0 stars.
			mHolder.ratingbar.setRating(Float.parseFloat(String.valueOf(list_complaint.get(pos).getRating())));
		}
		return child;
	}
	
	
	
	// Filter by complaint number
    public void filter(String charText) {
        // Both the query and each complaint number are lowercased with the default locale, so
        // matching ignores case: "c12" matches "C123".
        charText = charText.toLowerCase(Locale.getDefault());
        list_complaint.clear();
        // An empty query restores every complaint from the snapshot.
        if (charText.length() == 0) {
        	list_complaint.addAll(arrayList);
        } else {
            for (Complaints cp : arrayList) {
                if (cp.getCompnum().toLowerCase(Locale.getDefault()).contains(charText)) {
                	list_complaint.add(cp);
                }
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Clears the live list and refills it with the whole snapshot in its original order, undoing
     * any filter.
     */
    public void refreshList() {
    	list_complaint.clear();
        Log.e("Adapter ", "list size : " + list_complaint.size());
        for (Complaints cmp : arrayList) {
        	list_complaint.add(cmp);
        }
        notifyDataSetChanged();
    }

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class Holder 
	{
		TextView txt_CompNum;
		TextView txt_Assign;
		TextView txt_Description;
		TextView txt_Complaintid;
		TextView txt_Status;
		TextView txt_Location;
		TextView txt_duedate;
		RatingBar ratingbar;
		LinearLayout lout_assignto;
		LinearLayout lout_duedate;
	}
}
