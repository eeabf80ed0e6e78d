/*
 * Carries the entered password as a command; equality and hash depend only on that password.
 */
package recovery.state;

/** The user asks to identify with the password entered. */
public final class Identify implements Credential {
    public final String password;

    public Identify(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identify && java.util.Objects.equals(((Identify) other).password, password);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, matching equals, where two null passwords are equal.
        return password == null ? 0 : password.hashCode();
    }
}
