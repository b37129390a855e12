package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the sender's friends.
 */
public class GetFriendsRequest {
}
