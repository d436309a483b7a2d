/*
 * TextView that applies a typeface loaded from the app's assets, named either by the customFont
 * layout attribute or by a later setCustomFont call.
 */
package com.melmevio.eka;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFontStyle extends TextView {

	public TextFontStyle(Context context) {
		// Built from code, no attributes are read, so the default typeface stays until
		// setCustomFont is called.
		super(context);
	}
	public TextFontStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public TextFontStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}
	
	private void setCustomFont(Context ctx, AttributeSet attrs) {
	    TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextFontStyle);
	    String customFont = typedArray.getString(R.styleable.TextFontStyle_customFont);
	    setCustomFont(ctx, customFont);
	    typedArray.recycle();
	}

	/**
	 * If createFromAsset throws, for example for a missing or null asset name, the current
	 * typeface is kept and false is returned.
	 */
	public boolean setCustomFont(Context ctx, String asset) {
	    Typeface typeface;
	    try {
	        typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
	    } catch (Exception e) {
	        return false;
	    }

	    setTypeface(typeface);
	    return true;
	}
}
