package de.dalmelor.martin.gameapi.requests;

/**
 * Puts the sender into the search for a game; asked again, it tells whether a game was found.
 */
public class SearchGameRequest {
}
