/*
 * Pairs a TokenAndPhone requisites value with an installation string. requisites is passed to
 * checkNotNullParameter before it is stored.
 */
package android.app;

import app.coroutine.Intrinsics;

final public class Credentials {

	public final TokenAndPhone requisites;

	public final String installation;

	public Credentials(TokenAndPhone requisites, String installation) {
		Intrinsics.checkNotNullParameter("requisites", requisites);
		this.requisites = requisites;
		// installation gets no check, so it may be null here.
		this.installation = installation;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Credentials)) {
			return false;
		}
		Credentials iDPointCredentials = (Credentials) obj;
		TokenAndPhone phoneAndTokenPair = iDPointCredentials.requisites;
		if (!Intrinsics.areEqual(requisites, phoneAndTokenPair)) {
			return false;
		}
		if (!Intrinsics.areEqual(installation, iDPointCredentials.installation)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// The result is requisites.hashCode()*31 + installation.hashCode(). Both fields are
		// dereferenced, so hashing needs both non-null.
		return installation.hashCode() + (requisites.hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "IDPointCredentials(requisites=" + requisites + ", installation=" + installation + ")";
	}
}
