/*
 * Authentication steps; SessionCallback stores PASSWORD or DISPLAY_ENVIRONMENT_INFO in a session's
 * callback field.
 */
package registration;

public enum AuthStep {
    CHECK,
    PASSWORD,
    TOKEN,
    FETCH_ENVIRONMENT_INFO,
    DISPLAY_ENVIRONMENT_INFO;

}
