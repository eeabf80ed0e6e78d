package password;

/** The result of checking a password candidate. */
public interface PasswordResult {
}
