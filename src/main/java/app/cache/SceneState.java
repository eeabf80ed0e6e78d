package app.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

import app.selection.ButtonSize;

/**
 * The UI state a root scene hands to its views through SceneContextWrapper: the button size of
 * the screen, and the bitmaps the views store by key so they are drawn once. The scene drops the
 * bitmaps on pause, on a configuration change and on low memory.
 */
public final class SceneState {
    public ButtonSize size = ButtonSize.NORMAL;
    public final HashMap<String, Bitmap> entries = new HashMap<>();

    public void store(Bitmap bitmap, String key) {
        entries.put(key, bitmap);
    }

    public Bitmap load(String key) {
        return entries.get(key);
    }
}
