package app.data;

import app.auth.TaskRunnable;
import app.installer.MultiTypeHolder;

import request.Callback;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * A value that consumers follow: each registered callback gets the current value at once and then
 * every new value. Setting an equal value again notifies no one.
 */
public final class ConsumerRole {

    // Property references for the delegated locals "wthis" and "wobserver" of register.
    public static final eb.c_2[] properties;

    static {
        Ya.o_2 thisProperty = new Ya.o_2(ConsumerRole.class, "wthis", "<v#0>", 0);
        properties = new eb.c_2[]{thisProperty, new Ya.o_2(ConsumerRole.class, "wobserver", "<v#1>", 0)};
    }

    public final ArrayList<ConsumerSubscription> subscriptions = new ArrayList<>();

    private Object value;

    public ConsumerRole(Object initialValue) {
        this.value = initialValue;
    }

    public Object getValue() {
        synchronized (subscriptions) {
            return value;
        }
    }

    public AutoCloseable register(Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ConsumerSubscription subscription = new ConsumerSubscription(callback);

        var thisHolder = new MultiTypeHolder(this);
        var observerHolder = new MultiTypeHolder(subscription);

        // The close task receives the role and the subscription through their holders.
        subscription.closer = new TaskRunnable(this, observerHolder, thisHolder, 6);

        Object current;
        synchronized (subscriptions) {
            subscriptions.add(subscription);
            current = value;
        }
        // The current value is handed over outside the lock.
        callback.invoke(current);
        return subscription;
    }

    /** The same as {@link #register}, under the name that subscribers use. */
    public ConsumerSubscription subscribe(Callback callback) {
        return (ConsumerSubscription) register(callback);
    }

    public void setValue(Object newValue) {
        ArrayList<ConsumerSubscription> list;
        synchronized (subscriptions) {
            if (Objects.equals(value, newValue)) {
                return;
            }
            value = newValue;
            list = new ArrayList<>(subscriptions);
        }
        for (ConsumerSubscription subscription : list) {
            subscription.callback.invoke(newValue);
        }
    }

    /** The same as {@link #setValue}. */
    public void update(Object newValue) {
        setValue(newValue);
    }
}
