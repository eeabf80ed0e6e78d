package app.lifecycle.binding;

import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

/**
 * Forwards each owner lifecycle event to the matching hook on the view group.
 */
public final class LifecycleViewGroupObserver implements d_2 {
    public final LifecycleViewGroup owner;

    public LifecycleViewGroupObserver(LifecycleViewGroup lifecycleViewGroup) {
        this.owner = lifecycleViewGroup;
    }

    @Override // androidx.lifecycle.d_2
    public final void k(u_2 lifecycleOwner) {
        this.owner.onResume();
    }

    @Override // androidx.lifecycle.d_2
    public final void r(u_2 lifecycleOwner) {
        LifecycleViewGroup lifecycleViewGroup = this.owner;
        // Bindings are cleared before onDestroy runs, and the rows are dropped without detach.
        lifecycleViewGroup.bindings.clear();
        lifecycleViewGroup.onDestroy();
    }

    @Override // androidx.lifecycle.d_2
    public final void s(u_2 lifecycleOwner) {
        this.owner.onCreate();
    }

    @Override // androidx.lifecycle.d_2
    public final void v(u_2 lifecycleOwner) {
        this.owner.onPause();
    }

    @Override // androidx.lifecycle.d_2
    public final void x(u_2 lifecycleOwner) {
        this.owner.onStart2();
    }

    @Override // androidx.lifecycle.d_2
    public final void y(u_2 lifecycleOwner) {
        this.owner.onStop2();
    }
}
