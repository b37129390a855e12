/*
 * Static helpers that set drawables, style the framework action bar from color strings, and format
 * numbers with the default locale. Color strings go through Color.parseColor, so they need a form
 * it accepts, such as "#RRGGBB". The string form of formatDouble parses the text and then uses the
 * numeric one.
 */
package com.torvivex.viergewinntmultiplayer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class ViewHelper {

	public static void setBackground(Context context, View view, int resId) {
		view.setBackground(context.getResources().getDrawable(resId));
	}

	public static void setImageSource(Context context, ImageView view, int resId) {
		view.setImageDrawable(context.getResources().getDrawable(resId));
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on an unknown color string.
	 */
	public static void setActionBarBackground(Activity a, String color) {
		a.getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(color)));
	}

	public static void setTitle(Activity a, String title) {
		a.getActionBar().setDisplayShowCustomEnabled(false);
		a.getActionBar().setDisplayShowTitleEnabled(true);
		a.getActionBar().setDisplayShowHomeEnabled(true);
		a.getActionBar().setTitle(title);
	}

	public static void setActionBarTextColor(Activity a, String color){
		// Same runtime lookup of the platform title view as in ActionbarUndeprecateds; nothing
		// happens when it is missing.
		int id = Resources.getSystem().getIdentifier("action_bar_title", "id",
				"android");
		if (id > 0){
			TextView title = a.findViewById(id);
			
			if (title != null)
				title.setTextColor(Color.parseColor(color));
		}
	}
	public static void setBackBButtonActionbar(Activity a, boolean show) {
		a.getActionBar().setDisplayHomeAsUpEnabled(show);
	}
	
	public static void setActionBarIconEnabled(Activity a, boolean enabled){
		a.getActionBar().setDisplayShowHomeEnabled(enabled);
	}
	
	
	/**
	 * min and max bound the fraction digits: with min 1 and max 2, 3.456 becomes "3.46" and 3.0
	 * becomes "3.0" under a locale that uses a dot.
	 */
	public static String formatDouble(int min, int max, double val)
	{
		NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
		format.setMaximumFractionDigits(max);
		format.setMinimumFractionDigits(min);
		return format.format(val);
	}
	public static String formatDouble(int min, int max, String val)
	{
		// Null and the empty string give an empty result.
		if (val == "" || val == null)
			return "";
		double valD = 0.0d;
		try
		{
		 valD = Double.parseDouble(val);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			return "";
		}
		return formatDouble(min, max, valD);
		
	}
}
