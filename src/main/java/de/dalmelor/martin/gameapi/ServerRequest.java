/*
 * Builds the object that Gson turns into the body of one POST: the auth, the client info, the
 * payload's simple class name as requestType, and the payload itself. The static factories pair
 * each payload with the given auth and a new ClientInfo. doRequest sends to the static serverUrl,
 * so setServerUrl must run before the first request. Gson skips static fields, so the address
 * never goes into the body.
 */
package de.dalmelor.martin.gameapi;

import android.app.ProgressDialog;

import com.google.gson.Gson;

import de.dalmelor.martin.gameapi.requests.AddFriendRequest;
import de.dalmelor.martin.gameapi.requests.CancelSearchGameRequest;
import de.dalmelor.martin.gameapi.requests.DeleteFriendRequest;
import de.dalmelor.martin.gameapi.requests.GetFriendsRequest;
import de.dalmelor.martin.gameapi.requests.GetGameHistoryRequest;
import de.dalmelor.martin.gameapi.requests.SetPushRequest;

/**
 * One request to the game server: who asks (auth), from which client, and what. It is sent as JSON;
 * requestType names the class of the request.
 */
public class ServerRequest {

    /**
     * The server's address. The app sets it at start from its settings.
     */
    private static String serverUrl;

    private Auth auth;
    private ClientInfo clientInfo;
    private String requestType;
    private Object request;

    public ServerRequest(Auth auth, ClientInfo clientInfo, Object request) {
        this.auth = auth;
        this.clientInfo = clientInfo;
        // For example, new GetRankListRequest() is sent as "GetRankListRequest", so renaming a
        // request class changes what is sent; a null request throws here.
        this.requestType = request.getClass().getSimpleName();
        this.request = request;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * toJSON reads auth only when it is called, and HttpPostRequest calls it while it is built, so
     * set auth before doRequest.
     */
    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }

    /**
     * Sends the request; the answer goes to the listener, which may be null.
     */
    public static void doRequest(ServerRequest request, HttpPostRequest.HttpPostRequestListener listener, ProgressDialog dialog) {
        new HttpPostRequest(serverUrl, request, listener, dialog).execute();
    }

    public static ServerRequest cancelSearchGame(Auth auth) {
        return new ServerRequest(auth, new ClientInfo(), new CancelSearchGameRequest());
    }

    public static ServerRequest addFriendRequest(Auth auth, String userName) {
        return new ServerRequest(auth, new ClientInfo(), new AddFriendRequest(userName));
    }

    public static ServerRequest deleteFriendRequest(Auth auth, int userId) {
        return new ServerRequest(auth, new ClientInfo(), new DeleteFriendRequest(userId));
    }

    public static ServerRequest pushActivateRequest(Auth auth) {
        return new ServerRequest(auth, new ClientInfo(), new SetPushRequest(true));
    }

    public static ServerRequest pushDeactivateRequest(Auth auth) {
        return new ServerRequest(auth, new ClientInfo(), new SetPushRequest(false));
    }

    public static ServerRequest getFriendsRequest(Auth auth) {
        return new ServerRequest(auth, new ClientInfo(), new GetFriendsRequest());
    }

    public static ServerRequest getGameHistoryRequest(Auth auth, int userId) {
        return new ServerRequest(auth, new ClientInfo(), new GetGameHistoryRequest(userId));
    }
}
