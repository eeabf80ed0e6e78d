package net.renvanix;

import com.google.android.datatransport.runtime.TransportRuntime;

import app.hash.BackendRegistry;

import app.serializer.Serializer;

import app.store.KeyValueStore;

import app.cache.ResponseCache;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, backend registry, serializer, store and cache that event sending depends on.
 */
public final class EventSender implements EventSink {
    /**
     * The logger is named after TransportRuntime, so messages appear under that class's logger
     * name.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry sender;
    public final Serializer config;
    public final KeyValueStore store;
    public final ResponseCache cache;

    public EventSender(Executor executor, BackendRegistry backendRegistry, Serializer serializer, KeyValueStore keyValueStore, ResponseCache responseCache) {
        this.executor = executor;
        this.sender = backendRegistry;
        this.config = serializer;
        this.store = keyValueStore;
        this.cache = responseCache;
    }
}
