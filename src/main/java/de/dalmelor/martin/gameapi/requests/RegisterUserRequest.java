package de.dalmelor.martin.gameapi.requests;

/**
 * Creates a new account with this name and password hash.
 */
public class RegisterUserRequest {

    private String userName;
    private String password;

    public RegisterUserRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
