/*
 * One Result variant that carries a platform ExternalActivity instance, with equality and hashing
 * delegated to that instance.
 */
package state;

import kotlin.jvm.internal.Intrinsics;

public final class ExternalActivity implements Result {

	public final android.app.ExternalActivity activity;

	public ExternalActivity(android.app.ExternalActivity activity) {
		this.activity = activity;
	}

	/**
	 * Equality rests solely on the wrapped activity, compared null-safely through areEqual.
	 */
	@Override
	public final boolean equals(Object o) {

		if (!(o instanceof ExternalActivity))
			return false;

		ExternalActivity other = (ExternalActivity) o;

		android.app.ExternalActivity activity = other.activity;
		if (Intrinsics.areEqual(this.activity, activity))
			return true;

		return false;

	}

	@Override
	public final int hashCode() {
		return activity.hashCode();
	}

	@Override
	public final String toString() {
		return "ExternalActivity(activity=" + activity + ")";
	}
}
