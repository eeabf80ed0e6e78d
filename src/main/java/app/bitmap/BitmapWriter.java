package app.bitmap;

/**
 * A store that preview thumbnails are written to; {@link app.session5.DiskBitmapCache} is one.
 */
public interface BitmapWriter {
}
