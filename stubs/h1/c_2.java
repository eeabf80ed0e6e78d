/* Stand-in for the data-transport scheduler's per-priority setting under a short name (SchedulerConfig.ConfigValue). */
package h1;

import java.util.Set;

/** The delay before a job of one priority runs, the longest it may wait, and its flags. */
public final class c_2 {
    public final long a;
    public final long b;
    public final Set<e_2> c;

    public c_2(long delta, long maxAllowedDelay, Set<e_2> flags) {
        this.a = delta;
        this.b = maxAllowedDelay;
        this.c = flags;
    }
}
