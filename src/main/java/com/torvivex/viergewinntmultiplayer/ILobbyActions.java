package com.torvivex.viergewinntmultiplayer;

/**
 * What the lobby dialogs ask the menu to do.
 */
public interface ILobbyActions {

	void onInviteUser(String userID);

	void onAddFriend(String userID);

	void ondeleteFriend(String userID);

	void onChangeNick(String nick);
}
