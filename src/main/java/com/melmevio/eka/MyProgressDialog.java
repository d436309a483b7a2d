/*
 * A ProgressDialog whose only change is that it is always created with the NewDialog style.
 */
package com.melmevio.eka;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) 
	{
		   super(context, R.style.NewDialog);
		}
}
