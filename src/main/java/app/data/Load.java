/*
 * FileHandle variant that reports a load in progress through a FileLoadProgress and equals another
 * Load with equal progress.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class Load implements FileHandle {

    public final FileLoadProgress progress;

    public Load(FileLoadProgress progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Load && Intrinsics.areEqual(progress, ((Load) o).progress);
    }

    @Override
    public int hashCode() {
        // Needs a non-null progress, since it is dereferenced here.
        return progress.hashCode();
    }

    @Override
    public String toString() {
        return "Load(progress=" + progress + ")";
    }
}
