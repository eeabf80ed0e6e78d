/*
 * Four stages in declaration order, which fixes each constant's ordinal.
 */
package logout;

public enum LogoutStage {
    APPLICATION_OUT_OF_DATE,
    WAIT_DELETE_CONFIRMATION,
    DELETING_DATA,
    COMPLETED;
}
