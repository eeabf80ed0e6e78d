/*
 * Progress of a file load as an amount loaded so far and an optional total, with value-based
 * equality.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class FileLoadProgress {

    public final int loadedSize;
    /**
     * Null when the total is unknown; equals treats two nulls as equal, and hashCode maps null to
     * 0.
     */
    public final Integer totalSize;

    public FileLoadProgress(int loadedSize, Integer totalSize) {
        this.loadedSize = loadedSize;
        this.totalSize = totalSize;
    }

	/**
	 * Starting state: nothing loaded and no known total.
	 */
	public FileLoadProgress() {
		this(0, null);
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileLoadProgress)) return false;
        FileLoadProgress that = (FileLoadProgress) o;
        return loadedSize == that.loadedSize
                && Intrinsics.areEqual(totalSize, that.totalSize);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(loadedSize);
        result = 31 * result + (totalSize == null ? 0 : totalSize.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FileLoadProgress(loadedSize=" + loadedSize + ", totalSize=" + totalSize + ")";
    }
}
