package app.infra;

import app.preview2.PreviewSource;

/**
 * The authorization source of the EDO service. Made by EntityConvertersKt from the infrastructure
 * managers.
 */
public final class EdoAuthSourceInfo {
    public final PreviewSource edoAuthorization;

    public EdoAuthSourceInfo(PreviewSource edoAuthorization) {
        this.edoAuthorization = edoAuthorization;
    }
}
