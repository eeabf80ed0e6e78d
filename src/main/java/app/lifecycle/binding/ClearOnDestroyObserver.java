/*
 * Empties a lifecycle-aware view's bindings list when its lifecycle is destroyed. Kind 0 treats
 * the view as a LifecycleRecyclerView and any other kind as a LifecycleView, so a mismatched pair
 * fails with ClassCastException in onDestroy. The rows are dropped without being detached.
 */
package app.lifecycle.binding;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ClearOnDestroyObserver implements DefaultLifecycleObserver {
    public final int kind;
    public final View view;

    public ClearOnDestroyObserver(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        int i = this.kind;
        View view = this.view;
        switch (i) {
            case 0:
                ((LifecycleRecyclerView) view).bindings.clear();
                return;
            default:
                ((LifecycleView) view).bindings.clear();
                return;
        }
    }
}
