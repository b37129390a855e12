/*
 * Lets the signed-in user replace their password. init builds the form from UserManager's current
 * user, and touching the OK button hides the keyboard and runs changePW. changePW checks the typed
 * old password against the stored value only when the user has already changed their password
 * once. It then requires both new entries to match, be non-empty and have at least MINLENGTH
 * characters, and only then sends the hash of the new password in a SetPasswordRequest. A server
 * status of "ok" updates the local user through UserManager and closes the dialog; any other
 * outcome shows an error toast.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.MyLogger;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.SetPasswordRequest;
import de.dalmelor.martin.gameapi.user.HashPassword;
import de.dalmelor.martin.gameapi.user.UserManager;

public class DialogChangePassword extends MyDialogFragment {

    EditText _newPW1, _newPW2, _oldPw;

    /**
     * Minimum length of the new password: with 5, "abcd" gets the too-short toast and "abcde" goes
     * on to the server request.
     */
    private int MINLENGTH = 5;
    boolean isFirstTimePW;
    /**
     * The current user's stored password as read in init; changePW compares the hash of the typed
     * old password against this captured value, not a fresh read.
     */
    String userOldPW;

    public DialogChangePassword() {
    }

    public DialogChangePassword(String title) {
        super(title);
    }

    @Override
    public void init(LayoutInflater inflat) {
        View v = inflat.inflate(R.layout.dialog_change_password, null);
        _oldPw = v.findViewById(R.id.change_pw_oldPw);
        _newPW1 = v.findViewById(R.id.change_pw_newPw1);
        _newPW2 = v.findViewById(R.id.change_pw_newPw2);

        boolean passwordChanged = UserManager.getInstance().getCurrentUser().isPasswordChanged();
        userOldPW = UserManager.getInstance().getCurrentUser().getUserData().getPassword();

        // A generated password has not been changed yet, so it is shown readable
        if (!passwordChanged) {
            // Plain TYPE_CLASS_TEXT with no password variation shows the characters. Prefilling
            // the field also means it is not empty, so the empty check in changePW passes without
            // the user typing anything there.
            _oldPw.setInputType(InputType.TYPE_CLASS_TEXT);
            _oldPw.setText(UserManager.getInstance().getCurrentUser().getUserData().getPassword());
        }

        ViewMenuButton _bt = v.findViewById(R.id.change_pw_bt_ok);
        _bt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN, so one tap starts one request; returning true consumes
                // that event, and every other action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Hiding the keyboard is best effort: any exception, for example when
                    // getActivity returns null, is swallowed so changePW still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(_newPW2
                                .getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    changePW();
                    return true;
                }
                return false;
            }
        });
        addLayout(v, null);
    }

    private void changePW() {
        String oldPw = _oldPw.getText().toString();
        String newPw1 = _newPW1.getText().toString();
        String newPw2 = _newPW2.getText().toString();

        // The old password is checked only once isPasswordChanged is true. For a password that was
        // never changed, the check is skipped and the prefilled field from init stands.
        if (UserManager.getInstance().getCurrentUser().isPasswordChanged() &&
                !userOldPW.equals(HashPassword.getHashPassword(oldPw))) {
            Toast.makeText(
                    getActivity(),
                    getRes().getString(
                            R.string.change_pw_wrong_old),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The mismatch check comes before the empty check. For example, new entries "" and "x"
        // produce the mismatch toast, not the please-fill one.
        if (!newPw1.equals(newPw2)) {
            Toast.makeText(
                    getActivity(),
                    getRes().getString(
                            R.string.change_pw_wrong_new),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (oldPw.length() == 0 || newPw1.length() == 0
                || newPw2.length() == 0) {

            Toast.makeText(getActivity(),
                    getRes().getString(R.string.please_fill),
                    Toast.LENGTH_SHORT).show();

        } else {
            // Checking newPw1 alone is enough, because reaching this branch means newPw2 equals
            // it.
            if (newPw1.length() < MINLENGTH) {
                Toast.makeText(getActivity(),
                        getRes().getString(R.string.pass_to_short),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only the hash of the new password travels to the server. The plain newPw1 is
                // handed to UserManager.changePassword only after the server answers "ok".
                ServerRequest.doRequest(
                        new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new SetPasswordRequest(
                                HashPassword.getHashPassword(newPw1))),
                        new HttpPostRequest.HttpPostRequestListener() {

                            @Override
                            public void onResponseReceived(String result) {

                            }

                            @Override
                            public void onError(Exception e) {
                                // The toast is shown only while the dialog is still visible; a
                                // dialog closed before the answer shows nothing.
                                if (isVisible()) {
                                    Toast.makeText(getActivity(),
                                            getRes().getString(
                                                    R.string.change_pw_error),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onResponseReceived(ServerResponse s) {
                                // Logs the server's result and message before deciding, so both
                                // outcomes leave a trace.
                                MyLogger.LogEvent(s.getStatus().getResult() + "   m: " + s.getStatus().getMessage());
                                // The result is compared case-insensitively, so "OK" and "ok" both
                                // count as success.
                                if (s.getStatus().getResult().equalsIgnoreCase("ok")) {
                                    // The local user is updated before the visibility check, so
                                    // the change is recorded even if the dialog is no longer
                                    // shown.
                                    UserManager.getInstance().changePassword(getActivity(), newPw1);
                                    if (isVisible()) {
                                        Toast.makeText(
                                                getActivity(),
                                                getResources().getString(
                                                        R.string.change_pw_ok),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // close is called on success whether or not the dialog is
                                    // visible; on failure the dialog stays open so the user can
                                    // try again.
                                    close();
                                } else {
                                    if (isVisible()) {
                                        Toast.makeText(
                                                getActivity(),
                                                getResources().getString(
                                                        R.string.change_pw_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onErrorMessage(String error) {
                                // The server's error text is appended below the generic message on
                                // a new line.
                                if (isVisible()) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.change_pw_error)
                                                    + "\n" + error,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
            }
        }
    }
}
