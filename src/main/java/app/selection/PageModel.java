/*
 * Wraps one mutable, nullable page number as a value object whose equality, hash and text form
 * depend only on that field.
 */
package app.selection;

import kotlin.jvm.internal.Intrinsics;

public final class PageModel {
   public Integer page = null;

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PageModel)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.page, ((PageModel)other).page);
      }
   }

   @Override
   public final int hashCode() {
      Integer page = this.page;
      int hash;
      // A null page hashes to 0, which matches equals treating two null pages as equal.
      if (page == null) {
         hash = 0;
      } else {
         hash = page.hashCode();
      }

      return hash;
   }

   @Override
   public final String toString() {
      return "PageModel(page=" + this.page + ")";
   }
}
