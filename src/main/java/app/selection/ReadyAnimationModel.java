package app.selection;

import app.hash.StringUtils;

/**
 * Tracks three stages of an animation: launched, main phase finished and full phase finished. All
 * three flags start false and are public and mutable. Two models are equal only when all three
 * flags match, and the hash is built from the same flags.
 */
public final class ReadyAnimationModel {
   public boolean launched = false;
   public boolean mainPhaseFinished = false;
   public boolean fullPhaseFinished = false;

   public ReadyAnimationModel() {
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReadyAnimationModel)) {
         return false;
      } else {
         ReadyAnimationModel model = (ReadyAnimationModel)other;
         if (this.launched != model.launched) {
            return false;
         } else if (this.mainPhaseFinished != model.mainPhaseFinished) {
            return false;
         } else if (this.fullPhaseFinished != model.fullPhaseFinished) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Passes launched's Boolean hash times 31, together with mainPhaseFinished, to combineHash.
      // It then adds fullPhaseFinished's Boolean hash, which is 1231 for true and 1237 for false.
      int hash = StringUtils.combineHash(Boolean.hashCode(this.launched) * 31, 31, this.mainPhaseFinished);
      return Boolean.hashCode(this.fullPhaseFinished) + hash;
   }

   @Override
   public final String toString() {
      return "ReadyAnimationModel(launched="
         + this.launched
         + ", mainPhaseFinished="
         + this.mainPhaseFinished
         + ", fullPhaseFinished="
         + this.fullPhaseFinished
         + ")";
   }
}
