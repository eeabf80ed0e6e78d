package app.workdb;

import android.content.Context;

import java.io.File;

/**
 * Finds the app's directory for files that are not backed up; a is the shared instance.
 */
public final class NoBackupDirs {
    public static final NoBackupDirs a = new NoBackupDirs();

    private NoBackupDirs() {
    }

    /** The no-backup files directory of the context. */
    public File a(Context context) {
        return context.getNoBackupFilesDir();
    }
}
