package app.infra;

import holders.ContractorHolder;

/**
 * The credentials that authorization headers are made from. Made by EntityConvertersKt from the
 * infrastructure managers.
 */
public final class AuthHeaderFactory {
    public final ContractorHolder credential;

    public AuthHeaderFactory(ContractorHolder credential) {
        this.credential = credential;
    }
}
