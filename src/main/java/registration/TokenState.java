/*
 * Steps of token registration; TokenCallback sets PassportReader.state to INPUT_PASSWORD, CHECKING
 * or COMPLETE.
 */
package registration;

public enum TokenState {
    INFO,
    INPUT_PASSWORD,
    CONFIRM_PASSWORD,
    RECEPTION,
    CONFIRMATION,
    CHECKING,
    CREATE_TOKEN,
    OPEN_SESSION,
    COMPLETE;

}
