package de.dalmelor.martin.gameapi.responses;

/**
 * foundMatch is "true" once the server has paired this user; game is then the new game.
 */
public class SearchGameResponse {

    private String foundMatch;
    private Game game;

    public String getFoundMatch() {
        return foundMatch;
    }

    public Game getGame() {
        return game;
    }
}
