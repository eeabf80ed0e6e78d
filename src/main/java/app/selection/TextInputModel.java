/*
 * Holds the state of a text input, a nullable text and an invalid flag, with value equality over
 * both fields.
 */
package app.selection;

import kotlin.jvm.internal.Intrinsics;

public final class TextInputModel {
   public String text;
   public boolean invalid;

   /**
    * Bit 0 of mask marks the text as omitted, so it becomes null, and invalid always starts false;
    * for example, mask 1 with text "a" gives null text, while mask 0 keeps "a".
    */
   public TextInputModel(String text, int mask) {
      this((mask & 1) != 0 ? null : text, false);
   }

   public TextInputModel(String text, boolean invalid) {
      this.text = text;
      this.invalid = invalid;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextInputModel)) {
         return false;
      } else {
         TextInputModel model = (TextInputModel)other;
         if (!Intrinsics.areEqual(this.text, model.text)) {
            return false;
         } else if (this.invalid != model.invalid) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      String text = this.text;
      int hash;
      if (text == null) {
         hash = 0;
      } else {
         hash = text.hashCode();
      }

      // Combines both fields as textHash * 31 + flagHash; for example, null text with invalid true
      // gives 0 * 31 + 1231 = 1231.
      return hash * 31 + Boolean.hashCode(this.invalid);
   }

   @Override
   public final String toString() {
      return "TextInputModel(text=" + this.text + ", isInvalid=" + this.invalid + ")";
   }
}
