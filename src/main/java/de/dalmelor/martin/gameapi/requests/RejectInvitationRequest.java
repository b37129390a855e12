package de.dalmelor.martin.gameapi.requests;

/**
 * Rejects the invitation that the sender got last.
 */
public class RejectInvitationRequest {
}
