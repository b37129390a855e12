package de.dalmelor.martin.gameapi;

import de.dalmelor.martin.gameapi.responses.Response;
import de.dalmelor.martin.gameapi.responses.Status;

/**
 * The server's answer: a status and, when it is ok, the response to the request.
 */
public class ServerResponse {

    private Status status;
    private Response response;

    public Status getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }
}
