package app.candidate;

/**
 * A state of the password change flow that has no data of its own beyond what the state class
 * holds, such as {@link ReencryptingKeys} while the keys are re-encrypted under the new password.
 */
public interface FileRow {
}
