package account;

import java.util.Objects;

/**
 * What the account service is told about the device that holds the crypto provider (SKZI): the
 * provider's serial, the SIM serial, the device model, the provider type and the app version.
 * Every value but type may be null and is then not sent.
 */
public final class DeviceInfo {
    public final String serial;
    public final String simSerial;
    public final String model;
    public final String type;
    public final String appVersion;

    public DeviceInfo(String serial, String simSerial, String model, String type, String appVersion) {
        this.serial = serial;
        this.simSerial = simSerial;
        this.model = model;
        this.type = type;
        this.appVersion = appVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) other;
        return Objects.equals(serial, that.serial) && Objects.equals(simSerial, that.simSerial)
                && Objects.equals(model, that.model) && Objects.equals(type, that.type)
                && Objects.equals(appVersion, that.appVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serial, simSerial, model, type, appVersion);
    }

    @Override
    public String toString() {
        return "DeviceInfo(serial=" + serial + ", simSerial=" + simSerial + ", model=" + model
                + ", type=" + type + ", appVersion=" + appVersion + ")";
    }
}
