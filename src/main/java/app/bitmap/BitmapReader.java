package app.bitmap;

/**
 * A source of preview thumbnails. The preview views keep it under this type and hand it to the
 * cache that made it ({@link app.session5.DiskBitmapCache}).
 */
public interface BitmapReader {
}
