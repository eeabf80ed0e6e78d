package app.transactions;

import app.crypto3.SessionManager;

/**
 * Token operations of the authentication flow.
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class AuthFlow {
    public final SessionManager manager;

    public AuthFlow(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof AuthFlow && manager.equals(((AuthFlow) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "AuthFlow(manager=" + manager + ")";
    }
}
