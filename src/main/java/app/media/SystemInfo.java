/*
 * Holds a device name and an application version as a fixed pair; equality, hash and text form are
 * all built from both fields, and either field may be null.
 */
package app.media;

/**
 * What the media session tells the server about the client: the device's name and the
 * application's version.
 */
public final class SystemInfo {
    public final String deviceName;
    public final String appVersion;

    public SystemInfo(String deviceName, String appVersion) {
        this.deviceName = deviceName;
        this.appVersion = appVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SystemInfo)) {
            return false;
        }
        SystemInfo info = (SystemInfo) other;
        // Objects.equals treats two nulls as equal, so SystemInfo(null, "1") equals another
        // SystemInfo(null, "1").
        return java.util.Objects.equals(deviceName, info.deviceName) && java.util.Objects.equals(appVersion, info.appVersion);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(deviceName, appVersion);
    }

    @Override
    public String toString() {
        return "SystemInfo(deviceName=" + deviceName + ", appVersion=" + appVersion + ")";
    }
}
