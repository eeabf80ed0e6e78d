/*
 * Binder interface for a service that registers callbacks or clients and broadcasts invalidated
 * names to them; DESCRIPTOR is the token that each request carries.
 */
package app.room;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationService extends IInterface {
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    void broadcastInvalidation(int i, String[] strArr) throws RemoteException;

    void registerCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, int i) throws RemoteException;

    int registerClient(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, String str) throws RemoteException;
}
