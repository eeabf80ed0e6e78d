/*
 * Holds one lazily created ServiceClient for the process. getService creates it on first use while
 * synchronized on INSTANCE, so concurrent first calls share one instance, and later calls return
 * it regardless of the context passed.
 */
package app.util;

import android.content.Context;

import service.ServiceClient;

public final class ServiceHolder {

    public static final ServiceHolder INSTANCE;
    public ServiceClient service;

    static {
        ServiceHolder serviceHolder = new ServiceHolder();
        serviceHolder.service = null;
        INSTANCE = serviceHolder;
    }

    public static ServiceClient getService(Context context) {
        ServiceHolder serviceHolder = INSTANCE;
        ServiceClient service;
        synchronized (serviceHolder) {
            if (serviceHolder.service == null) {
                // The application context is preferred when present, so the long-lived client does
                // not keep the caller's context.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                serviceHolder.service = new ServiceClient(context, 1);
            }
            service = serviceHolder.service;
        }
        return service;
    }
}
