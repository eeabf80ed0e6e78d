package passwords;

/** The result of opening a password: opened, or locked. */
public interface AuthResult {
}
