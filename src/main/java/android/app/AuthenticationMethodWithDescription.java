/*
 * Immutable value pairing an authentication method with its description, with field-wise equality,
 * hashing and a readable string form.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationMethodWithDescription {

    /** Способ аутентификации */
    public final AuthMethod method;
    /** Описание способа аутентификации */
    public final AuthMethodDescription description;

    public AuthenticationMethodWithDescription(final AuthMethod method, final AuthMethodDescription description) {
        this.method = method;
        this.description = description;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthenticationMethodWithDescription)) return false;
        AuthenticationMethodWithDescription authentication_method_with_description = (AuthenticationMethodWithDescription) other;
        // method is compared by identity, description through areEqual, which treats two nulls as
        // equal and otherwise calls equals.
        if (method != authentication_method_with_description.method) return false;
        if (!Intrinsics.areEqual(description, authentication_method_with_description.description)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from method and folds in description with the usual multiplier 31; both are
        // dereferenced here, so hashing requires a non-null method and description.
        int my_hash = method.hashCode();
        my_hash = 31 * my_hash + description.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Output carries the IDPoint prefix, e.g.
        // IDPointAuthenticationMethodWithDescription(method=X, description=Y).
        my_string_builder.append("IDPointAuthenticationMethodWithDescription(");
        my_string_builder.append("method="); my_string_builder.append(method); my_string_builder.append(", ");
        my_string_builder.append("description="); my_string_builder.append(description); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
