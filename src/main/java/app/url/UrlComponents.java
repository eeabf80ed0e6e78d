/*
 * Immutable holder for the parts of a URL: a required scheme plus an optional host, path list,
 * parameter map and anchor. Equality, hashing and the text form all cover every one of the five
 * fields, so two instances match only when each part matches.
 */
package app.url;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class UrlComponents {
	/**
	 * A null scheme throws here. The other four fields may be null, and the list and map are kept
	 * as the passed references without copying.
	 */
	public UrlComponents(String scheme, String host, List path, Map parameters, String anchor) {
		Intrinsics.checkNotNullParameter(scheme, "scheme");
		this.scheme = scheme;
		this.host = host;
		this.path = path;
		this.parameters = parameters;
		this.anchor = anchor;

	}

	/**
	 * Uses null-aware comparison field by field; the list and map compare through their own
	 * equals.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UrlComponents)) {
			return false;
		}
		UrlComponents other = (UrlComponents) obj;
		if (!Intrinsics.areEqual(scheme, other.scheme)) {
			return false;
		}
		if (!Intrinsics.areEqual(host, other.host)) {
			return false;
		}
		if (!Intrinsics.areEqual(path, other.path)) {
			return false;
		}
		if (!Intrinsics.areEqual(parameters, other.parameters)) {
			return false;
		}
		if (!Intrinsics.areEqual(anchor, other.anchor)) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the fields with a multiplier of 31, and each null field adds 0. Scheme needs no null
	 * check because the constructor rejects null. With every optional field null, the result is
	 * scheme.hashCode() times 31 to the fourth power.
	 */
	public int hashCode() {
		int val = scheme.hashCode() * 31;
		String str = host;
		int result = ((val + (str == null ? 0 : str.hashCode())) * 31);
		List list = path;
		int result2 = ((result + (list == null ? 0 : list.hashCode())) * 31);
		Map map = parameters;
		int result3 = ((result2 + (map == null ? 0 : map.hashCode())) * 31);
		String str2 = anchor;
		return (result3 + (str2 != null ? str2.hashCode() : 0));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("UrlComponents(scheme=");
		sb.append(scheme);
		sb.append(", host=");
		sb.append(host);
		sb.append(", path=");
		sb.append(path);
		sb.append(", parameters=");
		sb.append(parameters);
		sb.append(", anchor=");
		return ConstraintUtils.appendAndGet(sb, anchor, ")");
	}

	public final String scheme;
	public final String host;
	public final List path;
	public final Map parameters;
	public final String anchor;
}
