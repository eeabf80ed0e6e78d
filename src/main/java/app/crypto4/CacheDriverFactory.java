/*
 * Value object around one MainApplication context: equality, hashing and the text form all derive
 * from that context alone, so two instances built from equal contexts are interchangeable as map
 * keys.
 */
package app.crypto4;

import idpoint.application.MainApplication;

public final class CacheDriverFactory {

    public final MainApplication context;

    public CacheDriverFactory(MainApplication context) {
        this.context = context;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (that instanceof CacheDriverFactory) {
            CacheDriverFactory factory = (CacheDriverFactory) that;
            // The context must be non-null, since both equals and hashCode call methods on it.
            return context.equals(factory.context);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return context.hashCode();
    }

    @Override
    public final String toString() {
        return "CacheDriverFactoryImpl(" +
                "context=" + context +
                ')';
    }

}
