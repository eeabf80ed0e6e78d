/*
 * Lists three phone code errors: too many attempts, an expired code and an unknown phone.
 */
package app.document2;

public enum PhoneCodeError {
    ATTEMPTS_NUMBER_EXCEEDED,
    CODE_EXPIRED,
    UNKNOWN_PHONE
}
