package util;

/**
 * The server knows another installation of the app (HTTP 403 with the code installation_id_mismatch).
 */
public final class InstallationMismatchError extends ErrorDetail {
    public static final InstallationMismatchError INSTANCE = new InstallationMismatchError();

    private InstallationMismatchError() {
    }

    @Override
    public String getMessage() {
        return "InstallationMismatch";
    }

    @Override
    public String toString() {
        return "InstallationMismatch";
    }
}
