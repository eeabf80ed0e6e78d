package app.infra;

import app.preview2.PreviewSource;
import holders.ContractorHolder;

/**
 * The authorization source and the credentials it is checked with. Made by EntityConvertersKt from
 * the infrastructure managers.
 */
public final class AuthSourceInfo {
    public final PreviewSource authorization;
    public final ContractorHolder credential;

    public AuthSourceInfo(PreviewSource authorization, ContractorHolder credential) {
        this.authorization = authorization;
        this.credential = credential;
    }
}
