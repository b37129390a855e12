/*
 * Static helpers for an activity's framework action bar: colors, title, back button, hiding, and
 * the screen width in inches. The title text view is found by looking up the platform's
 * action_bar_title id at runtime.
 */
package com.torvivex.viergewinntmultiplayer.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

public class ActionbarUndeprecateds {
	private final static String TAG = "ActionbarUndeprecateds";

	/**
	 * Constant true, so every branch guarded by it runs.
	 */
	public static boolean hasActionbar()
	{
		return true;
	}
	

	public static void setBackgroundColor(Activity a, int color)
	{
		a.getActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}
	
	
	/**
	 * @return Bildschirmbreite in Zoll
	 * 
	 */
	public static double getScreenWidth(Activity a)
	{
		{
		    DisplayMetrics dm = new DisplayMetrics();
		    a.getWindowManager().getDefaultDisplay().getMetrics(dm);

		    int widthPixels = dm.widthPixels;

		    // Pixels divided by dots per inch give inches, e.g. 1080 pixels at 480 dpi is 2.25.
		    double w = (double) widthPixels / dm.densityDpi;
		    return w;
		}
	}
	
	

	public static void setTextColor(Activity a, int color)
	{
		if (hasActionbar())
		{
			// getIdentifier returns 0 for an unknown name, so only a positive id is used; a
			// missing id or view ends in the error log.
			int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			if (id > 0)
			{
				TextView title = a.findViewById(id);
				if (title != null)
				{
					title.setTextColor(color);
					return;
				}
			}
			Log.e(TAG, "Something went wrong");
		}
	}
	
	/**
	 * Returns whatever findViewById gives, which can be null even with a valid id; only a
	 * non-positive id throws.
	 */
	public static TextView getTextView(Activity a) throws NullPointerException
	{
		if (hasActionbar())
		{
			int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			if (id > 0)
			{
				return a.findViewById(id);
			}
		}
		throw new NullPointerException("No Actionbar");
	}
	
	
	public static void hideActionBar(Activity a)
	{
		try
		{
			// requestFeature throws once content is set, and a null action bar also throws; both
			// are caught and ignored, leaving the bar as it was.
			a.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			a.getActionBar().hide();
		}
		catch(Exception ex)
		{
			
		}

	}
	
	public static void setBackBButtonActionbar(Activity a, boolean show)
	{
		a.getActionBar().setDisplayHomeAsUpEnabled(show);
	}
	
	/**
	 * Turns off the custom view and turns on the title and home icon, so the plain title text
	 * shows.
	 */
	public static void setTitle(Activity a, String title)
	{
		a.getActionBar().setDisplayShowCustomEnabled(false);
		a.getActionBar().setDisplayShowTitleEnabled(true);
		a.getActionBar().setDisplayShowHomeEnabled(true);
		a.getActionBar().setTitle(title);
	}
}
