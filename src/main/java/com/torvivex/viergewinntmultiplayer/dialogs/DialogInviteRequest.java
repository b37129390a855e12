/*
 * Shows who sends an invitation (name, points, flag and rank image) and leaves the answer to the
 * caller. init reads the fields set by the four-argument constructor, formats the points through
 * ViewHelper and passes the two callbacks to the buttons unchanged, so the dialog itself never
 * closes on yes or no.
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
 * Tells who invites the user to a game; yes and no go to the given callbacks, which close the
 * dialog.
 */
public class DialogInviteRequest extends MyDialogFragment {
	UserData _user;
	MyButton.OnClick _yes, _no;

	/**
	 * init reads _user without a check, and only the four-argument constructor sets it.
	 */
	public DialogInviteRequest() {
	}

	public DialogInviteRequest(String title, UserData user, MyButton.OnClick yes, MyButton.OnClick no) {
		super(title);
		_user = user;
		_yes = yes;
		_no = no;
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_invite_request, null);
		((MyTextView) v.findViewById(R.id.invite_mtv_name)).setText(_user.getUserName());
		((MyTextView) v.findViewById(R.id.invite_mtv_actual_rank)).setText(getRes().getString(R.string.points_pp,
				ViewHelper.getLocPoints(getActivity(), _user.getScore())));
		((ImageView) v.findViewById(R.id.invite_iv_flag)).setImageResource(ViewHelper.getCCRes(getActivity(), _user.getCountryCode()));
		((ImageView) v.findViewById(R.id.invite_iv_rank)).setImageResource(ViewHelper.getRankRes(getActivity(), _user.getRank()));
		((MyButton) v.findViewById(R.id.invite_mbt_yes)).setOnClick(_yes);
		((MyButton) v.findViewById(R.id.invite_mbt_no)).setOnClick(_no);
		addLayout(v, null);
	}
}
