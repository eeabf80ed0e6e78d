package recovery.state;

/**
 * A command of the user to the identification: the password entered ({@link Identify}), a
 * recovery asked for or confirmed, the environment info closed, or the identification canceled.
 */
public interface Credential {
}
