/*
 * A bare platform DialogFragment that only inflates its layout; it has no title, buttons or
 * listeners, so whoever shows it must also dismiss it.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvivex.viergewinntmultiplayer.R;

/**
 * Shown while an ad loads.
 */
public class DialogLoadingAdd extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_loading_add, container, false);
	}
}
