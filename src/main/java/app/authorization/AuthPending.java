package app.authorization;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * The user is not identified yet because the ESIA account lacks required data; {@link #details}
 * names what is missing.
 */
public final class AuthPending implements AuthResult {
    public final ArrayList details;

    public AuthPending(ArrayList details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AuthPending && Intrinsics.areEqual(this.details, ((AuthPending) obj).details);
    }

    @Override
    public int hashCode() {
        return this.details == null ? 0 : this.details.hashCode();
    }

    @Override
    public String toString() {
        return "AuthPending(details=" + this.details + ")";
    }
}
