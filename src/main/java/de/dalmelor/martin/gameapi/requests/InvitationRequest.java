package de.dalmelor.martin.gameapi.requests;

/**
 * Invites the user with this id to a game; asked again, it tells whether the user accepted.
 */
public class InvitationRequest {

    private String userId;

    public InvitationRequest(String userId) {
        this.userId = userId;
    }
}
