/*
 * Groups unrelated static helpers: building a certificate file path, building and reading color
 * state lists, converting between time units, naming numeric status codes, hashing a file's bytes
 * with MD5, and moving the androidx.work database files into another directory. The methods share
 * no state and can be called in any order. Checked exceptions raised while hashing leave through
 * the private rethrow helper, so callers receive them without a throws clause.
 */
package app.util5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;
import app.common.util.CollectionUtils;
import app.hash.StringUtils;

import app.workdb.NoBackupDirs;
import app.workdb.WorkDatabaseInfo;

import app.time.TimeUnit2;

import Ia.f_2;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AppUtils {

    /**
     * Appends ".cer" to the prefix and resolves the result against the directory, so prefix "root"
     * gives archiveDir/root.cer.
     */
    public static final Path certPath(Path archiveDir, String prefix) {
        Path resolve = archiveDir.resolve(prefix.concat(".cer"));
        Intrinsics.checkNotNullExpressionValue(resolve, "resolve(...)");
        return resolve;
    }

    /**
     * Each pair gives one row of the state table from its j field and the color at the same index
     * from its k field. With no pairs, both lists are empty.
     */
    public static final ColorStateList fromStatesAndColors(f_2... pairs) {
        ArrayList states = new ArrayList(pairs.length);
        ArrayList colors = new ArrayList(pairs.length);
        for (f_2 pair : pairs) {
            states.add(pair.j);
            colors.add(pair.k);
        }
        // Index order is kept, so states[i] and colors[i] always come from the same pair.
        return new ColorStateList((int[][]) states.toArray(new int[0][]), CollectionUtils.L(colors));
    }

    /**
     * Both units are checked for null before the conversion is handed to the target unit's j
     * member, with the source unit's j member as the source.
     */
    public static final long convertTimeUnit(long value, TimeUnit2 sourceUnit, TimeUnit2 targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.j.convert(value, sourceUnit.j);
    }

    public static ColorStateList colorStateListOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // ColorStateListDrawable exists only from API 29, so older devices return null here even
        // for such a drawable. Any other drawable type also gives null.
        if (Build.VERSION.SDK_INT < 29 || !(drawable instanceof ColorStateListDrawable)) {
            return null;
        }
        return ((ColorStateListDrawable) drawable).getColorStateList();
    }

    /**
     * Maps codes -1 through 22 to fixed names, for example 7 gives "NETWORK_ERROR".
     */
    public static String statusCodeToString(int i) {
        switch (i) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 1:
            case 9:
            case 11:
            case 12:
            default:
                // Codes 1, 9, 11 and 12 and every value outside -1..22 land here, and the number
                // is passed along with the "unknown status code: " prefix.
                return StringUtils.i(i, "unknown status code: ");
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            case 19:
                return "REMOTE_EXCEPTION";
            case 20:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case 21:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case 22:
                return "RECONNECTION_TIMED_OUT";
        }
    }

    /**
     * Streams the file in 8192-byte chunks into an MD5 digest, so memory use does not grow with
     * file size. The result is the 16-byte digest.
     */
    public static final byte[] md5Digest(Path path) {
        try {
            byte[] digest;
            Intrinsics.checkNotNullParameter(path, "<this>");
            MessageDigest instance = MessageDigest.getInstance("MD5");
            InputStream stream = Files.newInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    // count stays null only when read returns -1 at end of stream, which ends the
                    // loop. A zero-length read still updates with no bytes.
                    Integer count = null;
                    int read = stream.read(buffer);
                    if (read >= 0) {
                        count = Integer.valueOf(read);
                    }
                    if (count == null) {
                        digest = instance.digest();
                        break;
                    }
                    instance.update(buffer, 0, count.intValue());
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // On failure the stream goes to closeSuppressed together with the caught error
                    // before that error propagates.
                    TiffIoUtils.closeSuppressed(stream, e);
                }
            }
            TiffIoUtils.closeSuppressed(stream, null);
            Intrinsics.checkNotNullExpressionValue(digest, "let(...)");
            return digest;
        } catch (Throwable thrown) {
            // IOException or NoSuchAlgorithmException escape through rethrow without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing unless the old database file exists. Each file is renamed to the same name plus
     * suffix under the directory from NoBackupDirs.
     */
    public static final void migrateWorkDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File databasePath = context.getDatabasePath("androidx.work.workdb");
        Intrinsics.checkNotNullExpressionValue(databasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
        if (databasePath.exists()) {
            Logger.get().debug(WorkDatabaseInfo.a, "Migrating WorkDatabase to the no-backup directory");
            File oldDatabase = context.getDatabasePath("androidx.work.workdb");
            Intrinsics.checkNotNullExpressionValue(oldDatabase, "context.getDatabasePath(WORK_DATABASE_NAME)");
            File file = new File(NoBackupDirs.a.a(context), "androidx.work.workdb");
            String[] suffixes = WorkDatabaseInfo.b;
            // The capacity is 16 unless the value derived from the suffix count is larger.
            int capacity = 16;
            int mapCapacity = app.common.util.AppUtils.mapCapacity(suffixes.length);
            if (mapCapacity >= 16) {
                capacity = mapCapacity;
            }
            // Old path to new path for each companion file of the database
            Map companionFiles = new LinkedHashMap(capacity);
            for (String suffix : suffixes) {
                companionFiles.put(new File(oldDatabase.getPath() + suffix), new File(file.getPath() + suffix));
            }
            f_2 pair = new f_2(oldDatabase, file);
            Map migrations;
            if (companionFiles.isEmpty()) {
                migrations = app.common.util.AppUtils.singletonMapOf(pair);
            } else {
                // The database file is added after its companion files, so the LinkedHashMap
                // renames the companions first.
                LinkedHashMap withDatabase = new LinkedHashMap(companionFiles);
                migrations = withDatabase;
                withDatabase.put(oldDatabase, file);
            }
            for (Map.Entry entry : (Set<Map.Entry>) migrations.entrySet()) {
                File source = (File) entry.getKey();
                File target = (File) entry.getValue();
                // Missing sources are skipped. An existing target is overwritten after a warning,
                // and a failed renameTo is only logged, never thrown.
                if (source.exists()) {
                    if (target.exists()) {
                        Logger.get().warning(WorkDatabaseInfo.a, "Over-writing contents of " + target);
                    }
                    Logger logger = Logger.get();
                    String tag = WorkDatabaseInfo.a;
                    String message = source.renameTo(target) ? "Migrated " + source + "to " + target : "Renaming " + source + " to " + target + " failed";
                    logger.debug(tag, message);
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the checked
        // throwable. The method never returns normally; its return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
