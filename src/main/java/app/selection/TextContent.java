/*
 * Wraps a string as a Content value whose equality and hash depend only on the text.
 */
package app.selection;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TextContent implements Content {
   public final String text;

   public TextContent(String text) {
      this.text = text;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextContent)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.text, ((TextContent)other).text);
      }
   }

   @Override
   public final int hashCode() {
      return this.text.hashCode();
   }

   @Override
   public final String toString() {
      // Starts the text form with its label and passes the text and the closing parenthesis to
      // ConstraintUtils.appendAndGet to finish the string.
      StringBuilder builder = new StringBuilder("Text(text=");
      return ConstraintUtils.appendAndGet(builder, this.text, ")");
   }
}
