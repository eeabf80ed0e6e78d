/*
 * The authorization flow's states; SessionAction checks the presenter's state against them.
 */
package app.session5;

public enum SessionState {
    NONE,
    BOOTSTRAP,
    AUTHORIZATION,
    IDENTIFICATION,
    REGISTRATION,
    REGISTRATION_RECOVERY,
    PASSWORD_RECOVERY,
    PASSWORD_CHANGE,
    EDO_AUTHORIZATION,
    EDO_UNAUTHORIZATION,
    LOGOUT,
    REGULAR
}
