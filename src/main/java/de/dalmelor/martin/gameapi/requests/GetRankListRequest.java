package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the players ordered by points.
 */
public class GetRankListRequest {
}
