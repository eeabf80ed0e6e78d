package app.tokens;

import android.content.Context;

import app.callbacks2.TrustCryptoConfiguration;

/**
 * Hands the network service what it needs to watch connectivity and to fetch tokens: the
 * application, and the configuration with the server addresses. kind tells which slot of the
 * environment this module fills.
 */
public final class TokenProvider {
    public final Context application;
    public final int kind;
    public final Object graph;

    public TokenProvider(Context application, int kind, TrustCryptoConfiguration configuration) {
        this.application = application;
        this.kind = kind;
        this.graph = configuration;
    }
}
