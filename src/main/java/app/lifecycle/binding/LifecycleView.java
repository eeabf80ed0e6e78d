/*
 * Gives a plain View the same live-data binding life cycle as LifecycleRecyclerView, with the
 * attach steps written inline in onAttachedToWindow. Rows in bindings are connected to the
 * view-tree owner on each window attach and disconnected on each detach. ClearOnDestroyObserver
 * kind 1 empties the list when the lifecycle is destroyed.
 */
package app.lifecycle.binding;

import app.coroutine.MainItemKind;
import app.coroutine.Reflection;

import reflect.KeyId;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class LifecycleView extends View {
    /**
     * Elements 0 and 1 are the view key and the row key that BindingCleanup kind 1 reads.
     */
    public static final KeyId[] PROPERTIES;
    public boolean attached;
    public WeakReference lifecycleOwnerRef;
    public final ArrayList bindings = new ArrayList();
    public final ClearOnDestroyObserver observer = new ClearOnDestroyObserver(this, 1);

    static {
        MainItemKind mainItemKind = new MainItemKind(LifecycleView.class, "wthis", "<v#0>", 0);
        Reflection.factory.getClass();
        PROPERTIES = new KeyId[]{mainItemKind, new MainItemKind(LifecycleView.class, "wobserver", "<v#1>", 0)};
    }

    public LifecycleView(Context context) {
        super(context);
    }

    public final void detachLifecycle() {
        this.attached = false;
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((CustomerRow) arrayList.get(i)).detach();
        }
        WeakReference weakReference = this.lifecycleOwnerRef;
        if (weakReference != null) {
            Lifecycle lifecycle = (Lifecycle) weakReference.get();
            if (lifecycle != null) {
                lifecycle.removeObserver(this.observer);
            }
        }
        this.lifecycleOwnerRef = null;
    }

    public final LifecycleOwner getAssignedLifecycleOwner() {
        if (this.attached) {
            return ViewTreeLifecycleOwner.get(this);
        }
        return null;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears a stale registration before registering again, so a repeated attach does not add
        // the observer and the rows a second time.
        if (this.attached) {
            detachLifecycle();
        }
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // With no owner in the view tree, the view stays detached and its rows stay unconnected
        // until a later attach finds one.
        if (owner != null) {
            this.attached = true;
            this.lifecycleOwnerRef = new WeakReference(owner.getLifecycle());
            owner.getLifecycle().addObserver(this.observer);
            ArrayList arrayList = this.bindings;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((CustomerRow) arrayList.get(i)).observeOwner(owner);
            }
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.attached) {
            detachLifecycle();
        }
    }
}
