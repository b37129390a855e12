/*
 * Shows the current user's friends and lets them add a friend by user name. init looks up the
 * views and calls loadFriendList. That method requests the friend list and either fills the
 * ListView through AdapterFriends or shows the no-friends text; both paths then call showViews to
 * swap the loading indicator for the name input. searchAndAddFriend sends an add-friend request
 * for the typed name and reloads the list when the server reports OK. Tapping a friend closes this
 * dialog and opens a DialogProfile for that user, passing on the ILobbyActions from the
 * constructor. Every callback that shows a toast first checks isAdded.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.ILobbyActions;
import com.torvivex.viergewinntmultiplayer.MyLogger;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.LoadingView;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

import java.util.ArrayList;

public class DialogFriendList extends MyDialogFragment {

    ListView _lvFriends;
    LoadingView _loading;
    MyTextView _noFreinds;

    EditText _userName;
    MyButton _send;
    /**
     * Fetched once in init and used only by the send button to hide the keyboard.
     */
    InputMethodManager imm;

    /**
     * Not used here directly, only passed to each DialogProfile opened from the list.
     */
    ILobbyActions _actions;

    View v;

    public DialogFriendList() {

    }

    public DialogFriendList(String title, ILobbyActions actions) {
        super(title);
        this._actions = actions;
    }

    @Override
    public void init(LayoutInflater l) {
        v = l.inflate(R.layout.dialog_friendlist, null);
        _lvFriends = v.findViewById(R.id.friendlist_lv_list);
        _loading = v.findViewById(R.id.friendlist_loading);
        _noFreinds = v.findViewById(R.id.friendlist_no_friends);
        _send = v.findViewById(R.id.friendlist_mbt_send);
        _userName = v.findViewById(R.id.friendlist_et_username);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The list request starts before the listeners below are attached. Its reply comes back
        // asynchronously, so the order does not matter to the user.
        loadFriendList();


        _send.setOnClick(new MyButton.OnClick() {
            @Override
            public void clicked() {
                DialogFriendList.this.imm.hideSoftInputFromWindow(_userName.getWindowToken(), 0);
                DialogFriendList.this.searchAndAddFriend();
            }
        });

        // The keyboard's search action also triggers an add. Unlike the send button, this path
        // does not hide the keyboard first.
        _userName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAndAddFriend();
                    return true;
                }
                return false;
            }
        });

        addLayout(v, null);
    }

    /**
     * Click handler handed to AdapterFriends. It closes this dialog and shows the profile under
     * TAG_PROFILE_CURRENT, so DialogHelper replaces any profile dialog already shown with that
     * tag.
     */
    AdapterFriends.onFriendClicked clicky = new AdapterFriends.onFriendClicked() {
        @Override
        public void freind(UserData user) {

            DialogFriendList.this.close();
            DialogHelper.showDialog(new DialogProfile(getRes().getString(R.string.bt_settings_profile), user, _actions), DialogFriendList.this.getActivity(), DialogHelper.TAG_PROFILE_CURRENT);
        }
    };

    private void loadFriendList() {
        // Because a successful add calls loadFriendList again, this line also clears the typed
        // name after each added friend.
        _userName.setText("");


        HttpPostRequest.HttpPostRequestListener friendListener = new HttpPostRequest.HttpPostRequestListener() {

            @Override
            public void onResponseReceived(String result) {
            }

            @Override
            public void onErrorMessage(String errorText) {
            }

            @Override
            public void onError(Exception e) {
                if (!isAdded()) return;
                Toast.makeText(
                        getActivity(),
                        getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onResponseReceived(ServerResponse result) {

                ArrayList<UserData> data = result.getResponse().getGetFriendsResponse().getFriendList();
                // The two checks are complementary, so exactly one of the two blocks runs for any
                // reply.
                if (data != null && data.size() > 0) {
                    // If building the adapter throws, the exception is dropped, showViews is
                    // skipped, and the loading view stays on screen.
                    try {
                        if (_lvFriends != null) {
                            AdapterFriends f = new AdapterFriends(getActivity(),
                                    R.layout.cell_friend_list, data, clicky);
                            _lvFriends.setAdapter(f);
                            _lvFriends.invalidate();
                            _noFreinds.setVisibility(View.GONE);

                            showViews();
                        }
                    } catch (Exception e) {

                    }
                }

                // A null or empty list shows the no-friends text and still reveals the input, so
                // the user can add a first friend.
                if (data == null || data.size() == 0) {

                    _noFreinds.setVisibility(View.VISIBLE);
                    showViews();
                }

            }
        };

        ServerRequest.doRequest(ServerRequest.getFriendsRequest(UserManager.getInstance().getAuth()), friendListener, null);
    }


    private void searchAndAddFriend() {
        String userName = _userName.getText().toString();
        // An empty name gets a toast and returns without contacting the server.
        if (userName == null || userName.length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_name_given), Toast.LENGTH_SHORT).show();
            return;
        }

        HttpPostRequest.HttpPostRequestListener friendAddedListener = new HttpPostRequest.HttpPostRequestListener() {
            @Override
            public void onResponseReceived(String result) {
                MyLogger.LogEvent("ResponseRecieved");
            }

            @Override
            public void onErrorMessage(String errorText) {
                MyLogger.LogEvent(errorText);
                if (!isAdded()) return;
                // The server error "friend_not_found", in any letter case, maps to the no-player
                // message; every other error text maps to the network error.
                if (errorText.equalsIgnoreCase("friend_not_found")) {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.no_player_found),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                MyLogger.LogEvent(e.getMessage());
                if (!isAdded()) return;
                Toast.makeText(
                        getActivity(),
                        getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                MyLogger.LogEvent("Cancelled");
            }

            @Override
            public void onResponseReceived(ServerResponse result) {
                MyLogger.LogEvent("Response");
                // A dialog closed before the answer has nothing left to show it in.
                if (!isAdded()) return;
                // On an OK status the list is reloaded so the new friend appears. Any other status
                // is reported as no player found.
                if (result.getStatus().isOK()) {
                    loadFriendList();
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.addfreind_success),
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.no_player_found),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        //Add player
        MyLogger.LogEvent("Searching for player");

        ServerRequest.doRequest(ServerRequest.addFriendRequest(UserManager.getInstance().getAuth(), userName), friendAddedListener, null);
    }

    /**
     * Hides the loading indicator and shows the add-friend controls. Both the filled list and the
     * empty list end up here.
     */
    private void showViews() {
        _loading.setVisibility(View.GONE);

        _send.setVisibility(View.VISIBLE);
        _userName.setVisibility(View.VISIBLE);
    }
}
