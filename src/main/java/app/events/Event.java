package app.events;

import android.graphics.Bitmap;

import events.EventSource;

/**
 * A decoded preview: the bitmap (null when the bytes were not an image or nothing was loaded) and
 * the MIME type of the file it was made from.
 */
public final class Event {
    /** Builds an Event from file bytes and their MIME type; PreviewSource's index decodes with it. */
    public static final EventSource factory = new EventSource();

    public final Bitmap bitmap;
    public final String mimeType;

    public Event(Bitmap bitmap, String mimeType) {
        this.bitmap = bitmap;
        this.mimeType = mimeType;
    }
}
