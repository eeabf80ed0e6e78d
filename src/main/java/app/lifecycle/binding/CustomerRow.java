/*
 * Pairs one live-data source with one callback and lets the owning view connect or disconnect that
 * callback as the view's lifecycle owner comes and goes. A view's observe method fills in
 * subscription, and close runs it; while it is null, close does nothing.
 */
package app.lifecycle.binding;

import request.Action;
import request.Callback;

import app.coroutine.Intrinsics;

import androidx.lifecycle.C_2;
import androidx.lifecycle.LifecycleOwner;

public final class CustomerRow implements LiveDataBinding {
    public final Callback callback;
    public final C_2 liveData;
    public Action subscription;

    public CustomerRow(C_2 liveData, Callback callback) {
        Intrinsics.checkNotNullParameter("liveData", liveData);
        this.liveData = liveData;
        this.callback = callback;
    }

    @Override // app.lifecycle.binding.LiveDataBinding
    public final void close() {
        Action action = this.subscription;
        if (action != null) {
            action.run();
        }
    }

    public final void observeOwner(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter("lifecycleOwner", owner);
        ObserverWrapper observerWrapper = new ObserverWrapper(0, this.callback);
        this.liveData.e(owner, observerWrapper);
    }

    public final void detach() {
        // A new wrapper works here because ObserverWrapper bases equality and hash on the callback
        // alone, so this one equals the wrapper built in observeOwner.
        ObserverWrapper observerWrapper = new ObserverWrapper(0, this.callback);
        this.liveData.h(observerWrapper);
    }
}
