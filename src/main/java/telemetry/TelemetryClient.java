package telemetry;

import a1.k_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import s1.i;
import s1.j_2;

import u1.l_2;

public final class TelemetryClient extends com.google.android.gms.common.internal.GmsClient {
    public final l_2 options;

    public TelemetryClient(Context context, Looper looper, k_2 settings, l_2 options, i callbacks, j_2 listener) {
        super(context, looper, 270, settings, callbacks, listener);
        this.options = options;
    }

    @Override
    public final int f() {
        return 203400000;
    }

    @Override
    public final IInterface q(IBinder binder) {
        // A null binder yields null instead of a proxy.
        if (binder == null) {
            return null;
        }
        // An in-process binder returns its local object, which is reused as is; a remote binder
        // gets wrapped in a new proxy.
        IInterface ii = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (ii instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) ii;
        }
        // This descriptor must match the one queried above and the one returned by u().
        return new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }

    @Override
    public final r1.c_2[] r() {
        return G1.b_2.b;
    }

    @Override
    public final Bundle s() {
        // Throws NullPointerException if options is null; the returned bundle is always empty.
        options.getClass();
        return new Bundle();
    }

    @Override
    public final String u() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String v() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean w() {
        return true;
    }
}
