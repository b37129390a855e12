package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;

import com.torvivex.viergewinntmultiplayer.R;

/**
 * Shown while the server looks for an opponent; closing it ends the search.
 */
public class DialogSearchGame extends MyDialogFragment {

	public DialogSearchGame() {
	}

	public DialogSearchGame(String title) {
		super(title);
	}

	@Override
	public void init(LayoutInflater inflater) {
		addLayout(inflater.inflate(R.layout.dialog_search_game, null), null);
	}
}
