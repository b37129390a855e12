package de.dalmelor.martin.gameapi.requests;

/**
 * Asks for the lowest points of each rank.
 */
public class GetRankInfoRequest {
}
