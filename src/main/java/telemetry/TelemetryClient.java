/*
 * Google Play services client for the client telemetry service: the GmsClient base binds using the
 * start action and service descriptor given here, turns the returned binder into an interface
 * through createServiceInterface, and checks the minimum APK version reported here. The telemetry
 * options passed in are kept for the request extras.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClient extends com.google.android.gms.common.internal.GmsClient<IInterface> {
    public final TelemetryLoggingOptions options;

    public TelemetryClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        super(context, looper, 270, settings, callbacks, listener);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields a null interface rather than a proxy.
        if (binder == null) {
            return null;
        }
        // An implementation in the same process is returned directly; otherwise the binder is
        // wrapped in a new TelemetryInterface proxy.
        IInterface ii = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (ii instanceof TelemetryInterface) {
            return (TelemetryInterface) ii;
        }
        // This descriptor must match the one queried above and the one returned by getServiceDescriptor().
        return new TelemetryInterface(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final Feature[] getApiFeatures() {
        return com.google.android.gms.internal.base.zaf.zab;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        // getClass acts here only as a null check, so null options throw NullPointerException;
        // otherwise the empty Bundle adds no extra request arguments.
        options.getClass();
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
