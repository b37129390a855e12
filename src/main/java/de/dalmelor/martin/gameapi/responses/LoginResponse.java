package de.dalmelor.martin.gameapi.responses;

import de.dalmelor.martin.gameapi.user.UserData;

/**
 * The user's data, as the server answers a login, a registration or a request for it.
 */
public class LoginResponse {

    private UserData userData;

    public UserData getUserData() {
        return userData;
    }
}
