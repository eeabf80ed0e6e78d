package evsanix;

import Ya.i;

import android.location.Location;

public final class LocationReceiver implements androidx.core.util.Consumer, Ya.g_2 {
    public final AuthenticationPointsFragment presenter;

    public LocationReceiver(AuthenticationPointsFragment presenter) {
        this.presenter = presenter;
    }

    @Override  // Ya.g_2
    public final Ia.a_2 a() {
        // Describes the fragment's handleLocationReceived target; equals and hashCode below both
        // go through this descriptor rather than through the presenter reference.
        return new i(1, this.presenter, AuthenticationPointsFragment.class, "handleLocationReceived", "handleLocationReceived(Landroid/location/Location;)V", 0);
    }

    @Override  // androidx.core.util.Consumer
    public final void accept(Object object) {
        this.presenter.onLocationReceived(((Location)object));
    }

    @Override
    public final boolean equals(Object object) {
        // Only objects implementing both interfaces can compare equal.
        return object instanceof androidx.core.util.Consumer && object instanceof Ya.g_2 ? this.a().equals(((Ya.g_2)object).a()) : false;
    }

    @Override
    public final int hashCode() {
        return this.a().hashCode();
    }
}
