/*
 * Client-side Binder proxy that turns each service call into a transaction on remote. Each request
 * writes the interface token first and then the arguments, in the same order the receiving side
 * reads them. registerClient uses code 1, registerCallback code 2 and broadcastInvalidation code
 * 3.
 */
package app.room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationServiceProxy implements MultiInstanceInvalidationService {
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // app.room.MultiInstanceInvalidationService
    public final void registerCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidationService.DESCRIPTOR);
            obtain.writeStrongInterface(multiInstanceInvalidationCallback);
            obtain.writeInt(i);
            // Two-way call (flags 0): the caller blocks until the reply parcel is filled.
            this.remote.transact(2, obtain, obtain2, 0);
            // Rethrows any exception the remote side wrote into the reply, so a remote failure
            // surfaces here.
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // app.room.MultiInstanceInvalidationService
    public final void broadcastInvalidation(int i, String[] strArr) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidationService.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeStringArray(strArr);
            // One-way call (flag 1, FLAG_ONEWAY) with no reply parcel: the broadcast returns at
            // once, and remote errors are not reported.
            this.remote.transact(3, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override // app.room.MultiInstanceInvalidationService
    public final int registerClient(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidationService.DESCRIPTOR);
            obtain.writeStrongInterface(multiInstanceInvalidationCallback);
            obtain.writeString(str);
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            // The int comes from the reply only after readException has passed, so a failed call
            // throws instead of returning a value.
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
