/*
 * Tests a map entry whose value is a millisecond timestamp and returns true once the current time
 * passes that timestamp plus the owner's cacheTimeMillis. Both modes apply the same test. Example:
 * an entry stored at 1000 with a 60000 window counts as expired at any time past 61000.
 */
package crl.cache;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExpiryFilter implements Function1 {
    public final int mode;
    public final CrlWatcher owner;

    public ExpiryFilter(CrlWatcher crlWatcher, int i) {
        this.mode = i;
        this.owner = crlWatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Map.Entry entry = (Map.Entry) obj;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(entry, "it");
                return Boolean.valueOf(System.currentTimeMillis() > ((Number) entry.getValue()).longValue() + this.owner.cacheTimeMillis);
            default:
                Intrinsics.checkNotNullParameter(entry, "it");
                return Boolean.valueOf(System.currentTimeMillis() > ((Number) entry.getValue()).longValue() + this.owner.cacheTimeMillis);
        }
    }
}
