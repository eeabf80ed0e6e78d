package app.factory;

import app.callbacks2.TrustCryptoConfiguration;

/**
 * Hands the app configuration to the environment as the component graph that the services are
 * built from. kind tells which graph slot of the environment this module fills.
 */
public final class AppFactory {
    public final int kind;
    public final Object graph;

    public AppFactory(int kind, TrustCryptoConfiguration configuration) {
        this.kind = kind;
        this.graph = configuration;
    }
}
