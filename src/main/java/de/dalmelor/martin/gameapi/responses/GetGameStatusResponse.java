package de.dalmelor.martin.gameapi.responses;

import java.util.ArrayList;

/**
 * The state of a game: the columns of all moves so far (yellow's first), the opponent's new chat
 * messages, and whether the game is over; winner is then the winner's team, "0" for a draw.
 */
public class GetGameStatusResponse {

    private ArrayList<Integer> moves;
    private ArrayList<String> messages;
    private boolean finished;
    private String winner;

    public ArrayList<Integer> getMoves() {
        return moves;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getWinner() {
        return winner;
    }
}
