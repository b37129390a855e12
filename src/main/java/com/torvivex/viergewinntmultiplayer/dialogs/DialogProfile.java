/*
 * Builds one profile dialog for any player and picks one of two button panels by comparing the
 * shown user's id with the logged-in user's id. On the own panel, each button goes through
 * openOnClick, which closes this dialog and shows a follow-up dialog through DialogHelper. The
 * foreign panel calls ILobbyActions to add or delete the friend or to invite, and closes the
 * dialog with each call. The user and the actions are set only by the three-argument constructor.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.torvivex.viergewinntmultiplayer.ILobbyActions;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.ViewHelper;

import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * A player's name, points, rank and flag. For the current user it offers to change nick, password
 * and account and to see the last games; for another user to add or delete the friend and to invite.
 */
public class DialogProfile extends MyDialogFragment {
	UserData _user;
	ILobbyActions _actions;

	public DialogProfile() {
	}

	public DialogProfile(String title, UserData user, ILobbyActions actions) {
		super(title);
		_user = user;
		_actions = actions;
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_profile, null);
		((MyTextView) v.findViewById(R.id.profile_mtv_name)).setText(_user.getUserName());
		((MyTextView) v.findViewById(R.id.profile_mtv_actual_rank)).setText(getRes().getString(R.string.actual_rank) + " "
				+ _user.getGlobalRank() + " - " + getRes().getString(R.string.points_pp, ViewHelper.getLocPoints(getActivity(), _user.getScore())));
		((ImageView) v.findViewById(R.id.profile_iv_flag)).setImageResource(ViewHelper.getCCRes(getActivity(), _user.getCountryCode()));
		((ImageView) v.findViewById(R.id.profile_iv_rank)).setImageResource(ViewHelper.getRankRes(getActivity(), _user.getRank()));

		// The current user must be logged in here, since its data is read without a check.
		boolean own = _user.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserData().getUserId());
		v.findViewById(R.id.profile_ll_own).setVisibility(own ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.profile_ll_foreign).setVisibility(own ? View.GONE : View.VISIBLE);
		if (own) {
			// All four follow-up dialogs are built now, when the profile opens, not when a button
			// is pressed.
			openOnClick(v, R.id.profile_mbt_change_nick, new DialogChangeNick(getRes().getString(R.string.change_nick), _actions), DialogHelper.TAG_CHANGE_NICK);
			openOnClick(v, R.id.profile_mbt_change_pw, new DialogChangePassword(getRes().getString(R.string.change_pw)), DialogHelper.TAG_CHANGE_PASSWORD);
			openOnClick(v, R.id.profile_mbt_change_account, new DialogChangeAccount(getRes().getString(R.string.change_account), _actions), DialogHelper.TAG_CHANGE_ACCOUNT);
			openOnClick(v, R.id.profile_mbt_last_games, new DialogGameHistory(getRes().getString(R.string.last_games), _user), DialogHelper.TAG_GAMEHISTORY);
		} else {
			MyButton friend = v.findViewById(R.id.profile_mbt_olast_add);
			// The label is set once here, while the click reads isFriend() again when it is
			// pressed.
			friend.setText(_user.isFriend() ? R.string.delete_as_friend : R.string.add_as_friend);
			friend.setOnClick(new MyButton.OnClick() {
				@Override
				public void clicked() {
					// The menu adds a friend by name and deletes one by id.
					if (_user.isFriend())
						_actions.ondeleteFriend(_user.getUserId());
					else
						_actions.onAddFriend(_user.getUserName());
					close();
				}
			});
			((MyButton) v.findViewById(R.id.profile_mbt_challange)).setOnClick(new MyButton.OnClick() {
				@Override
				public void clicked() {
					// Closes before the invite is sent, whereas the friend button calls the action
					// first and closes after it.
					close();
					_actions.onInviteUser(_user.getUserId());
				}
			});
		}
		addLayout(v, null);
	}

	/**
	 * The button closes this profile and opens the dialog in its place.
	 */
	private void openOnClick(View v, int buttonId, final MyDialogFragment dialog, final String tag) {
		((MyButton) v.findViewById(buttonId)).setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				// The activity is read before close(), because a removed fragment may no longer
				// return its activity to pass to showDialog.
				FragmentActivity activity = getActivity();
				close();
				DialogHelper.showDialog(dialog, activity, tag);
			}
		});
	}
}
