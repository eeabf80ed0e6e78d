/*
 * Undoes one binding made by a lifecycle-aware view, with kind choosing the branch. Both holders
 * are read with the owning class's PROPERTIES keys: index 1 against bindingRegistry yields the
 * binding object, and index 0 against viewRegistry yields its container. Kinds 0, 1 and 2 stand
 * for LifecycleRecyclerView, LifecycleView and LifecycleViewGroup: the CustomerRow is taken out of
 * that view's bindings list and then detached. Any other kind hands an ObserverHandle to a
 * FileCacheEntry's errorListener instead. Every branch returns Unit.
 */
package app.lifecycle.binding;

import app.installer.MultiTypeHolder;

import app.session5.FileCacheEntry;
import app.session5.ObserverHandle;

import reflect.KeyId;

import kotlin.Unit;

import request.Action;
import request.Callback;

import java.util.ArrayList;

public final class BindingCleanup implements Action {
    /**
     * Selects the branch in invoke; LifecycleRecyclerView.observe passes 0 and
     * LifecycleViewGroup.observe passes 2.
     */
    public final int kind;
    /**
     * Holder for the binding side; in the observe methods shown it wraps the CustomerRow itself.
     */
    public final MultiTypeHolder bindingRegistry;
    /**
     * Holder for the container side; in the observe methods shown it wraps the view that created
     * the row.
     */
    public final MultiTypeHolder viewRegistry;

    /**
     * Arguments arrive as (binding holder, view holder, kind), and the observe methods build it as
     * BindingCleanup(rowHolder, viewHolder, kind), so the first two must not be swapped.
     */
    public BindingCleanup(MultiTypeHolder multiTypeHolder, MultiTypeHolder multiTypeHolder2, int i) {
        this.kind = i;
        this.bindingRegistry = multiTypeHolder;
        this.viewRegistry = multiTypeHolder2;
    }

    @Override // request.Action
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                KeyId[] properties = LifecycleRecyclerView.PROPERTIES;
                KeyId keyId = properties[1];
                CustomerRow bindingKey = (CustomerRow) this.bindingRegistry.getReferenceValue((eb.c_2) keyId);
                // A null row means the holder has nothing to give, and the whole branch is skipped
                // without touching the view.
                if (bindingKey != null) {
                    KeyId keyId2 = properties[0];
                    LifecycleRecyclerView lifecycleRecyclerView = (LifecycleRecyclerView) this.viewRegistry.getReferenceValue((eb.c_2) keyId2);
                    // If the view can no longer be read, only the list removal is skipped; the row
                    // is still detached below.
                    if (lifecycleRecyclerView != null) {
                        ArrayList arrayList = lifecycleRecyclerView.bindings;
                        if (arrayList != null) {
                            arrayList.remove(bindingKey);
                        }
                    }
                    bindingKey.detach();
                }
                return unit;
            case 1:
                KeyId[] properties2 = LifecycleView.PROPERTIES;
                KeyId keyId3 = properties2[1];
                CustomerRow bindingKey2 = (CustomerRow) this.bindingRegistry.getReferenceValue((eb.c_2) keyId3);
                if (bindingKey2 != null) {
                    KeyId keyId4 = properties2[0];
                    LifecycleView lifecycleView = (LifecycleView) this.viewRegistry.getReferenceValue((eb.c_2) keyId4);
                    if (lifecycleView != null) {
                        ArrayList arrayList2 = lifecycleView.bindings;
                        if (arrayList2 != null) {
                            arrayList2.remove(bindingKey2);
                        }
                    }
                    bindingKey2.detach();
                }
                return unit;
            case 2:
                KeyId[] properties3 = LifecycleViewGroup.PROPERTIES;
                KeyId keyId5 = properties3[1];
                CustomerRow bindingKey3 = (CustomerRow) this.bindingRegistry.getReferenceValue((eb.c_2) keyId5);
                if (bindingKey3 != null) {
                    KeyId keyId6 = properties3[0];
                    LifecycleViewGroup lifecycleViewGroup = (LifecycleViewGroup) this.viewRegistry.getReferenceValue((eb.c_2) keyId6);
                    if (lifecycleViewGroup != null) {
                        ArrayList arrayList3 = lifecycleViewGroup.bindings;
                        if (arrayList3 != null) {
                            arrayList3.remove(bindingKey3);
                        }
                    }
                    bindingKey3.detach();
                }
                return unit;
            default:
                // Other kinds use FileCacheEntry's keys with the same index layout: 1 for the
                // handle and 0 for the entry.
                KeyId[] properties4 = FileCacheEntry.propertyRefs;
                KeyId keyId7 = properties4[1];
                ObserverHandle observerHandle = (ObserverHandle) this.bindingRegistry.getReferenceValue((eb.c_2) keyId7);
                if (observerHandle != null) {
                    KeyId keyId8 = properties4[0];
                    FileCacheEntry fileCacheEntry = (FileCacheEntry) this.viewRegistry.getReferenceValue((eb.c_2) keyId8);
                    if (fileCacheEntry != null) {
                        // Nothing happens unless the handle, the entry and its errorListener are
                        // all present; the listener then receives the handle itself.
                        Callback callback = fileCacheEntry.errorListener;
                        if (callback != null) {
                            callback.invoke(observerHandle);
                        }
                    }
                }
                return unit;
        }
    }
}
