/* Stand-in for a Play services internal (the process-wide supervisor of connections to Google services), which no public API reaches. */
package service;

import android.content.Context;

/** Holds the context its connections are bound from; {@code kind} names which supervisor it is. */
public final class ServiceClient {
    public final Context context;
    public final int kind;

    public ServiceClient(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
