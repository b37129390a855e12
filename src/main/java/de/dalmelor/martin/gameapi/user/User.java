package de.dalmelor.martin.gameapi.user;

import com.google.gson.Gson;

/**
 * The user of this app. Until the user sets a password of their own, the password in the user data is
 * the generated one in plain text; after that it is the hash.
 */
public class User {

    private UserData userData;
    private boolean passwordChanged;

    public User(UserData userData) {
        this(userData, true);
    }

    public User(UserData userData, boolean passwordChanged) {
        this.userData = userData;
        this.passwordChanged = passwordChanged;
    }

    public UserData getUserData() {
        return userData;
    }

    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    void setPassword(String hash) {
        userData.setPassword(hash);
        passwordChanged = true;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }

    public static User fromJSON(String json) {
        return new Gson().fromJson(json, User.class);
    }
}
