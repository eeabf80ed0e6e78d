/*
 * Holds a file record: an int handle, a path, a title, and visualization and signature strings,
 * all as plain strings. equals compares the five fields in declaration order. hashCode chains them
 * with multiplier 31. toString prints each field.
 */
package android.app;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.hash.StringUtils;

public final class File2 {

	public final int handle;

	public final String path;

	public final String title;

	public final String visualization;

	public final String signature;

	/**
	 * Stores all five values as given, without checks.
	 */
	public File2(int handle, String path, String title, String visualization, String signature) {
		this.handle = handle;
		this.path = path;
		this.title = title;
		this.visualization = visualization;
		this.signature = signature;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof File2)) {
			return false;
		}
		File2 iDPointFile = (File2) obj;
		int handle = iDPointFile.handle;
		// handle is a primitive int and is compared with != before any string comparison.
		if (this.handle != handle) {
			return false;
		}
		if (!Intrinsics.areEqual(path, iDPointFile.path)) {
			return false;
		}
		if (!Intrinsics.areEqual(title, iDPointFile.title)) {
			return false;
		}
		if (!Intrinsics.areEqual(visualization, iDPointFile.visualization)) {
			return false;
		}
		if (!Intrinsics.areEqual(signature, iDPointFile.signature)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Seeds with handle*31 and passes path to combineHash. title, visualization and signature
		// then each add their hashCode, or 0 when null. Example: if combineHash returns c and all
		// three are null, the result is c*961.
		int iF = StringUtils.combineHash(Integer.hashCode(handle) * 31, 31, path);
		String str = title;
		int iHashCode = (iF + (str == null ? 0 : str.hashCode())) * 31;
		String str2 = visualization;
		int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
		String str3 = signature;
		return iHashCode2 + (str3 == null ? 0 : str3.hashCode());
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("IDPointFile(handle=");
		sb.append(handle);
		sb.append(", path=");
		sb.append(path);
		sb.append(", title=");
		sb.append(title);
		sb.append(", visualization=");
		sb.append(visualization);
		sb.append(", signature=");
		return ConstraintUtils.appendAndGet(sb, signature, ")");
	}
}
