/*
 * Builds one of two objects on each get(), chosen by the index fixed at construction and using the
 * context held by the VersionHolder owner. Nothing is cached, so every call returns a new
 * instance.
 */
package app.hash;

import android.content.Context;

import app.state.StateCodec;
import app.inject.Supplier;
import app.shape.ProfileInstallerHelper;
import app.store.AuthWay;
import app.version.VersionHolder;

public final class ServiceFactory implements Supplier {

    public final int index;
    public final VersionHolder owner;

    public ServiceFactory(VersionHolder versionHolder, int i2) {
        this.index = i2;
        this.owner = versionHolder;
    }

    @Override
    public final Object get() {
        // Index 0 gives a BackendConfig; every other index falls to default and gives an AuthWay
        // with the default id and the fixed events name.
        switch (this.index) {
            case 0:
                Context context = (Context) this.owner.context;
                return new BackendConfig(context, new StateCodec(), new ProfileInstallerHelper());
            default:
                Context context2 = (Context) this.owner.context;
                return new AuthWay(Integer.valueOf(AuthWay.DEFAULT_ID), context2, "com.google.android.datatransport.events");
        }
    }
}
