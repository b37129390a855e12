package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the sender's current data (points, rank, state).
 */
public class GetUserDataRequest {
}
