/*
 * Step variant that carries the workflow's authentication data. Equality and hash depend only on
 * that data, so two steps with equal data are interchangeable.
 */
package app.step;

import app.document2.AuthenticationData;
import java.util.Objects;

/**
 * Authentication data that the workflow asks for.
 */
public final class AuthenticationStep implements BravaRioStep {
    public final AuthenticationData data;

    public AuthenticationStep(AuthenticationData data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthenticationStep)) {
            return false;
        }
        AuthenticationStep that = (AuthenticationStep) other;
        // A null data field matches only another null through Objects.equals.
        return Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data);
    }

    @Override
    public String toString() {
        return "AuthenticationStep(" + "data=" + data + ")";
    }
}
