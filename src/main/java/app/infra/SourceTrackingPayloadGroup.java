package app.infra;

import app.preview2.PreviewSource;

/**
 * The identification source whose changes the tracking payloads are grouped by. Made by
 * EntityConvertersKt from the infrastructure managers.
 */
public final class SourceTrackingPayloadGroup {
    public final PreviewSource identification;

    public SourceTrackingPayloadGroup(PreviewSource identification) {
        this.identification = identification;
    }
}
