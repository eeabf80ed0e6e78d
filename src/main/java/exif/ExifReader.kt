package exif

import android.media.ExifInterface
import java.io.InputStream

/** Reads the EXIF data of an image stream. */
class ExifReader(private val stream: InputStream) {

    /** The EXIF orientation tag, 1 to 8; 1 (normal) when the image has none. */
    fun orientation(): Int =
        ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}
