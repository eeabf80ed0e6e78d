/*
 * Wraps a possibly null FileHandle as a FileState value whose equality, hash and text all come
 * from that handle alone.
 */
package app.file_viewer;

import kotlin.jvm.internal.Intrinsics;
import app.data.FileHandle;

public final class DownloadState implements FileState {
    public final FileHandle state;

    public DownloadState(FileHandle fileHandle) {
        this.state = fileHandle;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof DownloadState) && Intrinsics.areEqual(this.state, ((DownloadState) obj).state);
    }

    @Override
    public final int hashCode() {
        FileHandle fileHandle = this.state;
        // Null hashes to 0, so two states with null handles stay equal and hash alike.
        return fileHandle == null ? 0 : fileHandle.hashCode();
    }

    @Override
    public final String toString() {
        return "Download(state=" + this.state + ")";
    }
}
