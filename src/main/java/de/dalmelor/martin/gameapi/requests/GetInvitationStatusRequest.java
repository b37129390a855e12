package de.dalmelor.martin.gameapi.requests;

/**
 * Asks whether someone invites the sender.
 */
public class GetInvitationStatusRequest {
}
