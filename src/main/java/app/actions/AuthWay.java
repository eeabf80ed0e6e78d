package app.actions;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * How a database file is opened: its context and name, the Room callback that creates and
 * upgrades it, whether it lives in the no-backup directory, whether data may be lost to recover
 * from a corrupt file, and whether write-ahead logging is on. {@link #helper} builds the open
 * helper once, through {@link ActionDispatcher} case 0.
 */
public final class AuthWay {
    public final Context context;
    public final String databaseName;
    public final SupportSQLiteOpenHelper.Callback errorHandler;
    public final boolean useNoBackupDir;
    public final boolean legacyMode;
    public boolean writeAheadLogging;
    private ProfileView helper;

    public AuthWay(Context context, String databaseName, SupportSQLiteOpenHelper.Callback errorHandler,
            boolean useNoBackupDir, boolean legacyMode) {
        this.context = context;
        this.databaseName = databaseName;
        this.errorHandler = errorHandler;
        this.useNoBackupDir = useNoBackupDir;
        this.legacyMode = legacyMode;
    }

    /** The open helper, made on first use with the write-ahead logging set at that time. */
    public synchronized ProfileView helper() {
        if (helper == null) {
            helper = (ProfileView) new ActionDispatcher(0, this).invoke();
        }
        return helper;
    }
}
