package app.selection;

/**
 * The two ways an item can be reached: by route or by call.
 */
public enum CommunicationType {
    ROUTE,
    CALL;

    CommunicationType() {
    }
}
