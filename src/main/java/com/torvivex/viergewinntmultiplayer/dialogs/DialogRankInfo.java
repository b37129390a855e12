/*
 * Requests the rank table from the server as soon as init runs and fills the list when the answer
 * comes. The loading view stays visible until a successful answer, which goes into an
 * AdapterRankInfo with the cell_rank_info layout. Both error callbacks end in the same toast, and
 * a cancellation or the raw string changes nothing.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.LoadingView;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetRankInfoRequest;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * The point range of each rank, as the server sets the ranks.
 */
public class DialogRankInfo extends MyDialogFragment {
	ListView _lvRanks;
	LoadingView _loading;

	public DialogRankInfo() {
	}

	public DialogRankInfo(String title) {
		super(title);
	}

	@Override
	public void init(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_rankinfo, null);
		_lvRanks = v.findViewById(R.id.rankinfo_lv_list);
		_loading = v.findViewById(R.id.rankinfo_loading);
		// No progress dialog is passed, so the LoadingView in the layout is the only sign of
		// waiting.
		ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new GetRankInfoRequest()),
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
						_lvRanks.setAdapter(new AdapterRankInfo(getActivity(), R.layout.cell_rank_info,
								response.getResponse().getGetRankInfoResponse()));
					}

					@Override
					public void onErrorMessage(String errorMessage) {
						// The server's message is not shown; it gets the same network error toast
						// as a failed request.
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
}
