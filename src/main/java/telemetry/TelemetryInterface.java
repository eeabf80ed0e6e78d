package telemetry;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy to the client telemetry service that TelemetryClient binds; CallbackAdapter sends the
 * logged telemetry through it.
 */
public final class TelemetryInterface extends BinderProxy {
    public TelemetryInterface(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
