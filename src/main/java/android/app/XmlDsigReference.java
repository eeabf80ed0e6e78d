/*
 * Describes one XML signature reference: an optional id, an XPath string and a list of transform
 * algorithms. equals, hashCode and toString are built from all three, in the same way as
 * XmlDsigParams.
 */
package android.app;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.hash.StringUtils;

import java.util.ArrayList;

public final class XmlDsigReference {

	public final String id;

	public final String xpath;

	public final ArrayList transformAlgorithms;

	/**
	 * Stores the list reference as given, so changes made through it later affect equals and
	 * hashCode.
	 */
	public XmlDsigReference(String id, String xpath, ArrayList transformAlgorithms) {
		this.id = id;
		this.xpath = xpath;
		this.transformAlgorithms = transformAlgorithms;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof XmlDsigReference)) {
			return false;
		}
		XmlDsigReference iDPointXMLDSigReference = (XmlDsigReference) obj;
		String str = iDPointXMLDSigReference.id;
		if (!Intrinsics.areEqual(id, str)) {
			return false;
		}
		// xpath and transformAlgorithms are dereferenced, so both must be non-null for equals, and
		// for hashCode as well.
		if (!xpath.equals(iDPointXMLDSigReference.xpath)) {
			return false;
		}
		if (!transformAlgorithms.equals(iDPointXMLDSigReference.transformAlgorithms)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		String str = id;
		// ArrayList equality and hashing depend on element order, so the same algorithms in a
		// different order give a different hash and fail equals.
		return transformAlgorithms.hashCode() + StringUtils.combineHash((str != null ? str.hashCode() : 0) * 31, 31, xpath);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("IDPointXMLDSigReference(id=");
		sb.append(id);
		sb.append(", xpath=");
		sb.append(xpath);
		sb.append(", transformAlgorithms=");
		return ConstraintUtils.appendListAndGet(sb, transformAlgorithms, ")");
	}
}
