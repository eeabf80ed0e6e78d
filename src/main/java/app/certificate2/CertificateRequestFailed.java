/*
 * Failure variant of CertificateResult that carries an optional info list and compares, hashes and
 * prints by that list alone.
 */
package app.certificate2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CertificateRequestFailed implements CertificateResult {
	public final ArrayList info;

	public CertificateRequestFailed(ArrayList info) {
		this.info = info;
	}

	public boolean equals(Object obj) {
		if (obj instanceof CertificateRequestFailed) {
			return  (Intrinsics.areEqual(this.info, ((CertificateRequestFailed) obj).info) );
		}
		return false;
	}

	public int hashCode() {
		ArrayList info = this.info;
		// A null info list hashes to 0, matching equals, where two null lists compare equal.
		if (info == null) {
			return 0;
		}
		return info.hashCode();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("CertificateRequestFailed(info=");
		sb.append(this.info);
		sb.append(')');
		return sb.toString();
	}
}
