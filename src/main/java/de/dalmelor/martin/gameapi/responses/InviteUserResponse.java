package de.dalmelor.martin.gameapi.responses;

/**
 * foundMatch is "true" once the invited user accepted; invitationRejected is "true" once the user
 * rejected and null while there is no answer yet.
 */
public class InviteUserResponse {

    private String foundMatch;
    private Game game;
    private String invitationRejected;

    public String getFoundMatch() {
        return foundMatch;
    }

    public Game getGame() {
        return game;
    }

    public String getInvitationRejected() {
        return invitationRejected;
    }
}
