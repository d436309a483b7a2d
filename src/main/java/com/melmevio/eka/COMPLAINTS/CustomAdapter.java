/*
 * Shows each chosen photo as a 200 by 200 cell cropped to fill, decoded straight from the file
 * path of its uri. The list passed in is the one getPhoto hands back, so a form sends the same
 * photos the grid shows, in the same order.
 */
package com.melmevio.eka.COMPLAINTS;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The grid of the photos chosen for a form; getPhoto hands them back for sending.
 */
public class CustomAdapter<T extends Spacecraft> extends BaseAdapter {
    Context c;
    ArrayList<T> spacecrafts;

    public CustomAdapter(Context c, ArrayList<T> spacecrafts) {
        this.c = c;
        this.spacecrafts = spacecrafts;
    }

    @Override
    public int getCount() {
        return spacecrafts.size();
    }

    @Override
    public Object getItem(int i) {
        return spacecrafts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView img = view == null ? new ImageView(c) : (ImageView) view;
        img.setLayoutParams(new AbsListView.LayoutParams(200, 200));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The uri's path is read as a file path, as for the Uri.fromFile uris the forms build; the
        // full image is decoded each time the cell is drawn.
        img.setImageBitmap(BitmapFactory.decodeFile(spacecrafts.get(i).getUri().getPath()));
        return img;
    }

    /**
     * Returns the adapter's own list, not a copy; UpdateData sends up to its first five entries.
     */
    public ArrayList<T> getPhoto() {
        return spacecrafts;
    }
}
