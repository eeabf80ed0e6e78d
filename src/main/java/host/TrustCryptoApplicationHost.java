package host;

import app.callbacks2.InfrastructureWrapper;

/**
 * Implemented by the Application: gives screens the app-wide infrastructure it built in onCreate.
 */
public interface TrustCryptoApplicationHost {
    InfrastructureWrapper getTrustCryptoApplication();

    /** The same infrastructure, under the name some screens read it by. */
    default InfrastructureWrapper getCore() {
        return getTrustCryptoApplication();
    }
}
