package app.velrilor;

import android.content.Context;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The application's own directories (crypto, recovery, credential, trace, ...): each name is a
 * folder under the app's private files directory. Resolving does not create the folder; callers
 * create it where they need it.
 */
public final class DirectoryProvider {

    public final Context context;

    public DirectoryProvider(Context context) {
        this.context = context;
    }

    public final Path resolve(String name) {
        return Paths.get(this.context.getFilesDir().getAbsolutePath()).resolve(name);
    }
}
