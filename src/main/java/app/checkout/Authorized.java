package app.checkout;

import android.app.Credentials;
import kotlin.jvm.internal.Intrinsics;

/** The app holds these credentials. */
public final class Authorized implements AuthStatus {

    public final Credentials credentials;

    public Authorized(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Authorized && Intrinsics.areEqual(credentials, ((Authorized) other).credentials);
    }

    @Override
    public int hashCode() {
        return credentials == null ? 0 : credentials.hashCode();
    }

    @Override
    public String toString() {
        return "Authorized(credentials=" + credentials + ')';
    }
}
