/*
 * A TextView that applies the app's typeface from Settings and a dark drop shadow in every
 * constructor, so it looks the same whether it is built in code or from XML.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;

public class MyTextView extends TextView{

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setType(context);
		
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setType(context);
		
	}

	public MyTextView(Context context) {
		super(context);
		
		setType(context);
		
	}
	
	private void setType(Context context) {
		
		setTypeface(Settings.getTypeface(getContext()));
		
		// Shadow radius 1.5, offset 5 px to the right and 5 px down.
		setShadowLayer((float) 1.5, 5, 5, getContext().getResources().getColor(R.color.black_shadow));

	}

	
}
