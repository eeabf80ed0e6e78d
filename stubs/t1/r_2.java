/* Stand-in for a Play services internal (a client made of two connections, reporting to one set of callbacks), which no public API reaches. */
package t1;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Guarded by {@code o}: {@code k} is the connection hint gathered so far, {@code l} and {@code m}
 * the results of the two connections, {@code n} whether the client is suspended, {@code g} the
 * callbacks told of it.
 */
public class r_2 {
    public final ReentrantLock o = new ReentrantLock();
    public Bundle k;
    public r1.a_2 l;
    public r1.a_2 m;
    public boolean n;
    public GoogleApiClient.ConnectionCallbacks g;

    /** Once both connections have answered and both succeeded, tells the callbacks with the gathered hint. */
    public static void k(r_2 connection) {
        r1.a_2 first = connection.l;
        r1.a_2 second = connection.m;
        if (first == null || second == null) {
            return;
        }
        if (first.c() && second.c() && connection.g != null) {
            connection.g.onConnected(connection.k);
        }
    }

    /** Drops both results and tells the callbacks that the client is suspended for {@code cause}. */
    public static void j(r_2 connection, int cause) {
        connection.l = null;
        connection.m = null;
        if (connection.g != null) {
            connection.g.onConnectionSuspended(cause);
        }
    }
}
