/*
 * Wraps a single Credentials value as the authorized case of AuthStatus; equality, hash code and
 * text all come from that one field.
 */
package app.checkout;

import android.app.Credentials;

/** The app holds these credentials. */
public final class Authorized implements AuthStatus {

    public final Credentials credentials;

    public Authorized(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Authorized && Ya.k_2.a(credentials, ((Authorized) other).credentials);
    }

    @Override
    public int hashCode() {
        // A null credentials value hashes to 0.
        return credentials == null ? 0 : credentials.hashCode();
    }

    @Override
    public String toString() {
        return "Authorized(credentials=" + credentials + ')';
    }
}
