package de.dalmelor.martin.gameapi.requests;

/**
 * Changes the sender's password to this hash.
 */
public class SetPasswordRequest {

    private String password;

    public SetPasswordRequest(String password) {
        this.password = password;
    }
}
