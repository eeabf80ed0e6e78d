/*
 * Adapts a Location Consumer to the fragment: each location passed to accept goes straight to the
 * presenter's onLocationReceived, while equality and hashing follow the Kotlin function delegate
 * instead of the receiver's identity.
 */
package evsanix;

import Ya.i;

import android.location.Location;

public final class LocationReceiver implements androidx.core.util.Consumer<Location>, kotlin.jvm.internal.FunctionAdapter {
    public final AuthenticationPointsFragment presenter;

    public LocationReceiver(AuthenticationPointsFragment presenter) {
        this.presenter = presenter;
    }

    @Override  // kotlin.jvm.internal.FunctionAdapter
    public final kotlin.Function<?> getFunctionDelegate() {
        // A new delegate is built on each call from the presenter and fixed description strings,
        // so equals and hashCode depend on how that object compares.
        return new i(1, this.presenter, AuthenticationPointsFragment.class, "handleLocationReceived", "handleLocationReceived(Landroid/location/Location;)V", 0);
    }

    @Override  // androidx.core.util.Consumer
    public final void accept(Location object) {
        this.presenter.onLocationReceived(object);
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof androidx.core.util.Consumer && object instanceof kotlin.jvm.internal.FunctionAdapter ? this.getFunctionDelegate().equals(((kotlin.jvm.internal.FunctionAdapter)object).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
