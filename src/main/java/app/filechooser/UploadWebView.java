/*
 * Loads an ExternalActivity's link in the WebView and backs the page's file chooser with activity
 * results. When attached to a ComponentActivity's window, it registers permission, camera-capture
 * and file-selection launchers on the activity's result registry and requests camera and storage
 * permissions right away. FileChromeClient in mode 0 launches the capture and select launchers and
 * leaves the page callback and camera URI in this view's fields, which ChooserResultListener then
 * reads and clears. Detaching unregisters the launchers and deletes any leftover camera file.
 */
package app.filechooser;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;

import app.util5.AppUtils2;
import app.util5.CommonUtils;
import android.app.ExternalActivity;
import app.compat.CallbackAdapter;
import support.tasks.FileUtilsKt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public final class UploadWebView
extends WebContainer {

    public static final int $stable;

    /**
     * Set before each camera launch. It stays after a delivered photo and is removed by
     * deleteCameraFile on cancel, failure or detach.
     */
    public Uri cameraImageUri;

    public ActivityResultLauncher selectLauncher;

    public ActivityResultLauncher captureLauncher;

    public ExternalActivity activity;

    public ActivityResultLauncher permissionLauncher;

    /**
     * Pending page callback, set after a chooser launch and cleared once ChooserResultListener
     * answers it.
     */
    public ValueCallback filePathCallback;

    static {
        $stable = 0;
    }

    /**
     * Creates an empty file named JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external
     * Pictures folder and returns a URI for it under the package's FileProvider authority, for the
     * camera app to write into. A null or missing folder throws RuntimeException, and file
     * creation can throw IOException.
     */
    public static final Uri createImageUri(UploadWebView uploadWebView) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
        File picturesDir = uploadWebView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir != null) {
            // The folder is not created here; if it does not exist, the method throws.
            if (!picturesDir.exists()) {
                picturesDir = null;
            }
            if (picturesDir != null) {
                Path picturesPath = picturesDir.toPath();
                if (picturesPath != null) {
                    Path imageFile = Files.createTempFile(picturesPath, "JPEG_" + timeStamp + "_", ".jpg");
                    String authority = uploadWebView.getContext().getApplicationContext().getPackageName() + ".FileProvider";
                    Context context = uploadWebView.getContext();
                    return CommonUtils.getUriForFile2(context, imageFile, authority);
                }
            }
        }
        throw new RuntimeException("Can't access to ExternalFilesDir - DIRECTORY_PICTURES");
    }

    public final ExternalActivity getActivity() {
        return this.activity;
    }

    /**
     * A content URI is deleted through the ContentResolver and any other URI by its path. The
     * field is cleared before deleting, so a repeated call finds nothing to delete. A null URI, or
     * one without a path, is left as is.
     */
    public final void deleteCameraFile() {
        Uri uri = this.cameraImageUri;
        if (uri != null) {
            if ("content".equals(uri.getScheme())) {
                this.cameraImageUri = null;
                this.getContext().getContentResolver().delete(uri, null, null);
                return;
            }
            String path = uri.getPath();
            if (path != null) {
                this.cameraImageUri = null;
                Path file = Paths.get(path);
                FileUtilsKt.deleteRecursively(file);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Launchers are registered only for a ComponentActivity host; otherwise they stay null and
        // FileChromeClient returns false for chooser requests.
        Activity hostActivity = AppUtils2.getActivity(this);
        ComponentActivity componentActivity;
        if (hostActivity instanceof ComponentActivity) {
            componentActivity = (ComponentActivity) hostActivity;
        } else {
            componentActivity = null;
        }
        if (componentActivity != null) {
            ActivityResultRegistry registry = componentActivity.getActivityResultRegistry();
            if (registry != null) {
                // Registering without a lifecycle owner means these launchers are not unregistered
                // automatically, so onDetachedFromWindow unregisters them by hand.
                this.permissionLauncher = registry.register("PERMISSIONS", new ActivityResultContracts.RequestMultiplePermissions(), new CallbackAdapter(4)::f);
                this.captureLauncher = registry.register("CAPTURE_IMAGE", new ActivityResultContracts.StartActivityForResult(), new ChooserResultListener(this, 0));
                this.selectLauncher = registry.register("SELECT_FILE", new ActivityResultContracts.StartActivityForResult(), new ChooserResultListener(this, 1));
                ActivityResultLauncher launcher = this.permissionLauncher;
                if (launcher != null) {
                    launcher.launch(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        ActivityResultLauncher permissions = this.permissionLauncher;
        if (permissions != null) {
            permissions.unregister();
        }
        this.permissionLauncher = null;
        ActivityResultLauncher capture = this.captureLauncher;
        if (capture != null) {
            capture.unregister();
        }
        this.captureLauncher = null;
        ActivityResultLauncher select = this.selectLauncher;
        if (select != null) {
            select.unregister();
        }
        this.selectLauncher = null;
        this.deleteCameraFile();
        super.onDetachedFromWindow();
    }

    /**
     * Hides the indicator first. A null activity blanks the page with loadData; otherwise the
     * indicator is shown and the link is loaded with the activity's headers, and FileChromeClient
     * hides the indicator at progress 100.
     */
    public final void setActivity(ExternalActivity externalActivity) {
        this.setLoading(false);
        this.activity = externalActivity;
        if (externalActivity == null) {
            this.getBrowser().loadData("", null, null);
            return;
        }
        this.setLoading(true);
        this.getBrowser().loadUrl(externalActivity.link, (Map) externalActivity.headers);
    }

    public UploadWebView(Context context) {
        super(context);
    }
}
