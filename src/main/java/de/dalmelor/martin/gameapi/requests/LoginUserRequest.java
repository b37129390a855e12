package de.dalmelor.martin.gameapi.requests;

/**
 * Logs in to an existing account by name and password hash.
 */
public class LoginUserRequest {

    private String userName;
    private String password;

    public LoginUserRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
