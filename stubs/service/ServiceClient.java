/* Stand-in for a Play services internal (the process-wide supervisor of connections to Google services), which no public API reaches. */
package service;

import android.content.Context;

/** Holds the context its connections are bound from; {@code kind} names which supervisor it is. */
public final class ServiceClient {
    /** The context its connections are bound from (callers read it as service). */
    public final Context service;
    public final int kind;

    public ServiceClient(Context context, int kind) {
        this.service = context;
        this.kind = kind;
    }
}
