/*
 * Holds XML signature parameters: an optional id, a canonicalization method URI and a list of
 * references. equals, hashCode and toString are built from all three.
 */
package android.app;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.hash.StringUtils;

import java.util.ArrayList;

public final class XmlDsigParams {

	public final String id;

	public final String canonicalizationMethodURI;

	public final ArrayList references;

	/**
	 * Keeps the caller's list reference, so later changes to that list show in equals and
	 * hashCode.
	 */
	public XmlDsigParams(String id, String canonicalizationMethodURI, ArrayList references) {
		this.id = id;
		this.canonicalizationMethodURI = canonicalizationMethodURI;
		this.references = references;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof XmlDsigParams)) {
			return false;
		}
		XmlDsigParams iDPointXMLDSigParams = (XmlDsigParams) obj;
		String str = iDPointXMLDSigParams.id;
		if (!Intrinsics.areEqual(id, str)) {
			return false;
		}
		// canonicalizationMethodURI and references are dereferenced, so both must be non-null
		// here. Only id is compared through areEqual.
		if (!canonicalizationMethodURI.equals(iDPointXMLDSigParams.canonicalizationMethodURI)) {
			return false;
		}
		if (!references.equals(iDPointXMLDSigParams.references)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		String str = id;
		// A null id seeds 0 before combineHash folds in the URI. The list hash is then added last,
		// without another *31. ArrayList hashes depend on element order, so reordered references
		// change the result.
		return references.hashCode() + StringUtils.combineHash((str != null ? str.hashCode() : 0) * 31, 31, canonicalizationMethodURI);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("IDPointXMLDSigParams(id=");
		sb.append(id);
		sb.append(", canonicalizationMethodURI=");
		sb.append(canonicalizationMethodURI);
		sb.append(", references=");
		return ConstraintUtils.appendListAndGet(sb, references, ")");
	}
}
