package app.infra;

import app.checkout.CheckoutSession;
import app.crypto.ResourceWrapper;

/**
 * What a retried authorization works on: the draft store, the persisted session and the storage.
 * Made by EntityConvertersKt from the infrastructure managers.
 */
public final class AuthRetryConfig {
    public final ResourceWrapper draft;
    public final CheckoutSession persistence;
    public final ResourceWrapper storage;

    public AuthRetryConfig(ResourceWrapper draft, CheckoutSession persistence, ResourceWrapper storage) {
        this.draft = draft;
        this.persistence = persistence;
        this.storage = storage;
    }
}
