/*
 * Lets a RecyclerView hold live-data bindings that follow the lifecycle owner of its view tree.
 * observe records a CustomerRow in bindings. Attaching to a window looks up the owner, registers
 * the destroy observer and connects every stored row. Detaching from the window disconnects the
 * rows but keeps them for the next attach. The attached flag and lifecycleOwnerRef are the shared
 * state: attachLifecycle sets both, detachLifecycle clears both, and a destroyed lifecycle empties
 * bindings through ClearOnDestroyObserver.
 */
package app.lifecycle.binding;

import request.Callback;

import app.coroutine.Intrinsics;
import app.coroutine.MainItemKind;
import app.coroutine.Reflection;

import app.installer.MultiTypeHolder;

import android.content.Context;

import androidx.lifecycle.C_2;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import reflect.KeyId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class LifecycleRecyclerView extends RecyclerView {
    /**
     * Keys that BindingCleanup kind 0 reads its holders with: element 0 for the view, element 1
     * for the row.
     */
    public static final KeyId[] PROPERTIES;
    public boolean attached;
    /**
     * Holds the owner's Lifecycle rather than the owner, and only weakly, so the view does not
     * keep it reachable; it is null while detached.
     */
    public WeakReference lifecycleOwnerRef;
    public final ArrayList bindings = new ArrayList();
    public final ClearOnDestroyObserver observer = new ClearOnDestroyObserver(this, 0);

    static {
        MainItemKind mainItemKind = new MainItemKind(LifecycleRecyclerView.class, "wthis", "<v#0>", 0);
        Reflection.factory.getClass();
        PROPERTIES = new KeyId[]{mainItemKind, new MainItemKind(LifecycleRecyclerView.class, "wobserver", "<v#1>", 0)};
    }

    public LifecycleRecyclerView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter("context", context);
    }

    /**
     * Null while detached, even when the view tree already has an owner.
     */
    public final LifecycleOwner getAssignedLifecycleOwner() {
        if (this.attached) {
            return ViewTreeLifecycleOwner.get(this);
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A second attach with no detach in between first undoes the old registration, so the
        // observer and the rows are not registered twice.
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

    public final CustomerRow observe(C_2 liveData, Callback callback) {
        Intrinsics.checkNotNullParameter("liveData", liveData);
        CustomerRow row = new CustomerRow(liveData, callback);
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // A row made for an owner that is already destroyed is returned unrecorded and with no
        // subscription, so it is never connected and its close does nothing. The check applies
        // only while attached.
        if (this.attached && owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return row;
        }
        this.bindings.add(row);
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(this);
        MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(row);
        row.subscription = new BindingCleanup(multiTypeHolder2, multiTypeHolder, 0);
        // Before attach the row only waits in bindings, and attachLifecycle connects it later.
        if (this.attached && owner != null) {
            row.observeOwner(owner);
        }
        return row;
    }

    public void attachLifecycle(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter("lifecycleOwner", owner);
        this.attached = true;
        this.lifecycleOwnerRef = new WeakReference(owner.getLifecycle());
        owner.getLifecycle().addObserver(this.observer);
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((CustomerRow) arrayList.get(i)).observeOwner(owner);
        }
    }

    public void detachLifecycle() {
        this.attached = false;
        ArrayList arrayList = this.bindings;
        int size = arrayList.size();
        // Rows stay in bindings after they are detached, so the next attachLifecycle reconnects
        // the same set.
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
}
