/*
 * In-game menu with resume, leave, add-opponent-as-friend and sound toggle buttons. The
 * constructor's flags shape the layout: gameOver hides resume and relabels leave as back. A null
 * opponent leaves the add-friend button without a handler, and an opponent who is already a friend
 * disables it. Leave and add-friend first close the menu and then call the optional onMenuClick
 * listener. The sound button flips the setting stored through Settings and rewrites its own label.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

import de.dalmelor.martin.gameapi.user.UserData;

public class DialogGameMenu extends MyDialogFragment {
    onMenuClick _clickListener;
    MyButton _btBack, _btLeave, _btAddFriend, _btSound;
    /**
     * Set to this by both constructors; the resume handler closes the dialog through it.
     */
    DialogGameMenu _con;
    UserData _opponent;
    boolean _gameOver = false;

    public DialogGameMenu() {
        this._con = this;
    }

    public DialogGameMenu(String title, UserData user, onMenuClick click, boolean gameOver) {
        super(title);
        this._clickListener = click;
        this._con = this;
        this._opponent = user;
        this._gameOver = gameOver;
    }

    @Override
    public void init(LayoutInflater l) {
        View v = l.inflate(R.layout.dialog_game_menu, null);
        _btBack = v.findViewById(R.id.game_menu_back);
        if (_gameOver) _btBack.setVisibility(View.GONE);

        _btLeave = v.findViewById(R.id.game_menu_quit);
        // After the game ends, the leave button only takes the user back, so it gets that label
        // while keeping the same leave callback.
        if (_gameOver) _btLeave.setText(getRes().getString(R.string.bt_back));
        _btAddFriend = v.findViewById(R.id.game_menu_add_freind);
        _btSound = v.findViewById(R.id.game_menu_sound);
        refershSoundButton();

        _btSound.setOnClick(new MyButton.OnClick() {
            @Override
            public void clicked() {
                Settings.setSoundActivated(getActivity(), !Settings.isSoundActivated(getActivity()));
                refershSoundButton();
            }
        });

        _btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                _con.close();
            }
        });

        _btLeave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
                // The listener is null when the no-argument constructor was used; the menu then
                // only closes.
                if (_clickListener != null) {
                    _clickListener.leave();
                }
            }
        });

        if (_opponent != null) {
            if (_opponent.isFriend()) {
                _btAddFriend.myDisable();
            } else {
                _btAddFriend.setOnClick(new MyButton.OnClick() {
                    @Override
                    public void clicked() {
                        close();
                        if (_clickListener != null) {
                            _clickListener.addFriend();
                        }
                    }
                });
            }
        }
        addLayout(v, null);
    }

    /**
     * Implemented by the screen that opens the menu. Each method is called after the menu has
     * already been closed.
     */
    public interface onMenuClick {
        void leave();

        void addFriend();
    }

    /**
     * Fills the settings_sound format string with the on or off text for the current setting. It
     * is called in init and again after each toggle.
     */
    public void refershSoundButton() {
        _btSound.setText(getResources()
                .getString(
                        R.string.settings_sound,
                        (Settings.isSoundActivated(getActivity()) ? getRes()
                                .getString(R.string.on) : getRes().getString(
                                R.string.off))));
    }
}
