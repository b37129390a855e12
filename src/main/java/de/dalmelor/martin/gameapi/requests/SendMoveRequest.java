package de.dalmelor.martin.gameapi.requests;

/**
 * The sender drops a chip into this column of the game.
 */
public class SendMoveRequest {

    private String gameId;
    private int column;

    public SendMoveRequest(String gameId, int column) {
        this.gameId = gameId;
        this.column = column;
    }
}
