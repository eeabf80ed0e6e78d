/*
 * Stages of certificate registration, stored by CertificateCallback in the registration's pending
 * field.
 */
package registration;

public enum CertificateState {
    REQUEST_INFO,
    PKCS10,
    SEND,
    COMPLETE,
    ERROR;

}
