/*
 * init inflates dialog_game_info, fills each view from _opponent through ViewHelper, and hands the
 * view to addLayout. It needs the opponent given to the two-argument constructor.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.ViewHelper;

import de.dalmelor.martin.gameapi.user.UserData;

/**
 * The opponent of a new online game: name, points, rank, flag, and the points that a victory or a
 * defeat against this opponent brings. The start button closes it.
 */
public class DialogGameInfo extends MyDialogFragment {
	/**
	 * The opponent shown; the no-argument constructor leaves it null.
	 */
	UserData _opponent;

	public DialogGameInfo() {
	}

	public DialogGameInfo(String title, UserData opponent) {
		super(title);
		_opponent = opponent;
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_game_info, null);
		((MyTextView) v.findViewById(R.id.oppinfo_mtv_name)).setText(_opponent.getUserName());
		((MyTextView) v.findViewById(R.id.oppinfo_mtv_points)).setText(getRes().getString(R.string.points_pp, ViewHelper.getLocPoints(getActivity(), _opponent.getScore())));
		((ImageView) v.findViewById(R.id.oppinfo_iv_flag)).setImageResource(ViewHelper.getCCRes(getActivity(), _opponent.getCountryCode()));
		((ImageView) v.findViewById(R.id.oppinfo_iv_rank)).setImageResource(ViewHelper.getRankRes(getActivity(), _opponent.getRank()));
		// Victory and defeat points both go through the same ViewHelper call, fed by getScoreWin
		// and getScoreLoose.
		ViewHelper.generateTextViewPoints(getActivity(), (MyTextView) v.findViewById(R.id.oppinfo_mtv_victory_points), _opponent.getScoreWin());
		ViewHelper.generateTextViewPoints(getActivity(), (MyTextView) v.findViewById(R.id.oppinfo_mtv_defeat_points), _opponent.getScoreLoose());
		((MyButton) v.findViewById(R.id.oppinfo_mybt_start)).setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				// The start button does nothing here but close the dialog.
				close();
			}
		});
		addLayout(v, null);
	}
}
