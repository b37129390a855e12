/*
 * Fetches the match history of the user given to the constructor and shows it through
 * AdapterGameHistory. init sends the request with the user's id parsed as an int and passes the
 * view to addLayout straight away. The reply arrives later and either fills the list or appends a
 * no-games text. Of the listener's callbacks, only the ServerResponse one changes the UI; the
 * others only log.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

import java.util.ArrayList;

public class DialogGameHistory extends MyDialogFragment {

    ListView _lvGames;
    /**
     * The user whose history is listed. It must be set, since init parses its id; the no-argument
     * constructor leaves it null.
     */
    UserData _user;
    View v;
    public DialogGameHistory() {
    }

    public DialogGameHistory(String title, UserData user) {
        super(title);
        _user = user;
    }

    @Override
    public void init(LayoutInflater l) {
        v = l.inflate(R.layout.dialog_game_history, null);

        _lvGames = v.findViewById(R.id.lastgames_lv_list);
        HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.i("DialogGameHistory", "Response: " + result);
            }

            @Override
            public void onErrorMessage(String errorText) {
                Log.i("DialogGameHistory", "Error: " + errorText);
                Log.i("DialogGameHistory", Log.getStackTraceString(new Exception()));
            }

            @Override
            public void onError(Exception e) {
                Log.e("DialogGameHistory Error", e.toString());
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onResponseReceived(ServerResponse response) {
                Log.i("DialogGameHistory", "Response received " + response);
                try {
                    // A raw ArrayList is passed straight to AdapterGameHistory together with
                    // _user.
                    ArrayList games = response.getResponse().getGetGameHistoryResponse();

                    if (games != null && games.size() > 0) {
                        _lvGames.setAdapter(new AdapterGameHistory(getActivity(), R.layout.cell_game_history, games, _user));
                        _lvGames.invalidate();
                    }
                    // An empty history appends a centered white text view to the root view. The
                    // cast requires the root of dialog_game_history to be a LinearLayout.
                    if (games.size() == 0) {
                        MyTextView txt = new MyTextView(getActivity());
                        txt.setText("Keine Spiele vorhanden");
                        txt.setTextColor(getResources().getColor(R.color.white));
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        txt.setGravity(Gravity.CENTER);
                        txt.setLayoutParams(p);
                        ((LinearLayout) v).addView(txt);
                    }


                } catch (Exception e) {
                    // Any exception while reading or showing the reply is logged here and
                    // otherwise ignored.
                    Log.e("DialogGameHistory", "Error in DialogGameHistory");
                    e.printStackTrace();
                }
                // Runs whether or not the list was filled, so the dialog redraws in every case
                // that reaches this point.
                _lvGames.invalidate();
                InvalidateMe();
            }
        };

        // Integer.parseInt throws NumberFormatException for an id that is not a decimal int.
        // Because this line comes before addLayout, such an exception leaves init before the view
        // is added.
        ServerRequest.doRequest(ServerRequest.getGameHistoryRequest(UserManager.getInstance().getAuth(), Integer.parseInt(_user.getUserId())), listener, null);
        addLayout(v, null);
    }
}
