/*
 * Forwards each lifecycle event of the owner it is registered with to the matching hook on its
 * LifecycleViewGroup, with start and stop mapped to onStart2 and onStop2. On destroy it first
 * empties the group's bindings, without detaching the rows, and only then calls the group's
 * onDestroy, so that hook already sees an empty list.
 */
package app.lifecycle.binding;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleViewGroupObserver implements DefaultLifecycleObserver {
    public final LifecycleViewGroup owner;

    public LifecycleViewGroupObserver(LifecycleViewGroup lifecycleViewGroup) {
        this.owner = lifecycleViewGroup;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
        this.owner.onResume();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        LifecycleViewGroup lifecycleViewGroup = this.owner;
        lifecycleViewGroup.bindings.clear();
        lifecycleViewGroup.onDestroy();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        this.owner.onCreate();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
        this.owner.onPause();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
        this.owner.onStart2();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
        this.owner.onStop2();
    }
}
