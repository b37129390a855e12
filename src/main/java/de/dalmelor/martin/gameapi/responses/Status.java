package de.dalmelor.martin.gameapi.responses;

/**
 * Result of a request: "ok", or "error" with a message such as friend_not_found.
 */
public class Status {

    private String result;
    private String message;

    public boolean isOK() {
        return "ok".equalsIgnoreCase(result);
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
