package com.torvivex.viergewinntmultiplayer.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogSupport {

	/**
	 * A plain question: the positive button runs the listener, the negative one only closes.
	 */
	public static void showDialog(Activity activity, String title, String message, String positive, String negative,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(positive, listener)
				.setNegativeButton(negative, null).show();
	}
}
