/* Stand-in for the SQLite library's open helper under a short name: it is androidx.sqlite's SupportSQLiteOpenHelper. */
package z0;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface e_2 extends SupportSQLiteOpenHelper {
}
