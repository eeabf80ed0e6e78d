package app.hooks;

import app.cache.ImageRequest;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;

import java.util.ArrayList;

import request.Action;

/**
 * The memory-trim action of a PreviewSource's context wrapper (its delegate). The kind is the
 * PreviewSource constructor that installed it:
 * 12: the device container (kind 0) tells its memory-warning subscribers;
 * 13: an image list (kind 8) drops every request's decoded bitmap, as kind 7 does for its one
 * request.
 */
public final class HolderCallback implements Action {

    public final int kind;
    public final PreviewSource owner;

    public HolderCallback(int kind, PreviewSource owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 12:
                ((SubscriptionManager) this.owner.source).notifySubscribers();
                break;
            default:
                for (Object item : (ArrayList<?>) this.owner.source) {
                    // Only decoded requests hold a bitmap; other sources keep what they have.
                    if (item instanceof ImageRequest) {
                        ((ImageRequest) item).bitmap = null;
                    }
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
