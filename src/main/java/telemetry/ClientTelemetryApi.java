/*
 * Builds one static API descriptor named ClientTelemetry.API at class load from a builder and a
 * key, and forwards every constructor argument unchanged to the superclass.
 */
package telemetry;

import android.app.Activity;
import android.content.Context;

import s1.b_2;
import s1.d_2;
import s1.e_2;
import s1.g_2;
import s1.h;

public final class ClientTelemetryApi extends h {
    public static final e_2 API;

    static {
        d_2 clientKey = new d_2();
        J1.a_2 builder = new J1.a_2(7);
        API = new e_2("ClientTelemetry.API", builder, clientKey);
    }

    public ClientTelemetryApi(Context context, Activity activity, e_2 key, b_2 callbacks, g_2 listener) {
        super(context, activity, key, callbacks, listener);
    }
}
