package de.dalmelor.martin.gameapi.requests;

/**
 * Adds the user with this name to the friends of the sender.
 */
public class AddFriendRequest {

    private String userName;

    public AddFriendRequest(String userName) {
        this.userName = userName;
    }
}
