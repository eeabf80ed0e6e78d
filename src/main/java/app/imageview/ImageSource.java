/*
 * An image that reports its size, bitmap and failure state, and starts loading through a
 * dispatcher.
 */
package app.imageview;

import app.dispatch.CallbackDispatcher;

import android.graphics.Bitmap;
import android.util.Size;

public interface ImageSource {
    Bitmap getBitmap();

    Size getSize();

    boolean isFailed();

    AutoCloseable startLoad(CallbackDispatcher callbacks);
}
