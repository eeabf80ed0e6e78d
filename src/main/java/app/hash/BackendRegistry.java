/*
 * Hands out transport backends by name. Each backend is built once, from a factory that
 * FactoryProvider looks up, and then cached in a map guarded by the synchronized getBackend. Every
 * backend takes its creation context, settings and clock from the shared BackendConfig.
 */
package app.hash;

import android.content.Context;

import app.mapper.FactoryProvider;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

/**
 * Creates transport backends through FactoryProvider and caches them by name.
 */
public final class BackendRegistry {
    public final BackendConfig config;
    /**
     * Name-to-backend cache; within this class it is read and written only inside getBackend,
     * whose lock stops two callers from building the same backend twice.
     */
    public final HashMap backends;
    public final FactoryProvider factories;

    public BackendRegistry(Context context, BackendConfig config) {
        this.backends = new HashMap();
        this.factories = new FactoryProvider(context, 4);
        this.config = config;
    }

    /**
     * Resolve backend by transport name with caching
     */
    public final synchronized TransportBackend getBackend(String backendName) {
        // Testing containsKey rather than for null means a null that create once returned comes
        // back from the cache without a rebuild.
        if (this.backends.containsKey(backendName)) {
            return (TransportBackend)this.backends.get(backendName);
        }
        CctBackendFactory factory = factories.findFactory(backendName);
        // Unknown names are not cached, so each later call repeats the factory lookup.
        if (factory == null) return null;
        TransportBackend backend = factory.create(CreationContext.create(config.context, config.settings::f, config.clock::f, backendName));
        this.backends.put(backendName, backend);
        return backend;
    }
}
