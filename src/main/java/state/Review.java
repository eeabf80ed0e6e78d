/*
 * Result variant carrying a single optional description text, equal to another Review only when
 * the texts match.
 */
package state;

import kotlin.jvm.internal.Intrinsics;

public final class Review implements Result {

	public final String description;

	public Review(String description) {
		this.description = description;
	}

	@Override
	public final boolean equals(Object o) {

		if (!(o instanceof Review))
			return false;

		Review other = (Review) o;

		String description = other.description;
		if (Intrinsics.areEqual(this.description, description))
			return true;

		return false;

	}

	/**
	 * A null description hashes to 0. This keeps hashCode consistent with equals, where two null
	 * descriptions count as equal.
	 */
	@Override
	public final int hashCode() {
		String description = this.description;
		return description == null ? 0 :
				description.hashCode();
	}

	@Override
	public final String toString() {
		return "Review(description=" + description + ")";
	}
}
