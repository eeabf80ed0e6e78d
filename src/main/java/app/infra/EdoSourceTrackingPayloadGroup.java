package app.infra;

import app.preview2.PreviewSource;

/**
 * The EDO identification source whose changes the tracking payloads are grouped by. Made by
 * EntityConvertersKt from the infrastructure managers.
 */
public final class EdoSourceTrackingPayloadGroup {
    public final PreviewSource edoIdentification;

    public EdoSourceTrackingPayloadGroup(PreviewSource edoIdentification) {
        this.edoIdentification = edoIdentification;
    }
}
