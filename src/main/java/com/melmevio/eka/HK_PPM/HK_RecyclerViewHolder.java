package com.melmevio.eka.HK_PPM;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevio.eka.PPM.RecyclerViewHolder;
import com.melmevio.eka.R;

/**
 * The checklist row views HK_PPMRecyclerAdapter binds. RecyclerViewHolder finds them and makes the
 * remark scroll, but its fields are visible only in its own package, so they are looked up here
 * once more.
 */
public class HK_RecyclerViewHolder extends RecyclerViewHolder {
    TextView editdesc;
    EditText editremark;
    CheckBox chkbox;

    public HK_RecyclerViewHolder(View itemview) {
        super(itemview);
        chkbox = itemview.findViewById(R.id.chkbx);
        editdesc = itemview.findViewById(R.id.edtdesc);
        editremark = itemview.findViewById(R.id.edtrmrk);
    }
}
