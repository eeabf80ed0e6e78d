package runtime;

/**
 * The Android SDK version the code runs on, read once from android.os.Build.VERSION; null when
 * it cannot be read (off a device).
 */
public final class BuildVersion {
    public static final Integer SDK_INT = readSdkVersion();

    private BuildVersion() {
    }

    private static Integer readSdkVersion() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
