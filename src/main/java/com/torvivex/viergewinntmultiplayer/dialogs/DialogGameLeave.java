/*
 * A yes/no dialog for leaving the game: init inflates the layout, wires both buttons and hands the
 * view to addLayout. Both buttons call close(); only yes then calls the listener's yes(), and only
 * when a listener is set.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

/**
 * Asks whether to leave the game; yes closes the dialog and tells the listener, no only closes it.
 */
public class DialogGameLeave extends MyDialogFragment {

	public interface onLeaveClickListener {
		void yes();
	}

	onLeaveClickListener _listener;

	/**
	 * The empty constructor leaves _listener null, so a dialog built this way only closes on yes
	 * and tells no one.
	 */
	public DialogGameLeave() {
	}

	public DialogGameLeave(String title, onLeaveClickListener listener) {
		super(title);
		_listener = listener;
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_leave_game, null);
		((MyButton) v.findViewById(R.id.leave_bt_yes)).setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				close();
				if (_listener != null)
					_listener.yes();
			}
		});
		((MyButton) v.findViewById(R.id.leave_bt_no)).setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				close();
			}
		});
		addLayout(v, null);
	}
}
