package app.permission;

/**
 * The request code that the app's permission requests are made under; the permission-result
 * callback (CallbackAdapter variant 4) reads it with the results.
 */
public final class PermissionHandler {
    public static int requestCode;

    private PermissionHandler() {
    }
}
