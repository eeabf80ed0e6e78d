/*
 * Keeps a shared list of subscriptions and calls every handler in it when notifySubscribers runs.
 * subscribe gives each new Subscription a closer bound to this manager and that subscription, then
 * adds it to the list. In this class, every access to the list synchronizes on the list object
 * itself.
 */
package app.data;

import app.auth.TaskRunnable;
import app.installer.MultiTypeHolder;
import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionManager {

    // Property references for the delegated locals "wthis" and "wobserver" of subscribe.
    public static final eb.c_2[] delegatedProperties;

    static {
        Ya.o_2 thisProperty = new Ya.o_2(SubscriptionManager.class, "wthis", "<v#0>", 0);
        delegatedProperties = new eb.c_2[]{thisProperty, new Ya.o_2(SubscriptionManager.class, "wobserver", "<v#1>", 0)};
    }

    public final boolean notifyOnAdd;

	public final ArrayList<Subscription> subscriptions;

    public SubscriptionManager(boolean notifyOnAdd) {
        this.notifyOnAdd = notifyOnAdd;
        subscriptions = new ArrayList<>();
    }

    public Subscription subscribe(Function0 handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        Subscription subscription = new Subscription(handler);

        var thisHolder = new MultiTypeHolder(this);
        var observerHolder = new MultiTypeHolder(subscription);

        // The closer is attached before the subscription is added, so any subscription that
        // notifySubscribers can see already has one.
        subscription.closer = new TaskRunnable(this, observerHolder, thisHolder, 5);

        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }

        if (notifyOnAdd) {
            // Runs on the caller's thread after the lock is released, so the handler can call back
            // into this manager.
            handler.invoke();
        }

		return subscription;
    }

    public void notifySubscribers() {
        ArrayList<Subscription> list;
        synchronized (subscriptions) {
            // Handlers run over a copy taken under the lock, so subscriptions added or removed
            // while notifying don't disturb the loop, and no handler runs while the lock is held.
            list = new ArrayList<>(subscriptions);
        }
        int size = list.size();
        int index = 0;
        while (index < size) {
            Subscription item = list.get(index);
            index++;
            item.handler.invoke();
        }
    }
}
