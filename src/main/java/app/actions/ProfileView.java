package app.actions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import app.version.VersionHolder;

/**
 * The platform open helper of an {@link AuthWay}: it opens the database file and hands every step
 * of the database's life (configure, create, upgrade, downgrade, open, corruption) to the Room
 * callback, with the database wrapped once and kept in the cell {@code database.value}.
 */
public final class ProfileView extends SQLiteOpenHelper {
    public final VersionHolder database;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final boolean allowDataLossOnRecovery;

    public ProfileView(Context context, String name, VersionHolder database,
            SupportSQLiteOpenHelper.Callback callback, boolean allowDataLossOnRecovery) {
        super(context, name, null, callback.version, db -> callback.onCorruption(wrap(database, db)));
        this.database = database;
        this.callback = callback;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }

    /** The Room view of db: the one kept in the cell while it wraps the same database. */
    static SupportSQLiteDatabase wrap(VersionHolder cell, SQLiteDatabase db) {
        Object kept = cell.value;
        if (kept instanceof FrameworkSQLiteDatabase && ((FrameworkSQLiteDatabase) kept).isDelegate(db)) {
            return (SupportSQLiteDatabase) kept;
        }
        FrameworkSQLiteDatabase wrapped = new FrameworkSQLiteDatabase(db);
        cell.value = wrapped;
        return wrapped;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        callback.onConfigure(wrap(database, db));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(wrap(database, db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(wrap(database, db), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onDowngrade(wrap(database, db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(wrap(database, db));
    }

    /** Closes the file and forgets the wrapped database. */
    @Override
    public synchronized void close() {
        super.close();
        database.value = null;
    }
}
