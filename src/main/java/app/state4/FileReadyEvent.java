/*
 * Carries a single FileHandle2 as an immutable BitmapScaler value, with equality, hash and text
 * all derived from that one field.
 */
package app.state4;

import kotlin.jvm.internal.Intrinsics;
import app.data.FileHandle2;

public final class FileReadyEvent implements BitmapScaler {
   public final FileHandle2 fileReference;

   public FileReadyEvent(FileHandle2 fileReference) {
      this.fileReference = fileReference;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof FileReadyEvent) {
            FileHandle2 other = ((FileReadyEvent)o).fileReference;
            // Handle equality is decided by Intrinsics.areEqual, so hashCode must stay consistent with it.
            if (Intrinsics.areEqual(this.fileReference, other)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Delegating to the handle's hash gives two events that are equal by handle the same hash,
      // so they collapse to one key in a HashSet or HashMap.
      return this.fileReference.hashCode();
   }

   @Override
   public final String toString() {
      return "Ready(fileReference=" + this.fileReference + ")";
   }
}
