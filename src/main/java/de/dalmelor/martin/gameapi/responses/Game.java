package de.dalmelor.martin.gameapi.responses;

import de.dalmelor.martin.gameapi.user.UserData;

/**
 * An online game as the server reports it. team is "1" (yellow, moves first) or "2"; the scores are
 * the points that each side got for a finished game.
 */
public class Game {

    private String gameId;
    private String team;
    private UserData opponent;
    private String scoreUser;
    private String scoreOpponent;

    public String getGameId() {
        return gameId;
    }

    public String getTeam() {
        return team;
    }

    public UserData getOpponent() {
        return opponent;
    }

    public void setOpponent(UserData opponent) {
        this.opponent = opponent;
    }

    public String getScoreUser() {
        return scoreUser;
    }

    public String getScoreOpponent() {
        return scoreOpponent;
    }
}
