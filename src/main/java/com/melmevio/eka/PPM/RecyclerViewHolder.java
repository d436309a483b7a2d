/*
 * Caches one row's checkbox, description text and remark field, looked up once by id so binding
 * does not search the view tree again. The remark box gets a scrolling movement method so long
 * remarks scroll inside it.
 */
package com.melmevio.eka.PPM;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevio.eka.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        TextView editdesc;
        EditText editremark;
        CheckBox chkbox;
        public RecyclerViewHolder(View itemview) {
            super(itemview);
            chkbox=itemview.findViewById(R.id.chkbx);
            editdesc=itemview.findViewById(R.id.edtdesc);
            editremark=itemview.findViewById(R.id.edtrmrk);

            editremark.setMovementMethod(new ScrollingMovementMethod());
        }
    }
