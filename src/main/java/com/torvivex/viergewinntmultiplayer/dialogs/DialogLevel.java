package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

/**
 * Lets the user choose the computer's level: a tap on easy, medium or hard stores it in Settings
 * and marks that row; OK closes the dialog.
 */
public class DialogLevel extends MyDialogFragment {

	/**
	 * The rows by level: Settings.LEVEL_EASY, LEVEL_MEDIUM and LEVEL_HARD are their indexes.
	 */
	private static final int[] ROWS = {R.id.level_ll_easy, R.id.level_ll_medium, R.id.level_ll_hard};

	private View _view;

	public DialogLevel() {
	}

	public DialogLevel(String title) {
		super(title);
	}

	@Override
	public void init(LayoutInflater inflater) {
		_view = inflater.inflate(R.layout.dialog_level, null);
		for (int i = 0; i < ROWS.length; i++) {
			final int level = i;
			_view.findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Settings.setLevel(getActivity(), level);
					showLevel();
				}
			});
		}
		showLevel();
		((MyButton) _view.findViewById(R.id.level_bt_ok)).setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				close();
			}
		});
		addLayout(_view, null);
	}

	private void showLevel() {
		for (int i = 0; i < ROWS.length; i++)
			_view.findViewById(ROWS[i]).setBackgroundColor(i == Settings.getLevel(getActivity()) ? getRes().getColor(R.color.highlight_color) : 0);
	}
}
