package app.transactions;

import app.crypto3.SessionManager;

/**
 * Key candidate operations (generation, checks, removal).
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class CandidateCryptoTransactions {
    public final SessionManager manager;

    public CandidateCryptoTransactions(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof CandidateCryptoTransactions && manager.equals(((CandidateCryptoTransactions) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "CandidateCryptoTransactions(manager=" + manager + ")";
    }
}
