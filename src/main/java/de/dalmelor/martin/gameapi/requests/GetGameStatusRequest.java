package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the state of the game: all its moves, and the opponent's chat messages after the first
 * messages ones, which the sender already has.
 */
public class GetGameStatusRequest {

    private String gameId;
    private int messages;

    public GetGameStatusRequest(String gameId) {
        this.gameId = gameId;
    }

    public void addMessages(int count) {
        messages += count;
    }
}
