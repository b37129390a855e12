package de.dalmelor.martin.gameapi.requests;

/**
 * Removes the user with this id from the friends of the sender.
 */
public class DeleteFriendRequest {

    private int userId;

    public DeleteFriendRequest(int userId) {
        this.userId = userId;
    }
}
