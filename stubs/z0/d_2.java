/* Stand-in for the SQLite library's open-helper factory (androidx.sqlite's SupportSQLiteOpenHelper.Factory, a library internal under a short name). */
package z0;

/** Makes the open helper that a configuration describes. */
public interface d_2 {
    e_2 e(c_2 configuration);
}
