/*
 * Result state holding one flag, loadingInfo, and two instances are equal exactly when their flags
 * match.
 */
package state;

public final class Finished implements Result {

	public final boolean loadingInfo;

	public Finished(boolean loadingInfo) {
		this.loadingInfo = loadingInfo;
	}

	@Override
	public final boolean equals(Object o) {

		if (!(o instanceof Finished))
			return false;

		Finished other = (Finished) o;

		boolean loadingInfo = other.loadingInfo;
		if (this.loadingInfo == loadingInfo)
			return true;

		return false;

	}

	@Override
	public final int hashCode() {
		// Boolean.hashCode gives 1231 for true and 1237 for false, so equal instances always get
		// equal hashes.
		return Boolean.hashCode(loadingInfo);
	}

	@Override
	public final String toString() {
		return "Finished(loadingInfo=" + loadingInfo + ")";
	}
}
