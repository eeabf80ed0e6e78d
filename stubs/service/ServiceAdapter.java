/* Stand-in for a Play services internal (a connected client's view of its service), which no public API reaches. */
package service;

import android.os.IBinder;

/** Wraps the remote interface of a connected service and hands on its binder. */
public final class ServiceAdapter {
    public final ServiceInterface service;

    public ServiceAdapter(ServiceInterface service) {
        this.service = service;
    }

    public IBinder asBinder() {
        return service.asBinder();
    }
}
