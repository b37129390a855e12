/*
 * Payload whose only field, userName, carries the new name.
 */
package de.dalmelor.martin.gameapi.requests;

/**
 * Changes the sender's name.
 */
public class SetNameRequest {

    private String userName;

    public SetNameRequest(String userName) {
        this.userName = userName;
    }
}
