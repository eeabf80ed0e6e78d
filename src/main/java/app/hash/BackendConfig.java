package app.hash;

import android.content.Context;

/**
 * What a transport backend is created with: the application context, the wall clock (settings)
 * and the monotonic clock (clock).
 */
public final class BackendConfig {
    public final Context context;
    public final k1.a_2 settings;
    public final k1.a_2 clock;

    public BackendConfig(Context context, k1.a_2 wallClock, k1.a_2 monotonicClock) {
        this.context = context;
        this.settings = wallClock;
        this.clock = monotonicClock;
    }
}
