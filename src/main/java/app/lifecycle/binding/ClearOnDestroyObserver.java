package app.lifecycle.binding;

import android.view.View;

import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

/**
 * When the owner is destroyed, this empties the view's binding list. Kind 0 casts the view to
 * LifecycleRecyclerView, and any other kind casts it to LifecycleView.
 */
public final class ClearOnDestroyObserver implements d_2 {
    public final int kind;
    public final View view;

    public ClearOnDestroyObserver(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // androidx.lifecycle.d_2
    public final void r(u_2 owner) {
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
