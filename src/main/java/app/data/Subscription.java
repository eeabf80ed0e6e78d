/*
 * Pairs a handler with an optional closer; close runs the closer that
 * SubscriptionManager.subscribe installs and does nothing if no closer is set.
 */
package app.data;

import app.auth.TaskRunnable;

public final class Subscription implements AutoCloseable {

	public final Xa.a_2 handler;

	public TaskRunnable closer;

	public Subscription(Xa.a_2 handler) {
		Ya.k_2.e("handler", handler);
		this.handler = handler;
	}

	@Override
	public void close() {
		if (closer != null) {
			closer.run();
		}
	}
}
