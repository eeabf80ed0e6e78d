/*
 * Holds one MainApplication reference, set by either constructor and read through the public final
 * field.
 */
package app.crypto4;

import app.callbacks2.TrustCryptoConfiguration;
import idpoint.application.MainApplication;

public final class ApplicationConfigBinding {

    public final MainApplication application;

    public ApplicationConfigBinding(MainApplication application) {
        this.application = application;
    }

    /**
     * Also accepts a TrustCryptoConfiguration; the application is stored just as in the
     * one-argument constructor.
     */
    public ApplicationConfigBinding(
            MainApplication application,
            TrustCryptoConfiguration configuration
    ) {
        this.application = application;
    }

}
