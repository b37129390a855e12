/*
 * Wraps the friend list; getFriendList hands out the stored list itself, not a copy.
 */
package de.dalmelor.martin.gameapi.responses;

import de.dalmelor.martin.gameapi.user.UserData;

import java.util.ArrayList;

public class GetFriendsResponse {

    private ArrayList<UserData> friendList;

    public ArrayList<UserData> getFriendList() {
        return friendList;
    }
}
