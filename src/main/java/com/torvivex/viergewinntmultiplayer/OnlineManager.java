/*
 * Keeps UserManager's user in step with the game server. start loads the saved user and registers
 * a generated one only when none is loaded. getCurrentUser reloads from storage before giving up.
 * updateUserData replaces the stored user with the server's copy but keeps the local password and
 * its changed flag. Each call answers through a Listener.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;
import android.content.Context;

import java.security.SecureRandom;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetUserDataRequest;
import de.dalmelor.martin.gameapi.requests.RegisterUserRequest;
import de.dalmelor.martin.gameapi.user.HashPassword;
import de.dalmelor.martin.gameapi.user.User;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * Brings up the user of this app: the saved one, or a new one registered at the server with a
 * generated name and password.
 */
public class OnlineManager {

	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * 32 characters, so the 8 picks in start give 32^8 = 2^40 possible passwords.
	 */
	private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

	public void start(final Context context) {
		UserManager.getInstance().load(context);
		if (UserManager.getInstance().getCurrentUser() != null)
			return;

		final String password = generate(PASSWORD_CHARS, 8);
		// Six digits drawn one by one, zeros and repeats allowed, e.g. Player042917, always 12
		// characters.
		String name = "Player" + generate("0123456789", 6);
		MyLogger.LogGameApi("Registering " + name);
		// No auth is sent, as no user exists yet at this point.
		ServerRequest.doRequest(new ServerRequest(null, Settings.getClientInfo(),
				new RegisterUserRequest(name, HashPassword.getHashPassword(password))), new Listener() {
			@Override
			public void onResponseReceived(ServerResponse response) {
				// A user copied in meanwhile (old user) stays.
				if (UserManager.getInstance().getCurrentUser() != null)
					return;
				UserData data = response.getResponse().getLoginResponse().getUserData();
				// The generated password is kept readable until the user sets one.
				data.setPassword(password);
				// false marks the password as not changed by the user; updateUserData carries this
				// flag over.
				UserManager.getInstance().setCurrentUser(new User(data, false));
				UserManager.getInstance().save(context);
			}
		}, null);
	}

	/**
	 * @throws NullPointerException when there is no user
	 */
	public User getCurrentUser(Context context) {
		// Storage is read only when memory holds no user, so a user already in memory is never
		// replaced by a reload.
		if (UserManager.getInstance().getCurrentUser() == null)
			UserManager.getInstance().load(context);
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null)
			throw new NullPointerException("No user");
		return user;
	}

	/**
	 * Fetches the user's points, rank and state from the server and saves them.
	 */
	public void updateUserData(final Activity activity) {
		// Throws before any request is sent when no user can be found.
		final User user = getCurrentUser(activity);
		ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(),
				new GetUserDataRequest()), new Listener() {
			@Override
			public void onResponseReceived(ServerResponse response) {
				UserData data = response.getResponse().getLoginResponse().getUserData();
				// The stored password is copied onto the fresh data, so the save below keeps it.
				data.setPassword(user.getUserData().getPassword());
				UserManager.getInstance().setCurrentUser(new User(data, user.isPasswordChanged()));
				UserManager.getInstance().save(activity);
			}
		}, null);
	}

	/**
	 * Each character is drawn on its own and evenly from chars; chars must not be empty, as
	 * nextInt(0) throws.
	 */
	private static String generate(String chars, int length) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++)
			builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
		return builder.toString();
	}

	/**
	 * Subclasses add only onResponseReceived(ServerResponse); server error messages and exceptions
	 * are logged, while raw text and cancellation are ignored.
	 */
	private abstract static class Listener implements HttpPostRequest.HttpPostRequestListener {
		@Override
		public void onResponseReceived(String result) {
		}

		@Override
		public void onErrorMessage(String errorMessage) {
			MyLogger.LogError("OnlineManager", errorMessage);
		}

		@Override
		public void onError(Exception e) {
			MyLogger.LogError("OnlineManager", String.valueOf(e));
		}

		@Override
		public void onCancelled() {
		}
	}
}
