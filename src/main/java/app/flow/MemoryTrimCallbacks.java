package app.flow;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import app.coroutine.Intrinsics;
import request.Action;

/**
 * Every trim-memory level runs the owner's delegate action. Configuration changes and onLowMemory
 * do nothing.
 */
public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    public final ResourceWrapper owner;

    public MemoryTrimCallbacks(ResourceWrapper resourceWrapper) {
        this.owner = resourceWrapper;
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter("p0", configuration);
    }

    @Override // android.content.ComponentCallbacks2, android.content.ComponentCallbacks
    public final void onLowMemory() {
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int i) {
        // The delegate may be unset. The trim level i is never inspected. It is an Action or a
        // function reference of no arguments (an image request's clearBitmap).
        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.owner.delegate;
        if (action != null) {
            action.invoke();
        }
    }
}
