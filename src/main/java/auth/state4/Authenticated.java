/*
 * Immutable result carrying the token from a successful authentication; equality, hash code and
 * text form all come from the token alone, so two instances with equal tokens are interchangeable.
 */
package auth.state4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Авторизационные данные
 */
public final class Authenticated implements AuthResult {

    /**
     * Токен, выданный в ходе аутентификации
     */
    public final String token;

    public Authenticated(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Authenticated && Intrinsics.areEqual(token, ((Authenticated) other).token);
    }

    @Override
    public final int hashCode() {
        return token.hashCode();
    }

    @Override
    public final String toString() {
        return "Authenticated(token=" + token + ')';
    }
}
