package app.password;

/**
 * What the user gave when asked for the key's password: the password itself, or a sentinel such
 * as a refusal.
 */
public interface PasswordInput {
}
