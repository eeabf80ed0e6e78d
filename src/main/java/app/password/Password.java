/*
 * Wraps a password string as a value whose equality and hash follow the text.
 */
package app.password;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

// Password input wrapping its text value
public final class Password implements PasswordInput {
    public final String value;

    public Password(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is not a Password, including null, is unequal.
        if (obj instanceof Password) {
            Password other = (Password) obj;
            return Intrinsics.areEqual(this.value, other.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Password(value=");
        // appendAndGet appends the value and the closing parenthesis, giving Password(value=...).
        String result = ConstraintUtils.appendAndGet(sb, value, ")");
        return result;
    }
}
