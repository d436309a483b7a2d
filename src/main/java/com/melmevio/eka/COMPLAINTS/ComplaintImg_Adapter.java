/*
 * Fills a grid with one image view per Complaint_Image. Each item's Base64 text is decoded to
 * bytes and then to a bitmap at the moment the grid asks for that item's view. The adapter keeps
 * the list it is given, so later changes to that list show once the grid redraws.
 */
package com.melmevio.eka.COMPLAINTS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The grid of a complaint's photos, each sent by the service as Base64 text.
 */
public class ComplaintImg_Adapter extends BaseAdapter {
    Context context;
    List<Complaint_Image> images;

    public ComplaintImg_Adapter(Context context, List<Complaint_Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view arrives still holding the previous item's picture, so every call sets
        // size, scale and bitmap again.
        ImageView img = convertView == null ? new ImageView(context) : (ImageView) convertView;
        img.setLayoutParams(new AbsListView.LayoutParams(300, 300));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decoding runs on every getView call, scrolling back included; BitmapFactory returns null
        // for bytes that are not an image, which leaves the cell blank.
        byte[] bytes = Base64.decode(images.get(position).getImage(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        img.setImageBitmap(bitmap);
        return img;
    }
}
