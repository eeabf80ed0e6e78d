package app.transactions;

import app.crypto3.SessionManager;

/**
 * File encryption, decryption and signing operations.
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class FileCryptoTransactions {
    public final SessionManager manager;

    public FileCryptoTransactions(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FileCryptoTransactions && manager.equals(((FileCryptoTransactions) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "FileCryptoTransactions(manager=" + manager + ")";
    }
}
