package app.room;

import android.content.Context;

/**
 * Where the app's Room database lives: the context that opens it and the name (or path) of its
 * file.
 */
public final class RoomConfig {
    public final Context context;
    public final String name;

    public RoomConfig(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
