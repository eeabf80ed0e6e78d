/*
 * Names six identification outcomes that a caller can report.
 */
package app.identity;

public enum IdentificationState {
    Identified,
    NonIdentified,
    WaitIdentification,
    Identification,
    AccountDeleted,
    UnknownPhoneNumber
}
