package app.data;

import app.auth.TaskRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class Subscription implements AutoCloseable {

	public final Xa.a_2 handler;

	public TaskRunnable closer;

	public Subscription(Xa.a_2 handler) {
		Intrinsics.checkNotNullParameter(handler, "handler");
		this.handler = handler;
	}

	/**
	 * Does nothing if closer was never set.
	 */
	@Override
	public void close() {
		if (closer != null) {
			closer.run();
		}
	}
}
