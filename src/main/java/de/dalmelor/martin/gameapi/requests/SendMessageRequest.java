package de.dalmelor.martin.gameapi.requests;

/**
 * A chat message of the sender to the opponent of the game.
 */
public class SendMessageRequest {

    private String gameId;
    private String message;

    public SendMessageRequest(String gameId, String message) {
        this.gameId = gameId;
        this.message = message;
    }
}
