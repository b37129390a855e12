package de.dalmelor.martin.gameapi.requests;

/**
 * The end of the game: the winner's team ("1" or "2"), or a draw.
 */
public class SendResultRequest {

    private String gameId;
    private String winner;
    private boolean draw;

    public SendResultRequest(String gameId, String winner, boolean draw) {
        this.gameId = gameId;
        this.winner = winner;
        this.draw = draw;
    }
}
