/*
 * Wraps a file path as one kind of FetchResult, with equality, hashing and text form based only on
 * that path.
 */
package app.data;

import java.nio.file.Path;
import kotlin.jvm.internal.Intrinsics;

public final class CachedFile implements FetchResult {

    public final Path file;

	public CachedFile(Path file) {
		this.file = file;
	}

    @Override
    public boolean equals(Object o) {
        // Intrinsics.areEqual is null-safe, so two wrappers of null paths are equal, though
        // hashCode needs a non-null path.
        return o instanceof CachedFile && Intrinsics.areEqual(file, ((CachedFile) o).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "Cached(file=" + file + ")";
    }
}
