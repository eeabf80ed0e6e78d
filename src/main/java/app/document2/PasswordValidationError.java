package app.document2;

/** Why an entered password was refused. Its message is picked by ordinal(), so the order stays. */
public enum PasswordValidationError {
    WRONG,
    TOO_SHORT,
    TOO_LONG,
    DONT_MATCH
}
