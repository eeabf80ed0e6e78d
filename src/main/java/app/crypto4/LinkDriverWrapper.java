/*
 * Value holder around one MainApplication context whose equality, hash and text form all come from
 * that context.
 */
package app.crypto4;

import idpoint.application.MainApplication;

public final class LinkDriverWrapper {

    public final MainApplication context;

    public LinkDriverWrapper(MainApplication context) {
        this.context = context;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof LinkDriverWrapper)) return false;
        LinkDriverWrapper wrapper = (LinkDriverWrapper) that;
        if (!context.equals(wrapper.context)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds a fixed zero into the context hash, so a context hashing to 5 yields 31 * 5 + 0 =
        // 155.
        return 31 * context.hashCode() + 0;
    }

    @Override
    public final String toString() {
        // The externalLinkHandler entry is always printed as null.
        return "LinkDriverWrapper("
                + "context="
                + context
                + ", externalLinkHandler="
                + null
                + ')';
    }

}
