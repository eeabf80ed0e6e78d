/* Stand-in for the SQLite library's open-helper configuration (androidx.sqlite's SupportSQLiteOpenHelper.Configuration, a library internal under a short name). */
package z0;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** The context, database name, callback, no-backup flag and data-loss flag of one open helper. */
public final class c_2 {
    public final Context a;
    public final String b;
    public final SupportSQLiteOpenHelper.Callback c;
    public final boolean d;
    public final boolean e;

    public c_2(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.a = context;
        this.b = name;
        this.c = callback;
        this.d = useNoBackupDirectory;
        this.e = allowDataLossOnRecovery;
    }
}
