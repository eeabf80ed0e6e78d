/*
 * Wraps a source resource as a Content value whose equality and hash come from that source alone,
 * and whose text form labels it PKCS10.
 */
package app.selection;

import app.flow.ResourceWrapper;
import kotlin.jvm.internal.Intrinsics;

public final class Pkcs10Content implements Content {
   public final ResourceWrapper source;

   public Pkcs10Content(ResourceWrapper source) {
      this.source = source;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pkcs10Content)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.source, ((Pkcs10Content)other).source);
      }
   }

   @Override
   public final int hashCode() {
      // The hash comes straight from source, so contents with equal sources get the same hash, as
      // equals requires.
      return this.source.hashCode();
   }

   @Override
   public final String toString() {
      return "PKCS10(source=" + this.source + ")";
   }
}
