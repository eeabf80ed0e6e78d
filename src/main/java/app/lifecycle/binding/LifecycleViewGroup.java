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
import androidx.lifecycle.P_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A ViewGroup whose bindings and lifecycle hooks follow the owner found while it is attached.
 * Detaching from the window replays the pause, stop and destroy hooks that are still due.
 */
public abstract class LifecycleViewGroup extends ViewGroup {
    public static final KeyId[] PROPERTIES;
    public boolean attached;
    public WeakReference lifecycleOwnerRef;
    public final ArrayList bindings = new ArrayList();
    public final LifecycleViewGroupObserver observer = new LifecycleViewGroupObserver(this);

    static {
        MainItemKind mainItemKind = new MainItemKind(LifecycleViewGroup.class, "wthis", "<v#0>", 0);
        Reflection.factory.getClass();
        // Index 0 is the view and index 1 is the row. BindingCleanup case 2 relies on this order.
        PROPERTIES = new KeyId[]{mainItemKind, new MainItemKind(LifecycleViewGroup.class, "wobserver", "<v#1>", 0)};
    }

    public LifecycleViewGroup(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter("context", context);
    }

    public final CustomerRow observe(C_2 liveData, Callback callback) {
        Intrinsics.checkNotNullParameter("liveData", liveData);
        CustomerRow row = new CustomerRow(liveData, callback);
        u_2 assignedLifecycleOwner = getAssignedLifecycleOwner();
        // If the owner is already destroyed, the row is returned but never added, observed or
        // given a cleanup.
        if (assignedLifecycleOwner != null && assignedLifecycleOwner.l().d == n_2.DESTROYED) {
            return row;
        }
        this.bindings.add(row);
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(this);
        MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(row);
        // Closing the row removes it from the list and detaches it.
        row.subscription = new BindingCleanup(multiTypeHolder2, multiTypeHolder, 2);
        if (this.attached && assignedLifecycleOwner != null) {
            row.observeOwner(assignedLifecycleOwner);
        }
        return row;
    }

    /**
     * There is no null check here. onAttachedToWindow only calls this with a non-null owner.
     */
    public void attachLifecycle(u_2 owner) {
        this.attached = true;
        this.lifecycleOwnerRef = new WeakReference(owner.l());
        owner.l().a(this.observer);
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

    public final u_2 getAssignedLifecycleOwner() {
        if (this.attached) {
            return P_2.e(this);
        }
        return null;
    }

    /**
     * Returns INITIALIZED when the view is detached or has no owner.
     */
    public n_2 getLifecycleCurrentState() {
        u_2 assignedLifecycleOwner = getAssignedLifecycleOwner();
        w_2 l = assignedLifecycleOwner != null ? assignedLifecycleOwner.l() : null;
        n_2 state = l != null ? l.d : null;
        return state == null ? n_2.INITIALIZED : state;
    }

    public void onStart2() {
    }

    public void onStop2() {
    }

    public void detachLifecycle() {
        this.attached = false;
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((CustomerRow) arrayList.get(i)).detach();
        }
        WeakReference weakReference = this.lifecycleOwnerRef;
        // The state is read before unregistering, so the hooks below can be replayed from it.
        w_2 lifecycle = weakReference != null ? (w_2) weakReference.get() : null;
        n_2 destroyed = n_2.DESTROYED;
        n_2 state = lifecycle != null ? lifecycle.d : null;
        // A collected lifecycle counts as DESTROYED, which ranks below CREATED, so no hooks run.
        if (state == null) {
            state = destroyed;
        }
        WeakReference weakReference2 = this.lifecycleOwnerRef;
        if (weakReference2 != null) {
            w_2 registry = (w_2) weakReference2.get();
            if (registry != null) {
                registry.f(this.observer);
            }
        }
        this.lifecycleOwnerRef = null;
        // Step the callbacks down from the last known state
        if (state.compareTo(n_2.RESUMED) >= 0) {
            // From RESUMED, all three hooks run in this order.
            onPause();
            state = n_2.STARTED;
        }
        // For example, a last state of STARTED skips onPause, then runs onStop2 and onDestroy.
        if (state.compareTo(n_2.STARTED) >= 0) {
            onStop2();
            state = n_2.CREATED;
        }
        if (state.compareTo(n_2.CREATED) >= 0) {
            onDestroy();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching first replays the down hooks for the old owner before the new one attaches.
        if (this.attached) {
            detachLifecycle();
        }
        u_2 owner = P_2.e(this);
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
