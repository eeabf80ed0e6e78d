/*
 * Final outcomes sent to onResult; FlowHandler maps them by declaration order.
 */
package auth.flow3;

public enum AuthStatus {
    IDENTIFIED,
    NEEDS_REGISTRATION,
    NEEDS_RECOVERY_REGISTRATION,
    NEEDS_CHANGE_PASSWORD,
    NEEDS_RECOVERY_PASSWORD,
    CANCELED
}
