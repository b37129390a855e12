/*
 * Serves as one envelope for every answer type the server sends: each field holds one request's
 * result, and callers read the getter for the request they made. Nothing here sets a field, so
 * values come only from whatever fills the object.
 */
package de.dalmelor.martin.gameapi.responses;

import de.dalmelor.martin.gameapi.user.UserData;

import java.util.ArrayList;

/**
 * Holds the answer to the request that was sent; the other fields stay null.
 */
public class Response {

    private LoginResponse loginResponse;
    private GetFriendsResponse getFriendsResponse;
    /**
     * Game history and the rank list arrive as plain lists rather than wrapper classes.
     */
    private ArrayList<Game> getGameHistoryResponse;
    private ArrayList<UserData> getRankListResponse;
    private SearchGameResponse searchGameResponse;
    private InviteUserResponse inviteUserResponse;
    private GetInvitationStatusResponse getInvitationStatusResponse;
    private GetGameStatusResponse getGameStatusResponse;
    private ArrayList<String> getRankInfoResponse;

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public GetFriendsResponse getGetFriendsResponse() {
        return getFriendsResponse;
    }

    public ArrayList<Game> getGetGameHistoryResponse() {
        return getGameHistoryResponse;
    }

    public ArrayList<UserData> getGetRankListResponse() {
        return getRankListResponse;
    }

    public SearchGameResponse getSearchGameResponse() {
        return searchGameResponse;
    }

    public InviteUserResponse getInviteUserResponse() {
        return inviteUserResponse;
    }

    public GetInvitationStatusResponse getGetInvitationStatusResponse() {
        return getInvitationStatusResponse;
    }

    public GetGameStatusResponse getGetGameStatusResponse() {
        return getGameStatusResponse;
    }

    /**
     * The lowest points of each rank; rank n starts at item n - 1.
     */
    public ArrayList<String> getGetRankInfoResponse() {
        // Example: items "0", "100", "250" put a player with 120 points in rank 2, since rank 2
        // starts at 100 and rank 3 at 250.
        return getRankInfoResponse;
    }
}
