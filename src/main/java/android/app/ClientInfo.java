/*
 * Holds a client's identifier, email and Day birthday, with equals, hashCode and toString built
 * from all three.
 */
package android.app;

import app.coroutine.Intrinsics;
import app.data.Day;

public final class ClientInfo {

	public final String identifier;

	public final String email;

	public final Day birthday;

	public ClientInfo(String identifier, String email, Day birthday) {
		this.identifier = identifier;
		this.email = email;
		this.birthday = birthday;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ClientInfo)) {
			return false;
		}
		ClientInfo iDPointClientInfo = (ClientInfo) obj;
		String str = iDPointClientInfo.identifier;
		if (!Intrinsics.areEqual(identifier, str)) {
			return false;
		}
		if (!Intrinsics.areEqual(email, iDPointClientInfo.email)) {
			return false;
		}
		if (!Intrinsics.areEqual(birthday, iDPointClientInfo.birthday)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// identifier is dereferenced, so hashing needs it non-null. A null email or birthday adds
		// 0. Example: identifier hash h with both others null gives (h*31 + 0)*31 = h*961.
		int iHashCode = identifier.hashCode() * 31;
		String str = email;
		int i = (iHashCode + (str != null ? str.hashCode() : 0)) * 31;
		Day day = birthday;
		return i + (day != null ? day.hashCode() : 0);
	}

	@Override
	public final String toString() {
		// Prints every field, including nulls as "null".
		return "IDPointClientInfo(identifier=" + identifier + ", email=" + email + ", birthday=" + birthday + ")";
	}
}
