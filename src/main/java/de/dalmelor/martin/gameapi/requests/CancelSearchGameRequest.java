package de.dalmelor.martin.gameapi.requests;

/**
 * Takes the sender out of the search for a game, and withdraws an invitation it sent.
 */
public class CancelSearchGameRequest {
}
