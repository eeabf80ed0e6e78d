package app.selection;

import android.graphics.Bitmap;

/**
 * Preview bitmaps are cached by string key. store takes the bitmap first and the key second, the
 * reverse of load.
 */
public interface PreviewStore extends ButtonSizeProvider {
   Bitmap load(String key);

   void store(Bitmap bitmap, String key);

   /** load under the name the scanner views call it by. */
   default Bitmap getBitmap(String key) {
      return load(key);
   }

   /** store under the name the scanner views call it by. */
   default void putBitmap(Bitmap bitmap, String key) {
      store(bitmap, key);
   }

   @Override
   ButtonSize getButtonSize();

   /** The size class that layouts pick their dimensions by; the same as getButtonSize. */
   default ButtonSize getSizeClass() {
      return getButtonSize();
   }

   /** The same size class, under the names the text field rows read it by. */
   default ButtonSize getLayoutMode() {
      return getButtonSize();
   }

   default ButtonSize getMetrics() {
      return getButtonSize();
   }
}
