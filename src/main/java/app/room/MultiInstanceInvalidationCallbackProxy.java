/*
 * Client-side Binder proxy that forwards onInvalidated calls to the remote object held in remote,
 * which must be set before any call.
 */
package app.room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationCallbackProxy implements MultiInstanceInvalidationCallback {
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // app.room.MultiInstanceInvalidationCallback
    public final void onInvalidated(String[] strArr) throws RemoteException {
        // The parcel is recycled in finally, so it goes back to the pool even when transact
        // throws.
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidationCallback.DESCRIPTOR);
            obtain.writeStringArray(strArr);
            // Code 1 with flag 1 (IBinder.FLAG_ONEWAY) sends without waiting, so no reply parcel
            // is passed and remote exceptions never come back to the caller.
            this.remote.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
