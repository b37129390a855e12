/*
 * Maps a password to the lowercase hex SHA-256 of its UTF-8 bytes, always 64 characters long.
 */
package de.dalmelor.martin.gameapi.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The server never gets a plain password, only its SHA-256 hash in hex.
 */
public class HashPassword {

    public static String getHashPassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so byte 10 gives "0a", and a negative byte such as -1
            // gives "ff".
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
