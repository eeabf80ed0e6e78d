/*
 * Info content identified by an optional file name. A null name is equal only to another null name
 * and hashes to 0.
 */
package app.selection;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class InfoContent implements Content {

    public final String fileName;

    public InfoContent(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InfoContent) {
            return Intrinsics.areEqual(this.fileName, ((InfoContent) obj).fileName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String fileName = this.fileName;
        // A null file name hashes to 0 instead of throwing.
        if (fileName == null) {
            return 0;
        }
        return fileName.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Info(fileName=");
        return ConstraintUtils.appendAndGet(sb, this.fileName, ")");
    }
}
