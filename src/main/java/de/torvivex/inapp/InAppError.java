package de.torvivex.inapp;

/**
 * An error of the store, with its message.
 */
public class InAppError {

    private final String message;

    public InAppError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
