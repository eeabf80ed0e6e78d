/*
 * Handle for one registered handler; closing it runs the closer that SubscriptionManager.subscribe
 * installs.
 */
package app.data;

import app.auth.TaskRunnable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Subscription implements AutoCloseable {

	public final Function0 handler;

	public TaskRunnable closer;

	public Subscription(Function0 handler) {
		Intrinsics.checkNotNullParameter(handler, "handler");
		this.handler = handler;
	}

	@Override
	public void close() {
		// If close is called before a closer is set, it does nothing.
		if (closer != null) {
			closer.run();
		}
	}
}
