/*
 * Enforces non-null keys on both store and load before forwarding them to the scene state.
 * getButtonSize reads the state's size field on every call, so it always reflects the current
 * value.
 */
package app.selection;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import app.cache.SceneState;
import app.coroutine.Intrinsics;

/**
 * A Context that hands preview bitmap storage and the button size to the given scene state.
 */
public final class SceneContextWrapper extends ContextWrapper implements PreviewStore {

    public final SceneState sceneContext;

    public SceneContextWrapper(Context context, SceneState sceneContext) {
        super(context);
        // Rejects a null scene state at construction, so the later calls can use it without
        // checking.
        Intrinsics.checkNotNullParameter("sceneContext", sceneContext);
        this.sceneContext = sceneContext;
    }

    @Override
    public void store(Bitmap bitmap, String str) {
        Intrinsics.checkNotNullParameter("key", str);
        sceneContext.store(bitmap, str);
    }

    @Override
    public Bitmap load(String str) {
        Intrinsics.checkNotNullParameter("key", str);
        return sceneContext.load(str);
    }

    @Override
    public ButtonSize getButtonSize() {
        return sceneContext.size;
    }
}
