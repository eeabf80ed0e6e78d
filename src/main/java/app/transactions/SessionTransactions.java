package app.transactions;

import app.crypto3.SessionManager;

/**
 * Crypto session operations (open, login, close).
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class SessionTransactions {
    public final SessionManager manager;

    public SessionTransactions(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SessionTransactions && manager.equals(((SessionTransactions) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "SessionTransactions(manager=" + manager + ")";
    }
}
