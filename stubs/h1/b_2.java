/* Stand-in for the data-transport scheduler's configuration under a short name (SchedulerConfig): a clock and a setting per priority. */
package h1;

import java.util.Map;

public final class b_2 {
    public final J2.e_2 a;
    public final Map<Y0.d_2, c_2> b;

    public b_2(J2.e_2 clock, Map<Y0.d_2, c_2> values) {
        this.a = clock;
        this.b = values;
    }
}
