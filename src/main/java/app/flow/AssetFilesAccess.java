/*
 * Iterable description of asset folders to list: an AssetManager plus the paths to walk. Each call
 * to iterator builds a new AssetFileIterator, which reads the whole listing at once, so every
 * iteration reads the assets again. Equality and hash combine both fields.
 */
package app.flow;

import android.content.res.AssetManager;

import app.coroutine.Intrinsics;
import app.data.Listable;

import java.util.Iterator;
import java.util.List;

public final class AssetFilesAccess implements Listable {
    public final AssetManager assets;
    public final List<String> filePaths;

    public AssetFilesAccess(AssetManager assetManager, List<String> list) {
        this.assets = assetManager;
        this.filePaths = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetFilesAccess)) {
            return false;
        }
        AssetFilesAccess assetFilesAccess = (AssetFilesAccess) obj;
        return Intrinsics.areEqual(this.assets, assetFilesAccess.assets) && Intrinsics.areEqual(this.filePaths, assetFilesAccess.filePaths);
    }

    public final int hashCode() {
        return this.filePaths.hashCode() + (this.assets.hashCode() * 31);
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new AssetFileIterator(this);
    }

    public final String toString() {
        return "AssetFilesAccess(assetManager=" + this.assets + ", filePaths=" + this.filePaths + ")";
    }
}
