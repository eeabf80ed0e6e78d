/*
 * Wraps a file path as a FileHandle2 value whose equality, hash code and string form all come from
 * that path.
 */
package app.filecache;

import java.nio.file.Path;

import app.data.FileHandle2;

import app.coroutine.Intrinsics;

public final class FileReference implements FileHandle2 {
    public final Path path;

    public FileReference(Path path) {
        this.path = path;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileReference)) {
            return false;
        }
        // Two references are equal when their paths are equal, whichever object holds them.
        if (Intrinsics.a(this.path, ((FileReference) obj).path)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.path.hashCode();
    }

    public final String toString() {
        return "FileReferenceImpl(filePath=" + this.path + ")";
    }
}
