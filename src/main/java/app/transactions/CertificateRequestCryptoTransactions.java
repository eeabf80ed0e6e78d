package app.transactions;

import app.crypto3.SessionManager;

/**
 * Certificate request operations (key and CSR generation).
 * They all run through the session manager held here, which CryptoControllerImpl and
 * CryptoControllerWrapper take from this object.
 */
public final class CertificateRequestCryptoTransactions {
    public final SessionManager manager;

    public CertificateRequestCryptoTransactions(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof CertificateRequestCryptoTransactions && manager.equals(((CertificateRequestCryptoTransactions) other).manager));
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }

    @Override
    public String toString() {
        return "CertificateRequestCryptoTransactions(manager=" + manager + ")";
    }
}
