package passwords;

/** The result of opening the token with a password: idle, or opened. */
public interface TokenResult {
}
