/*
 * Describes a link into an ExternalSystem together with a header map, with equals, hashCode and
 * toString built from all three.
 */
package android.app;

import java.util.Map;

public final class ExternalActivity {

	public final ExternalSystem system;

	/**
	 * Declared as Object, but the constructor only ever stores a Map here, so equals and hashCode
	 * use that Map's own methods.
	 */
	public final Object headers;

	public final String link;

	/**
	 * Arguments come in the order link, system, headers, which differs from the order the fields
	 * are declared in.
	 */
	public ExternalActivity(String link, ExternalSystem system, Map headers) {
		this.link = link;
		this.system = system;
		this.headers = headers;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ExternalActivity)) {
			return false;
		}
		ExternalActivity iDPointExternalActivity = (ExternalActivity) obj;
		String link = iDPointExternalActivity.link;
		// link and headers are dereferenced, so both must be non-null. system may be null and is
		// compared by identity.
		if (!this.link.equals(link)) {
			return false;
		}
		if (system != iDPointExternalActivity.system) {
			return false;
		}
		if (!headers.equals(iDPointExternalActivity.headers)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int iHashCode = link.hashCode() * 31;
		ExternalSystem externalSystem = system;
		// A null system adds 0. The result is (link.hashCode()*31 + systemHash)*31 +
		// headers.hashCode().
		return headers.hashCode() + ((iHashCode + (externalSystem == null ? 0 : externalSystem.hashCode())) * 31);
	}

	@Override
	public final String toString() {
		return "IDPointExternalActivity(link=" + link + ", system=" + system + ", headers=" + headers + ")";
	}
}
