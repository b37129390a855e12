package de.dalmelor.martin.gameapi.user;

import android.content.Context;

import de.dalmelor.martin.gameapi.Auth;

/**
 * Holds the current user and keeps it as JSON under "currentUser" in the preferences file
 * "MainActivity".
 */
public class UserManager {

    private static final String PREF_FILE = "MainActivity";
    private static final String PREF_CURRENT_USER = "currentUser";

    private static UserManager instance;

    private User currentUser;

    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    /**
     * Null while there is no user. The server gets the hash of the password, also of a generated one.
     */
    public Auth getAuth() {
        if (currentUser == null)
            return null;
        UserData data = currentUser.getUserData();
        return new Auth(data.getUserId(), currentUser.isPasswordChanged() ? data.getPassword()
                : HashPassword.getHashPassword(data.getPassword()));
    }

    public void save(Context context) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
                .putString(PREF_CURRENT_USER, currentUser.toJSON()).commit();
    }

    /**
     * Without a saved user the current user becomes null.
     */
    public void load(Context context) {
        String json = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(PREF_CURRENT_USER, null);
        currentUser = json == null ? null : User.fromJSON(json);
    }

    /**
     * Keeps the hash of the new password and saves the user.
     */
    public void changePassword(Context context, String password) {
        currentUser.setPassword(HashPassword.getHashPassword(password));
        save(context);
    }
}
