package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the last games of the user with this id.
 */
public class GetGameHistoryRequest {

    private int userId;

    public GetGameHistoryRequest(int userId) {
        this.userId = userId;
    }
}
