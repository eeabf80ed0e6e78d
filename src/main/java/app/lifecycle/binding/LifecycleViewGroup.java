/*
 * Turns a ViewGroup into a lifecycle-aware container. Like LifecycleRecyclerView it holds
 * live-data bindings, and through LifecycleViewGroupObserver it also relays the view-tree owner's
 * lifecycle events to overridable hooks. Attaching to a window registers that observer and
 * connects every stored row. Detaching disconnects the rows, unregisters the observer, and then
 * calls the stop-side hooks for whatever state the lifecycle had reached. Subclasses override
 * onCreate, onResume, onPause, onDestroy and the receiver hooks behind onStart2 and onStop2.
 */
package app.lifecycle.binding;

import request.Callback;

import app.coroutine.Intrinsics;
import app.coroutine.MainItemKind;
import app.coroutine.Reflection;

import app.installer.MultiTypeHolder;

import reflect.KeyId;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.C_2;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class LifecycleViewGroup extends ViewGroup {
    /**
     * Keys that BindingCleanup kind 2 reads: element 0 for the view, element 1 for the row.
     */
    public static final KeyId[] PROPERTIES;
    public boolean attached;
    public WeakReference lifecycleOwnerRef;
    public final ArrayList bindings = new ArrayList();
    public final LifecycleViewGroupObserver observer = new LifecycleViewGroupObserver(this);

    static {
        MainItemKind mainItemKind = new MainItemKind(LifecycleViewGroup.class, "wthis", "<v#0>", 0);
        Reflection.factory.getClass();
        PROPERTIES = new KeyId[]{mainItemKind, new MainItemKind(LifecycleViewGroup.class, "wobserver", "<v#1>", 0)};
    }

    public LifecycleViewGroup(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter("context", context);
    }

    public final CustomerRow observe(C_2 liveData, Callback callback) {
        Intrinsics.checkNotNullParameter("liveData", liveData);
        CustomerRow row = new CustomerRow(liveData, callback);
        // Unlike LifecycleRecyclerView.observe, the owner comes from getAssignedLifecycleOwner, so
        // it is null while detached and the destroyed check is skipped then; such a row is kept
        // and connected on the next attach.
        LifecycleOwner assignedLifecycleOwner = getAssignedLifecycleOwner();
        if (assignedLifecycleOwner != null && assignedLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return row;
        }
        this.bindings.add(row);
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(this);
        MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(row);
        row.subscription = new BindingCleanup(multiTypeHolder2, multiTypeHolder, 2);
        if (this.attached && assignedLifecycleOwner != null) {
            row.observeOwner(assignedLifecycleOwner);
        }
        return row;
    }

    /**
     * With androidx's LifecycleRegistry, adding the observer to a lifecycle that is already
     * RESUMED replays the earlier events, so onCreate, onStart2 and onResume run here before the
     * rows are connected.
     */
    public void attachLifecycle(LifecycleOwner owner) {
        this.attached = true;
        this.lifecycleOwnerRef = new WeakReference(owner.getLifecycle());
        owner.getLifecycle().addObserver(this.observer);
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((CustomerRow) arrayList.get(i)).observeOwner(owner);
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public final LifecycleOwner getAssignedLifecycleOwner() {
        if (this.attached) {
            return ViewTreeLifecycleOwner.get(this);
        }
        return null;
    }

    /**
     * Reports INITIALIZED whenever the view is detached or the view tree has no owner, so callers
     * never get null.
     */
    public Lifecycle.State getLifecycleCurrentState() {
        LifecycleOwner assignedLifecycleOwner = getAssignedLifecycleOwner();
        Lifecycle l = assignedLifecycleOwner != null ? assignedLifecycleOwner.getLifecycle() : null;
        Lifecycle.State state = l != null ? l.getCurrentState() : null;
        return state == null ? Lifecycle.State.INITIALIZED : state;
    }

    public void onStart2() {
        registerDownloadReceiver();
    }

    public void onStop2() {
        unregisterDownloadReceiver();
    }

    /** The start hook under the name the web containers give it: they register their receivers here. */
    public void registerDownloadReceiver() {
    }

    /** The stop hook under the name the web containers give it: they unregister their receivers here. */
    public void unregisterDownloadReceiver() {
    }

    public void detachLifecycle() {
        this.attached = false;
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((CustomerRow) arrayList.get(i)).detach();
        }
        WeakReference weakReference = this.lifecycleOwnerRef;
        Lifecycle lifecycle = weakReference != null ? (Lifecycle) weakReference.get() : null;
        // A missing or collected Lifecycle counts as DESTROYED, which orders below CREATED, so
        // none of the hooks below run.
        Lifecycle.State destroyed = Lifecycle.State.DESTROYED;
        Lifecycle.State state = lifecycle != null ? lifecycle.getCurrentState() : null;
        if (state == null) {
            state = destroyed;
        }
        WeakReference weakReference2 = this.lifecycleOwnerRef;
        if (weakReference2 != null) {
            Lifecycle registry = (Lifecycle) weakReference2.get();
            if (registry != null) {
                registry.removeObserver(this.observer);
            }
        }
        this.lifecycleOwnerRef = null;
        // Step the callbacks down from the last known state
        if (state.compareTo(Lifecycle.State.RESUMED) >= 0) {
            onPause();
            state = Lifecycle.State.STARTED;
        }
        // Because each step lowers state, the checks cascade. RESUMED calls onPause, onStop2 and
        // onDestroy in that order; STARTED calls onStop2 and onDestroy; CREATED calls only
        // onDestroy; INITIALIZED calls none. After a real destroy the state is already DESTROYED,
        // so onDestroy does not run a second time here.
        if (state.compareTo(Lifecycle.State.STARTED) >= 0) {
            onStop2();
            state = Lifecycle.State.CREATED;
        }
        if (state.compareTo(Lifecycle.State.CREATED) >= 0) {
            onDestroy();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.attached) {
            detachLifecycle();
        }
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        if (owner != null) {
            attachLifecycle(owner);
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.attached) {
            detachLifecycle();
        }
    }
}
