package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The client side of a remote service: each call is a transaction on binder, its parcel starting
 * with descriptor as the interface token.
 */
public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
