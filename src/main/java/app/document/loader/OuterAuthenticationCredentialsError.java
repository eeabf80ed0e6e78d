/*
 * An Error carrying a single code string, with value equality on that code. Two instances with the
 * same code are equal, and so are two with a null code.
 */
package app.document.loader;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

public final class OuterAuthenticationCredentialsError extends Error {
   public final String code;

   public OuterAuthenticationCredentialsError(String code) {
      this.code = code;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof OuterAuthenticationCredentialsError)) return false;
      OuterAuthenticationCredentialsError that = (OuterAuthenticationCredentialsError) other;
      return Intrinsics.areEqual(this.code, that.code);
   }

   @Override
   public final int hashCode() {
      // A null code hashes to 0, which matches equals treating two null codes as equal.
      return this.code != null ? this.code.hashCode() : 0;
   }

   @Override
   public final String toString() {
      // The text starts with OuterAuthenticationCredentialsError(code=, and the code and a closing
      // bracket are passed to appendAndGet.
      return ConstraintUtils.appendAndGet(
            new StringBuilder("OuterAuthenticationCredentialsError(code="),
            this.code,
            ")"
      );
   }
}
