/*
 * Carries the invitation state as a nested object whose only content is a status string, plus the
 * inviting user's data; nothing here sets either field.
 */
package de.dalmelor.martin.gameapi.responses;

import de.dalmelor.martin.gameapi.user.UserData;

/**
 * Whether someone invites this user, and who.
 */
public class GetInvitationStatusResponse {

    private InvitationStatus invitationStatus;
    private UserData user;

    public InvitationStatus getInvitationStatus() {
        return invitationStatus;
    }

    public UserData getUser() {
        return user;
    }

    public static class InvitationStatus {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
