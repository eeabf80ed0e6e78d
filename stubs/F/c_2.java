/* Stand-in for androidx.core's hidden FileProvider path strategy (FileProvider internals under a short name). */
package F;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The roots one FileProvider authority may share: {@link #a} the authority, {@link #b} each root's
 * name and its canonical folder, read from the provider's "android.support.FILE_PROVIDER_PATHS"
 * meta-data in the manifest.
 */
public final class c_2 {
    public final String a;
    public final HashMap<String, File> b = new HashMap<>();

    public c_2(String authority) {
        this.a = authority;
    }

    /** The strategy of the provider declared under authority; throws when none is declared. */
    public static c_2 c(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (in == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
        }
        c_2 strategy = new c_2(authority);
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                File base = baseOf(context, in.getName());
                if (base == null) {
                    continue;
                }
                String name = in.getAttributeValue(null, "name");
                String path = in.getAttributeValue(null, "path");
                File root = path == null ? base : new File(base, path);
                if (name == null || name.isEmpty()) {
                    throw new IllegalArgumentException("Name must not be empty");
                }
                // A canonical path that cannot be resolved ends up here as the generic
                // parse-failure IllegalArgumentException, whereas androidx's FileProvider reports
                // it as a failure to resolve the canonical path for that root.
                strategy.b.put(name, root.getCanonicalFile());
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            in.close();
        }
        return strategy;
    }

    /** The path without a trailing '/', so "/a/files/" and "/a/files" compare the same. */
    public static String a(String path) {
        return path.length() > 0 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static File baseOf(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path": {
                File[] dirs = context.getExternalFilesDirs(null);
                return dirs.length > 0 ? dirs[0] : null;
            }
            case "external-cache-path": {
                File[] dirs = context.getExternalCacheDirs();
                return dirs.length > 0 ? dirs[0] : null;
            }
            case "external-media-path": {
                File[] dirs = context.getExternalMediaDirs();
                return dirs.length > 0 ? dirs[0] : null;
            }
            default:
                return null;
        }
    }
}
