package events;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.events.Event;

/**
 * Makes previews ({@link Event}s) from file bytes: {@link Event#factory} is the one instance, and
 * PreviewSource's index refers to {@link #buildPreview} through a ReferenceAdapter (kind 26).
 */
public final class EventSource {

    /**
     * The bitmap decoded from bytes, null when they are not a decodable image (an empty array
     * included), with the file's MIME type.
     */
    public Event buildPreview(byte[] bytes, String mimeType) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new Event(bitmap, mimeType);
    }
}
