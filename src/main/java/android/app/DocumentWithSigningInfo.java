/*
 * Pairs a Document with its SigningInfo, with equals, hashCode and toString built from both.
 */
package android.app;

import app.coroutine.Intrinsics;

public final class DocumentWithSigningInfo {

	public final Document document;

	public final SigningInfo signingInfo;

	/**
	 * Stores both references without null checks.
	 */
	public DocumentWithSigningInfo(Document document, SigningInfo signingInfo) {
		this.document = document;
		this.signingInfo = signingInfo;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DocumentWithSigningInfo)) {
			return false;
		}
		DocumentWithSigningInfo iDPointDocumentWithSigningInfo = (DocumentWithSigningInfo) obj;
		Document document = iDPointDocumentWithSigningInfo.document;
		if (!Intrinsics.areEqual(this.document, document)) {
			return false;
		}
		if (!Intrinsics.areEqual(signingInfo, iDPointDocumentWithSigningInfo.signingInfo)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// The result is document.hashCode()*31 + signingInfo.hashCode(), so it relies on
		// Document's field-based hash. Both fields are dereferenced, so hashing needs them
		// non-null.
		return signingInfo.hashCode() + (document.hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "IDPointDocumentWithSigningInfo(document=" + document + ", signingInfo=" + signingInfo + ")";
	}
}
