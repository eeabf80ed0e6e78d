/* Stand-in for a Play services internal (a client's connection callbacks and failure listener in one), which no public API reaches. */
package t1;

import android.os.Bundle;

/** Told when a client connects ({@code a}), fails to connect ({@code b}) or is suspended ({@code d}). */
public interface P_2 {
    void a(Bundle connectionHint);

    void b(r1.a_2 result);

    void d(int cause);
}
