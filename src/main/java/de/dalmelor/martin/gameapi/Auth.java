package de.dalmelor.martin.gameapi;

/**
 * Identifies the user at the server: the user id and the hash of the password.
 */
public class Auth {

    private String userId;
    private String password;

    public Auth(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }
}
