package app.crypto4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.data.SubscriptionManager;

/**
 * The time dispatcher's state that lists grouped by day watch (the environment's store): its
 * subscriptions are told whenever the date, the clock or the time zone of the device changes, so
 * "today" is read again.
 */
public final class TimeStore extends BroadcastReceiver {
    public final SubscriptionManager subscriptions = new SubscriptionManager(false);

    /** Starts listening to the device's date, time and time zone changes at once. */
    public TimeStore(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        subscriptions.notifySubscribers();
    }
}
