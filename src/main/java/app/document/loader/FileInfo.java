/*
 * Mutable per-file state kept by DocumentLoader: whether the load finished, the cached path it
 * produced, and the observer handle still open for it. equals and hashCode cover all three fields,
 * so two entries in different states are unequal.
 */
package app.document.loader;

import app.coroutine.Intrinsics;

import app.session5.ObserverHandle;

import java.nio.file.Path;

public final class FileInfo {
   public boolean isLoadComplete;
   public Path cachedFile;
   public ObserverHandle observer;

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof FileInfo)) return false;
      FileInfo that = (FileInfo) other;
      return this.isLoadComplete == that.isLoadComplete
            && Intrinsics.areEqual(this.cachedFile, that.cachedFile)
            && Intrinsics.areEqual(this.observer, that.observer);
   }

   @Override
   public final int hashCode() {
      // Example: a finished entry with no path and no observer gives 1231, then 31*1231 = 38161,
      // then 31*38161 = 1182991.
      int result = Boolean.hashCode(this.isLoadComplete);
      result = 31 * result + (this.cachedFile != null ? this.cachedFile.hashCode() : 0);
      result = 31 * result + (this.observer != null ? this.observer.hashCode() : 0);
      return result;
   }

   @Override
   public final String toString() {
      return "FileInfo(isLoadComplete=" + this.isLoadComplete
            + ", cachedFile=" + this.cachedFile
            + ", observer=" + this.observer + ")";
   }
}
