/*
 * A dialog that switches the app to another existing account. The user enters a name and a
 * password; the password is hashed and sent in a login request. On an "ok" result the returned
 * user data becomes the current user and is saved, and its name goes to the lobby through
 * onChangeNick before the dialog closes. Errors and results other than ok only show a toast and
 * leave the dialog open.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.ILobbyActions;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.LoginUserRequest;
import de.dalmelor.martin.gameapi.user.HashPassword;
import de.dalmelor.martin.gameapi.user.User;
import de.dalmelor.martin.gameapi.user.UserManager;

public class DialogChangeAccount extends MyDialogFragment {
    EditText _etUsername, _etPw;
    ILobbyActions _actions;

    String userOldPW;
    boolean isFirstTimePW;

    /**
     * Leaves _actions null; the two-argument constructor is the one that supplies the lobby
     * callback.
     */
    public DialogChangeAccount() {
        super();
    }

    public DialogChangeAccount(String title, ILobbyActions actions) {
        super(title);
        _actions = actions;
    }

    @Override
    public void init(LayoutInflater inflater) {

        View v = inflater.inflate(R.layout.dialog_change_account, null);

        _etPw = v.findViewById(R.id.change_acc_pw);
        _etUsername = v.findViewById(R.id.change_acc_username);

        ViewMenuButton btOK = v.findViewById(R.id.change_acc_bt_ok);
        btOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on the first touch of a press and consumes it; other touch actions return
                // false and are passed on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    changeAccount();
                    return true;
                } else return false;
            }
        });

        addLayout(v, null);
    }

    private void changeAccount() {

        String username = _etUsername.getText().toString();
        String pw = _etPw.getText().toString();

        // Both fields must be non-empty, and whitespace counts because neither value is trimmed.
        if (username.length() == 0 || pw.length() == 0) {
            Toast.makeText(getActivity(), getRes().getString(R.string.please_fill), Toast.LENGTH_SHORT).show();
            return;
        } else {
            HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(getActivity(), getRes().getString(R.string.change_account_error), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponseReceived(ServerResponse r) {
                    // The result is compared to "ok" ignoring case, so "OK" also succeeds; any
                    // other value is treated as a failure.
                    if (r.getStatus().getResult().equalsIgnoreCase("ok")) {

                        // The whole current user is replaced with the login response's data and
                        // then saved, not merely its name.
                        User u = new User(r.getResponse().getLoginResponse().getUserData());
                        UserManager.getInstance().setCurrentUser(u);
                        UserManager.getInstance().save(getActivity());
                        Toast.makeText(getActivity(), getRes().getString(R.string.change_account_ok), Toast.LENGTH_SHORT).show();

                        _actions.onChangeNick(u.getUserData().getUserName());
                        close();

                    } else {
                        Toast.makeText(getActivity(), getRes().getString(R.string.change_account_error), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onErrorMessage(String s) {

                    // Shows the generic error followed by the server's message on a new line.
                    Toast.makeText(getActivity(), getRes().getString(R.string.change_account_error) + "\n" + s, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onResponseReceived(String s) {

                }

            };

            // Only the hashed password is sent, and the request carries the auth of the user
            // currently held by UserManager.
            LoginUserRequest loginUser = new LoginUserRequest(username, HashPassword.getHashPassword(pw));
            ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), loginUser), listener, null);
        }
    }

}
