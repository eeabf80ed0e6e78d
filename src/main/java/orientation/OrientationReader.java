package orientation;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation of an image stream and turns it into the clockwise rotation, in
 * degrees, that shows the image upright.
 */
public final class OrientationReader {
    public final InputStream stream;

    public OrientationReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * 0, 90, 180 or 270; 0 when the image carries no orientation or only a mirroring one.
     */
    public final int readRotation() throws IOException {
        ExifInterface exif = new ExifInterface(this.stream);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
