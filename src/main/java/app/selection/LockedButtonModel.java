/*
 * Holds one mutable lock flag with value equality. Two models are equal exactly when their
 * isLocked flags match, and the hash follows that flag.
 */
package app.selection;

public final class LockedButtonModel {
   public boolean isLocked;

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LockedButtonModel)) {
         return false;
      } else {
         return this.isLocked == ((LockedButtonModel)other).isLocked;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.isLocked);
   }

   @Override
   public final String toString() {
      return "LockedButtonModel(isLocked=" + this.isLocked + ")";
   }
}
