/*
 * Fetches the rank list when init runs and shows it in an AdapterRank, which reports a tapped
 * player back through the clicked field. The listener hides the loading view and sets the adapter
 * only while the fragment is still added. Both error callbacks end in one network error toast. A
 * tap builds a DialogProfile with the stored actions, closes this list and shows the profile under
 * TAG_PROFILE_CURRENT.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torvivex.viergewinntmultiplayer.ILobbyActions;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.LoadingView;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetRankListRequest;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * The players ordered by points, as the server lists them. A tap on a player replaces this dialog
 * with that player's profile.
 */
public class DialogRankList extends MyDialogFragment {
	ILobbyActions _actions;
	ListView _lvRank;
	LoadingView _loading;

	public DialogRankList() {
	}

	public DialogRankList(String title, ILobbyActions actions) {
		super(title);
		_actions = actions;
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_ranklist, null);
		_lvRank = v.findViewById(R.id.ranklist_lv_list);
		_loading = v.findViewById(R.id.ranklist_loading);
		ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new GetRankListRequest()),
				new HttpPostRequest.HttpPostRequestListener() {
					@Override
					public void onResponseReceived(String result) {
					}

					@Override
					public void onResponseReceived(ServerResponse response) {
						// The answer may come after the dialog was closed.
						if (!isAdded())
							return;
						_loading.setVisibility(View.GONE);
						_lvRank.setAdapter(new AdapterRank(getActivity(), R.layout.cell_rank_list,
								response.getResponse().getGetRankListResponse(), clicked));
					}

					@Override
					public void onErrorMessage(String errorMessage) {
						onError(null);
					}

					@Override
					public void onError(Exception e) {
						if (isAdded())
							Toast.makeText(getActivity(), getRes().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancelled() {
					}
				}, null);
		addLayout(v, null);
	}

	/**
	 * Field initialisers run in the constructor, before init, so clicked is already set when the
	 * answer arrives and is handed to the adapter.
	 */
	AdapterRank.onContinueCicked clicked = new AdapterRank.onContinueCicked() {
		@Override
		public void continueAt(UserData user) {
			DialogProfile profile = new DialogProfile(getRes().getString(R.string.bt_settings_profile), user, _actions);
			// Read before close(), because a removed fragment may no longer have its activity to
			// pass to showDialog.
			FragmentActivity activity = getActivity();
			close();
			DialogHelper.showDialog(profile, activity, DialogHelper.TAG_PROFILE_CURRENT);
		}
	};
}
