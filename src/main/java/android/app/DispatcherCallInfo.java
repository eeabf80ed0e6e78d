/*
 * Pairs a long delay until the next call with a CallState, compared, hashed and printed by value.
 */
package android.app;

public final class DispatcherCallInfo {

	public final long timeToNextCall;

	public final CallState callState;

	public DispatcherCallInfo(long timeToNextCall, CallState callState) {
		this.timeToNextCall = timeToNextCall;
		this.callState = callState;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DispatcherCallInfo)) {
			return false;
		}
		DispatcherCallInfo iDPointDispatcherCallInfo = (DispatcherCallInfo) obj;
		long j = iDPointDispatcherCallInfo.timeToNextCall;
		// timeToNextCall is compared as a primitive, and callState by reference, which for enum
		// constants means the same constant.
		if (timeToNextCall != j) {
			return false;
		}
		if (callState != iDPointDispatcherCallInfo.callState) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Long.hashCode XORs the high and low 32 bits. A null callState adds 0. Example:
		// timeToNextCall 5 with null state gives 155.
		int iHashCode = Long.hashCode(timeToNextCall) * 31;
		CallState callState = this.callState;
		return iHashCode + (callState != null ? callState.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "IDPointDispatcherCallInfo(timeToNextCall=" + timeToNextCall + ", callState=" + callState + ")";
	}
}
