/*
 * Holds one subscription that close ends, in one of two forms. The work-queue form starts tracking
 * with an action that reports null to the callback, and on close schedules a second action with a
 * cancel value. The shared closed flag lets only the first of those two reach the callback. The
 * broadcast form registers the receiver for the SMS-retrieved action at construction and
 * unregisters it on the first close only.
 */
package crl.cache;

import android.content.Context;
import android.content.IntentFilter;

import app.data.SensorSource;
import app.presentation.bridge.BitmapUtils;

import androidx.core.content.ContextCompat;

import app.preview2.BroadcastListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Mode 0 reports once through a work queue; mode 1 holds a registered broadcast receiver.
public final class Registration implements AutoCloseable {
    public boolean closed;
    public final int mode;
    public final Object target;
    public final Object callback;

    public Registration(Context context, BroadcastListener receiver) {
        this.mode = 1;
        this.target = context;
        this.callback = receiver;
        // RECEIVER_EXPORTED with a broadcast permission means outside senders can deliver to the
        // receiver only if they hold that permission.
        ContextCompat.registerReceiver(context, receiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND", null, ContextCompat.RECEIVER_EXPORTED);
    }

    public Registration(SensorSource workQueue, Function1 callback) {
        this.mode = 0;
        Intrinsics.checkNotNullParameter(workQueue, "workQueue");
        this.target = workQueue;
        this.callback = callback;
        workQueue.startTracking(0.0, new OnceAction(this, 0));
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        switch (this.mode) {
            case 0: {
                OnceAction action = new OnceAction(this, 1);
                // close itself reports nothing. The cancel report runs later on the work queue,
                // and only if the first report has not already set closed.
                BitmapUtils.scheduleDelayed((SensorSource) this.target, action::invoke);
                return;
            }
            default:
                if (!this.closed) {
                    this.closed = true;
                    ((Context) this.target).unregisterReceiver((BroadcastListener) this.callback);
                }
                return;
        }
    }
}
