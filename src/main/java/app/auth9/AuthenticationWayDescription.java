/*
 * Holds the five final fields that describe one authentication way: an IdentityType image, a
 * title, details and label string, and a WayAction. It gives the holder value-style equals,
 * hashCode and toString over all five fields.
 */
package app.auth9;

import kotlin.jvm.internal.Intrinsics;

import app.cache.IdentityType;
import app.document2.WayAction;
import app.hash.StringUtils;

public final class AuthenticationWayDescription {
   public final IdentityType image;
   public final String title;
   public final String details;
   public final String label;
   public final WayAction way;

   public AuthenticationWayDescription(IdentityType image, String title, String details, String label, WayAction way) {
      this.image = image;
      this.title = title;
      this.details = details;
      this.label = label;
      this.way = way;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuthenticationWayDescription)) {
         return false;
      } else {
         AuthenticationWayDescription description = (AuthenticationWayDescription) other;
         // image is compared with !=, by reference. The other fields go through Intrinsics.areEqual.
         if (this.image != description.image) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, description.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.details, description.details)) {
            return false;
         } else if (!Intrinsics.areEqual(this.label, description.label)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.way, description.way);
         }
      }
   }

   @Override
   public final int hashCode() {
      // A null image contributes 0. The running hash starts at imageHash * 31, and each addToHash
      // call takes that hash, the multiplier 31 and the next string (title, then details, then
      // label), so the three strings are folded in a fixed order.
      int imageHash = this.image == null ? 0 : this.image.hashCode();
      int result = imageHash * 31;
      int wayHash = 0;
      result = StringUtils.addToHash(StringUtils.addToHash(StringUtils.addToHash(result, 31, this.title), 31, this.details), 31, this.label);
      // way is folded in last and is added without a further multiplication by 31. A null way
      // contributes 0.
      if (this.way != null) {
         wayHash = this.way.hashCode();
      }

      return result + wayHash;
   }

   @Override
   public final String toString() {
      // Fields appear in declaration order. A null field prints as "null" through string
      // concatenation.
      return "AuthenticationWayDescription(image=" + this.image + ", title=" + this.title + ", details=" + this.details + ", label=" + this.label + ", way=" + this.way + ")";
   }
}
