/*
 * Two issuance modes: waiting for issuing, or delayed issuing.
 */
package app.auth6;

public enum IssuanceMode {
    WAIT_ISSUING,
    DELAYED_ISSUING
}
