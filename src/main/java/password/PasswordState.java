package password;

/** A state of the password setup: initial, or the encrypted hash ready. */
public interface PasswordState {
}
