package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.R;

/**
 * Images and texts for a player's data.
 */
public class ViewHelper {

	/**
	 * The flag of the country code, flag_none when there is none.
	 */
	public static int getCCRes(Context context, String countryCode) {
		int id = countryCode == null ? 0 : context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(), "drawable", context.getPackageName());
		return id == 0 ? R.drawable.flag_none : id;
	}

	/**
	 * The image of the rank with this number; rank 1 when there is none.
	 */
	public static int getRankRes(Context context, String rank) {
		int id = rank == null ? 0 : context.getResources().getIdentifier("rank" + rank, "drawable", context.getPackageName());
		return id == 0 ? R.drawable.rank1 : id;
	}

	/**
	 * The points in the user's locale, without decimals.
	 */
	public static String getLocPoints(Context context, String score) {
		return com.torvivex.viergewinntmultiplayer.helper.ViewHelper.formatDouble(0, 0, score);
	}

	/**
	 * The player's state ("online", "playing", "offline") in its colour.
	 */
	public static void generateStatusTextView(Context context, TextView textView, String status) {
		textView.setText(status);
		int color = "online".equalsIgnoreCase(status) ? R.color.text_green
				: "playing".equalsIgnoreCase(status) ? R.color.text_orange : R.color.text_red;
		textView.setTextColor(context.getResources().getColor(color));
	}

	/**
	 * Points won in green with a plus, points lost in red.
	 */
	public static void generateTextViewPoints(Context context, TextView textView, String score) {
		double points = 0;
		try {
			points = Double.parseDouble(score);
		} catch (Exception e) {
		}
		String text = com.torvivex.viergewinntmultiplayer.helper.ViewHelper.formatDouble(0, 1, points);
		textView.setText(points > 0 ? "+" + text : text);
		textView.setTextColor(context.getResources().getColor(points < 0 ? R.color.text_red : R.color.text_green));
	}
}
