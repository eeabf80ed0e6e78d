/*
 * FetchResult variant that wraps a FileHandle, such as a Load, and delegates equality, hashing and
 * text form to it.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadResult implements FetchResult {

    public final FileHandle loadState;

	public DownloadResult(FileHandle loadState) {
		this.loadState = loadState;
	}

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadResult && Intrinsics.areEqual(loadState, ((DownloadResult) o).loadState);
    }

    @Override
    public int hashCode() {
        return loadState.hashCode();
    }

    @Override
    public String toString() {
        return "Download(loadState=" + loadState + ")";
    }
}
