package app.infra;

import app.checkout.CardStorage;
import app.crypto.ResourceWrapper;

/**
 * The EDO credentials that authorization headers are made from, and the card storage they live in.
 * Made by EntityConvertersKt from the infrastructure managers.
 */
public final class EdoAuthHeaderFactory {
    public final ResourceWrapper edoCredential;
    public final CardStorage lifecycle;

    public EdoAuthHeaderFactory(ResourceWrapper edoCredential, CardStorage lifecycle) {
        this.edoCredential = edoCredential;
        this.lifecycle = lifecycle;
    }
}
