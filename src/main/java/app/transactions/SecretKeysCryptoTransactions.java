package app.transactions;

import app.crypto3.SessionManager;

/**
 * Secret key storage operations.
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class SecretKeysCryptoTransactions {
    public final SessionManager manager;

    public SecretKeysCryptoTransactions(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SecretKeysCryptoTransactions && manager.equals(((SecretKeysCryptoTransactions) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "SecretKeysCryptoTransactions(manager=" + manager + ")";
    }
}
