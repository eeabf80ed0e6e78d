package app.selection;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import app.cache.SceneContext;
import app.coroutine.Intrinsics;

/**
 * A Context that hands preview bitmap storage and the button size to the given SceneContext.
 */
public final class SceneContextWrapper extends ContextWrapper implements PreviewStore {

    public final SceneContext sceneContext;

    public SceneContextWrapper(Context context, SceneContext sceneContext) {
        super(context);
        // A null scene context fails here, not at the first store or load.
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
        return sceneContext.buttonSize;
    }
}
