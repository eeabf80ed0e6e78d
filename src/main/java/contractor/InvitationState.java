/*
 * Invitation stages; InvitationHandler sets ABONENT_SELECTION, FINISH or ERROR.
 */
package contractor;

public enum InvitationState {
    WAIT_ABONENT_DATA,
    ABONENT_FETCHING,
    ABONENT_SELECTION,
    ABONENT_INVITATION,
    FINISH,
    ERROR
}
