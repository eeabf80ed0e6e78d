/*
 * Value pair of an AssetManager and one asset file name, which AssetFileIterator produces for each
 * listed path; equality, hash and string form are all built from both fields.
 */
package app.flow;

import android.content.res.AssetManager;

import app.coroutine.Intrinsics;

public final class AssetFileAccess {
    public final AssetManager assetManager;
    public final String fileName;

    public AssetFileAccess(AssetManager assetManager, String str) {
        Intrinsics.checkNotNullParameter("fileName", str);
        this.assetManager = assetManager;
        this.fileName = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetFileAccess)) {
            return false;
        }
        AssetFileAccess assetFileAccess = (AssetFileAccess) obj;
        return Intrinsics.areEqual(this.assetManager, assetFileAccess.assetManager) && Intrinsics.areEqual(this.fileName, assetFileAccess.fileName);
    }

    public final int hashCode() {
        // Computed as 31 * managerHash + nameHash, so two pairs that are equal under equals also
        // hash alike.
        return this.fileName.hashCode() + (this.assetManager.hashCode() * 31);
    }

    public final String toString() {
        return "AssetFileAccess(assetManager=" + this.assetManager + ", fileName=" + this.fileName + ")";
    }
}
