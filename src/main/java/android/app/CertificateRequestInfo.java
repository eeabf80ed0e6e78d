/*
 * Holds the parts of a certificate request: attribute, extension and subject lists plus a
 * CertificateOpenKeyInfo. equals, hashCode and toString are built from all four fields. attributes
 * and extensions may be null. openKey and subject are dereferenced directly and so must be
 * non-null.
 */
package android.app;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

import java.util.ArrayList;

public final class CertificateRequestInfo {

	public final ArrayList attributes;

	public final ArrayList extensions;

	public final CertificateOpenKeyInfo openKey;

	public final ArrayList subject;

	/**
	 * Stores the four references as given with no copies, so later changes made through the passed
	 * lists show up in equals, hashCode and toString.
	 */
	public CertificateRequestInfo(ArrayList attributes, ArrayList extensions, CertificateOpenKeyInfo openKey, ArrayList subject) {
		this.attributes = attributes;
		this.extensions = extensions;
		this.openKey = openKey;
		this.subject = subject;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CertificateRequestInfo)) {
			return false;
		}
		CertificateRequestInfo iDPointCertificateRequestInfo = (CertificateRequestInfo) obj;
		ArrayList arrayList = iDPointCertificateRequestInfo.attributes;
		if (!Intrinsics.areEqual(attributes, arrayList)) {
			return false;
		}
		if (!Intrinsics.areEqual(extensions, iDPointCertificateRequestInfo.extensions)) {
			return false;
		}
		// From here openKey and subject call their own equals, so a null in this object throws
		// NullPointerException.
		if (!openKey.equals(iDPointCertificateRequestInfo.openKey)) {
			return false;
		}
		if (!subject.equals(iDPointCertificateRequestInfo.subject)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		ArrayList arrayList = attributes;
		// Folds attributes, extensions, openKey and subject in that order with multiplier 31, and
		// a null list counts as 0. Example: with both lists null the result is
		// openKey.hashCode()*31 + subject.hashCode().
		int i = (arrayList != null ? arrayList.hashCode() : 0) * 31;
		ArrayList arrayList2 = extensions;
		return subject.hashCode() + ((openKey.hashCode() + ((i + (arrayList2 != null ? arrayList2.hashCode() : 0)) * 31)) * 31);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("IDPointCertificateRequestInfo(attributes=");
		sb.append(attributes);
		sb.append(", extensions=");
		sb.append(extensions);
		sb.append(", openKey=");
		sb.append(openKey);
		sb.append(", subject=");
		return ConstraintUtils.appendListAndGet(sb, subject, ")");
	}
}
