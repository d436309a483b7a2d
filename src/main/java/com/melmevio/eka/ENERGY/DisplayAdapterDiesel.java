/*
 * Feeds a list view with diesel meter readings, one row per index across parallel string lists,
 * much as DisplayAdapter does but with an extra stock value per row. Rows use the listcell layout,
 * which must therefore contain a txt_newstock view. Recycled rows get their TextViews back from a
 * Holder stored as the view's tag.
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

public class DisplayAdapterDiesel extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> id,mtrname,reading,prereading,date,imgloctn,mtr_newreading;

    /**
     * The parameter order is name, previous reading, reading, stock, date and image location. Each
     * list is kept by reference and must be at least as long as mtrname, because getCount uses its
     * size and getView indexes every list with the same position.
     */
    public DisplayAdapterDiesel(Context c, ArrayList<String> mtrname, ArrayList<String> prereading, ArrayList<String> reading,ArrayList<String> mtr_newreading,ArrayList<String> date, ArrayList<String> imgloctn) {

        mContext = c;
        this.prereading=prereading;
        this.mtrname = mtrname;
        this.reading=reading;
        this.mtr_newreading=mtr_newreading;
        this.date =date;
        this.imgloctn=imgloctn;

    }

    public int getCount() {return mtrname.size();}

    public Object getItem(int position) {return mtrname.get(position);}

    /**
     * The position doubles as the id, so ids are not stable when the lists change.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int pos,View v, ViewGroup parent) {

        View list_view=v;
        final DisplayAdapterDiesel.Holder mHolder;

        // Only a fresh row runs findViewById; a reused row gets its cached TextViews back from the
        // tag.
        if(list_view==null)
        {
            LayoutInflater li= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            list_view=li.inflate(R.layout.listcell,null);
            mHolder = new DisplayAdapterDiesel.Holder();

            mHolder.txt_mtrname =(TextView) list_view.findViewById(R.id.txt_mtrname);
            mHolder.txt_prereading =(TextView) list_view.findViewById(R.id.txt_prereading);
            mHolder.txt_curreading =(TextView) list_view.findViewById(R.id.txt_curreading);
            // If listcell lacks this id, findViewById returns null, and the setText call for the
            // stock value below throws NullPointerException.
            mHolder.txt_newstock =(TextView) list_view.findViewById(R.id.txt_newstock);
            mHolder.txt_date = (TextView) list_view.findViewById(R.id.txt_date);
            mHolder.txt_img_loctn = (TextView) list_view.findViewById(R.id.txt_img_location);
            list_view.setTag(mHolder);
        }
        else
        {
            mHolder = (DisplayAdapterDiesel.Holder) list_view.getTag();
        }
        // All six fields are rewritten each time so a recycled row keeps none of its previous
        // position's values. For example, with three-entry lists, position 2 shows entry 2 from
        // each list.
        mHolder.txt_mtrname.setText(mtrname.get(pos));
        mHolder.txt_prereading.setText(prereading.get(pos));
        mHolder.txt_curreading.setText(reading.get(pos));
        mHolder.txt_newstock.setText(mtr_newreading.get(pos));
        mHolder.txt_date.setText(date.get(pos));
        mHolder.txt_img_loctn.setText(imgloctn.get(pos));
        String txt = imgloctn.get(pos);

        return list_view;


    }
    /**
     * Groups one row's TextViews, including txt_newstock, so they can be reused through setTag and
     * getTag.
     */
    public class Holder
    {
        TextView txt_mtrname,txt_prereading,txt_curreading,txt_date,txt_img_loctn,txt_newstock;

    }
}
