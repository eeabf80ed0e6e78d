package app.password;

// Outcome of a password operation
public enum PasswordResult {
    /**
     * Constant order fixes each ordinal value; reordering changes what ordinal() returns.
     */
    SUCCESS,
    WRONG_CODE,
    PASSWORD_RECOVERY_DISABLED,
    FAILURE
}
