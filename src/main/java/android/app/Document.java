/*
 * Holds a document record: an int handle, a title, and three FileCacheEntry references for the
 * file, its visual and its signature. equals checks every field in declaration order. hashCode
 * chains the same fields with multiplier 31. file is required, because both methods dereference
 * it. title, visual and signature may be null.
 */
package android.app;

import app.coroutine.Intrinsics;
import app.hash.StringUtils;
import app.session5.FileCacheEntry;

public final class Document {

	public final int handle;

	public final String title;

	public final FileCacheEntry file;

	public final FileCacheEntry visual;

	public final FileCacheEntry signature;

	/**
	 * Stores all five values as given, with no null checks.
	 */
	public Document(int handle, String title, FileCacheEntry file, FileCacheEntry visual,
					FileCacheEntry signature) {
		this.handle = handle;
		this.title = title;
		this.file = file;
		this.visual = visual;
		this.signature = signature;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Document)) {
			return false;
		}
		Document iDPointDocument = (Document) obj;
		int handle = iDPointDocument.handle;
		if (this.handle != handle) {
			return false;
		}
		if (!Intrinsics.areEqual(title, iDPointDocument.title)) {
			return false;
		}
		// file uses its own equals, so a null file here throws NullPointerException.
		if (!file.equals(iDPointDocument.file)) {
			return false;
		}
		if (!Intrinsics.areEqual(visual, iDPointDocument.visual)) {
			return false;
		}
		if (!Intrinsics.areEqual(signature, iDPointDocument.signature)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Integer.hashCode returns the value itself. Example: handle 7 seeds the chain with 217.
		int iHashCode = Integer.hashCode(handle) * 31;
		String str = title;
		// File entries are hashed through their key, the file path's hash. A null title, visual or signature
		// contributes 0 at its step.
		int iF = StringUtils.combineHash((iHashCode + (str != null ? str.hashCode() : 0)) * 31, 31, file.getFilePathHash());
		FileCacheEntry fileCacheEntry = visual;
		// visual and signature add the hashCode of their getFilePathHash() result. For file, that
		// result goes straight to combineHash.
		int iHashCode2 = (iF + (fileCacheEntry == null ? 0 : fileCacheEntry.getFilePathHash().hashCode())) * 31;
		FileCacheEntry fileCacheEntry2 = signature;
		return iHashCode2 + (fileCacheEntry2 != null ? fileCacheEntry2.getFilePathHash().hashCode() : 0);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("IDPointDocument(handle=");
		sb.append(handle);
		sb.append(", title=");
		sb.append(title);
		sb.append(", file=");
		sb.append(file);
		sb.append(", visual=");
		sb.append(visual);
		sb.append(", signature=");
		sb.append(signature);
		sb.append(")");
		return sb.toString();
	}
}
