package de.dalmelor.martin.gameapi.requests;

/**
 * Turns push notices for the sender on or off.
 */
public class SetPushRequest {

    private boolean active;

    public SetPushRequest(boolean active) {
        this.active = active;
    }
}
