/*
 * Keeps one process-wide registry of ServiceConnection objects bound through it, so a later unbind
 * can find the object that was handed to Context.bindService. bind first refuses a component whose
 * package is flagged as stopped. For a connection that is not a zzt instance, it then records the
 * connection in the map before binding, and drops the entry again if binding throws or returns
 * false. unbind looks the connection up in the same map, unbinds the stored value and removes the
 * entry in a finally block. zzt instances bypass the map on both paths.
 */
package connection;

import app.util.ServiceHolder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.zzt;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Tracks service connections bound through it so that they can be unbound again.
 */
public final class ConnectionTracker {
    /**
     * Monitor used only by getInstance while creating the singleton, so two threads racing on a
     * null instance build just one tracker.
     */
    public static final Object lock = new Object();
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed tracker written by
     * another thread.
     */
    public static volatile ConnectionTracker instance;
    /**
     * Raw map whose key and value are the same ServiceConnection. It is concurrent so bind and
     * unbind may run on different threads without extra locking.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap<>();

    /**
     * Lazily creates the tracker under lock. The second null check stops a thread that waited on
     * the lock from replacing an instance another thread has just made.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        ConnectionTracker tracker = instance;
        Preconditions.checkNotNull(tracker);
        return tracker;
    }

    public final void unbind(Context context, ServiceConnection connection) {
        // Only tracked connections that are not zzt take the map path. zzt
        // instances and untracked connections are unbound directly.
        if (!((connection instanceof zzt) || !connections.containsKey(connection))) {
            try {
                ServiceConnection tracked = (ServiceConnection)connections.get(connection);

                try {
                    // Unbinds the stored value rather than the argument. The two are the same
                    // object unless an equal but distinct connection was registered first.
                    context.unbindService(tracked);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                }
            } finally {
                // Removal runs in finally, so even if unbindService throws something other than
                // the three caught types, the connection is no longer tracked.
                connections.remove(connection);
            }

            return;
        }

        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    public final boolean bind(
            Context context,
            String service,
            Intent intent,
            ServiceConnection connection,
            int flags,
            Executor executor
    ) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);

            try {
                PackageManager packageManager = ServiceHolder.getService(context).service.getPackageManager();
                // 0x200000: the application is in the stopped state
                if ((packageManager.getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // Only connections that are not zzt are recorded in the map.
        if (!(connection instanceof zzt)) {
            // putIfAbsent keeps the first registered object. A warning is logged only when an
            // equal but different connection object already holds the slot, and binding still
            // proceeds.
            ServiceConnection previous = (ServiceConnection)connections.putIfAbsent(connection, connection);
            if (previous != null && connection != previous) {
                Log.w(
                        "ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, service, intent.getAction())
                );
            }

            if (executor == null) {
                executor = null;
            }

            boolean flag;
            try {
                // The Executor overload of bindService exists from API 29 (Q). Below that, or with
                // no executor, the three-argument form is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                    flag = context.bindService(intent, flags, executor, connection);
                } else {
                    flag = context.bindService(intent, connection, flags);
                }
            } catch (Throwable e) {
                // Undoes the registration before rethrowing, so a failed bind leaves no entry for
                // unbind to find.
                connections.remove(connection, connection);
                throw e;
            }

            // A false result from bindService also undoes the registration, and the caller sees
            // false.
            if (!flag) {
                connections.remove(connection, connection);
                return false;
            }

            return true;
        } else {
            if (executor == null) {
                executor = null;
            }

            // zzt connections are never recorded, so a later unbind with one goes straight to
            // context.unbindService.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null ? context.bindService(intent, flags, executor, connection)
                    : context.bindService(intent, connection, flags);
        }
    }
}
