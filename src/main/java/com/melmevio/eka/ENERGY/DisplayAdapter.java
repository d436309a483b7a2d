/*
 * Feeds a list view with one row per meter reading, built from parallel string lists that share an
 * index. getCount takes its size from the name list. getView fills a listcell layout with the
 * value at the same position from each list, and reuses rows through a Holder kept in the view's
 * tag.
 */
package com.melmevio.eka.ENERGY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmevio.eka.R;

import java.util.ArrayList;

    public class DisplayAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> id,mtrname,reading,prereading,date,imgloctn;

    /**
     * The lists are stored by reference, not copied. Each must hold at least as many entries as
     * mtrname, or getView throws IndexOutOfBoundsException. Note that prereading comes before
     * reading in the parameter order.
     */
    public DisplayAdapter(Context c,ArrayList<String> mtrname, ArrayList<String> prereading, ArrayList<String> reading,ArrayList<String> date, ArrayList<String> imgloctn) {

        mContext = c;
        this.prereading=prereading;
        this.mtrname = mtrname;
        this.reading=reading;
        this.date =date;
        this.imgloctn=imgloctn;

    }

    public int getCount() {return mtrname.size();}

    public Object getItem(int position) {return mtrname.get(position);}

    /**
     * The position doubles as the id, so a row's id shifts when rows are added or removed before
     * it.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int pos,View v, ViewGroup parent) {

        View list_view=v;
        final Holder mHolder;

        // A null view means there is no row to recycle, so a new one is inflated and its TextViews
        // are looked up once, which saves findViewById calls when the row is reused.
        if(list_view==null)
        {
            LayoutInflater li= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root layout params from listcell are not applied.
            list_view=li.inflate(R.layout.listcell,null);
            mHolder = new Holder();

            mHolder.txt_mtrname =(TextView) list_view.findViewById(R.id.txt_mtrname);
            mHolder.txt_prereading =(TextView) list_view.findViewById(R.id.txt_prereading);
            mHolder.txt_curreading =(TextView) list_view.findViewById(R.id.txt_curreading);
            mHolder.txt_date = (TextView) list_view.findViewById(R.id.txt_date);
            mHolder.txt_img_loctn = (TextView) list_view.findViewById(R.id.txt_img_location);
            list_view.setTag(mHolder);
        }
        else
        {
            mHolder = (Holder) list_view.getTag();
        }
        // Every field is set on each call because a recycled row still shows the values of its
        // previous position.
        mHolder.txt_mtrname.setText(mtrname.get(pos));
        mHolder.txt_prereading.setText(prereading.get(pos));
        mHolder.txt_curreading.setText(reading.get(pos));
        mHolder.txt_date.setText(date.get(pos));
        mHolder.txt_img_loctn.setText(imgloctn.get(pos));
        String txt = imgloctn.get(pos);


        return list_view;


    }
        /**
         * Holds the looked-up TextViews of one row so they travel with the view through setTag.
         */
        public class Holder
    {
        TextView txt_mtrname,txt_prereading,txt_curreading,txt_date,txt_img_loctn;

    }
}
