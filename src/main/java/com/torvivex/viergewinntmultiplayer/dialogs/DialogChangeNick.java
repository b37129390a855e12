/*
 * A dialog for renaming the current user. The entered name is trimmed and checked for emptiness
 * and a minimum length. It is then sent as a SetNameRequest while a loading view is shown. On an
 * "ok" result the name is stored locally and saved, the dialog closes, the lobby is notified and
 * the profile dialog is opened again with the updated data. Errors show a toast and keep the
 * dialog open.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.ILobbyActions;
import com.torvivex.viergewinntmultiplayer.MyLogger;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.LoadingView;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.SetNameRequest;
import de.dalmelor.martin.gameapi.user.UserManager;

public class DialogChangeNick extends MyDialogFragment {
    EditText _newNick;
    LoadingView _loading;

    /**
     * The minimum length is counted after trimming: "ab " becomes "ab", which has two characters
     * and is rejected as too short.
     */
    private int MINLENGTH = 3;

    private ILobbyActions _actions;

    public DialogChangeNick() {
        super();
    }

    /**
     * The lobby callback passed here is also handed on to the profile dialog that opens after a
     * successful rename.
     */
    public DialogChangeNick(String title, ILobbyActions actions) {
        super(title);
        _actions = actions;
    }

    @Override
    public void init(LayoutInflater inflater) {

        View v = inflater.inflate(R.layout.dialog_change_nick, null);

        _newNick = v.findViewById(R.id.change_nick_username);
        // The current name goes only into the hint, not into the field's text.
        String dInfo = getRes().getString(R.string.new_nick, UserManager.getInstance().getCurrentUser().getUserData().getUserName());
        _newNick.setHint(dInfo);
        _loading = v.findViewById(R.id.change_nick_loading);
        // INVISIBLE, not GONE, keeps the spinner's space in the layout, so showing it later does
        // not shift the other views.
        _loading.setVisibility(View.INVISIBLE);

        ViewMenuButton btOK = v.findViewById(R.id.change_nick_bt_ok);
        btOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The keyboard is hidden first. Any failure there, for example when the
                    // fragment has no activity, is ignored so that the rename still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(_newNick.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    changeNick();
                    return true;
                } else return false;
            }
        });

        addLayout(v, null);
    }

    private void changeNick() {

        final String newNick = _newNick.getText().toString().trim();
        // Emptiness is checked before length, so a blank entry gets the please_fill message rather
        // than the too-short one.
        if (newNick.length() == 0) {
            Toast.makeText(getActivity(), getRes().getString(R.string.please_fill), Toast.LENGTH_SHORT).show();
            return;
        } else if (newNick.length() < MINLENGTH) {
            Toast.makeText(getActivity(), getRes().getString(R.string.change_nick_to_short), Toast.LENGTH_SHORT).show();
            return;
        } else {

            // The spinner is hidden again once the request has ended, with an answer or an error.
            _loading.setVisibility(View.VISIBLE);
            ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(),
                            new SetNameRequest(newNick)),
                    new HttpPostRequest.HttpPostRequestListener() {
                        @Override
                        public void onError(Exception e) {
                            _loading.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity(), getResources().getString(R.string.change_nick_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseReceived(ServerResponse r) {

                            _loading.setVisibility(View.INVISIBLE);
                            // Logs the raw result and message for every response, whether or not
                            // it succeeded.
                            MyLogger.LogEvent("" + r.getStatus().getResult() + "   m: " + r.getStatus().getMessage());
                            if (r.getStatus().getResult().equalsIgnoreCase("ok")) {
                                // The local name changes only after the server has accepted it,
                                // and is then saved through UserManager.
                                UserManager.getInstance().getCurrentUser().getUserData().setUserName(newNick);
                                UserManager.getInstance().save(getActivity());
                                Toast.makeText(getActivity(), getResources().getString(R.string.change_nick_ok), Toast.LENGTH_SHORT).show();
                                // The order here is: close this dialog, notify the lobby of the
                                // new name, then open the profile dialog built from the updated
                                // user data under TAG_PROFILE_CURRENT.
                                close();
                                _actions.onChangeNick(newNick);
                                DialogHelper.showDialog(new DialogProfile(getResources().getString(R.string.bt_settings_profile), UserManager.getInstance().getCurrentUser().getUserData(), _actions), getActivity(), DialogHelper.TAG_PROFILE_CURRENT);

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.change_nick_error), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onErrorMessage(String s) {
                            _loading.setVisibility(View.INVISIBLE);
                            // Shows the generic error followed by the server's message on a new
                            // line.
                            Toast.makeText(getActivity(), getResources().getString(R.string.change_nick_error) + "\n" + s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onResponseReceived(String s) {

                        }

                    }, null);
        }
    }

}
