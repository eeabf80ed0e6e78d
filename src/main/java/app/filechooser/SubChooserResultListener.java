/*
 * Delivers activity results for a UcfkViewContainer's file chooser to the page callback stored on
 * that container. Kind 0 answers a camera capture from the container's prepared image URI, and any
 * other kind parses a file-picker result. Either way, the stored callback is cleared after it is
 * called.
 */
package app.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SubChooserResultListener implements ActivityResultCallback<ActivityResult> {

    /**
     * 0 selects the camera branch; any other value selects the picker branch.
     */
    public final int kind;

    public final UcfkViewContainer owner;


    public SubChooserResultListener(UcfkViewContainer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Camera capture: the prepared image is handed over only when the capture succeeded
                UcfkViewContainer owner = this.owner;
                Uri uri = owner.cameraImageUri;
                Uri[] uris;
                if (uri != null) {
                    // Any result other than RESULT_OK (-1) discards the URI, so the page gets
                    // null.
                    if (activityResult.getResultCode() != -1) {
                        uri = null;
                    }
                    if (uri != null) {
                        uris = new Uri[]{uri};
                    } else {
                        uris = null;
                    }
                } else {
                    uris = null;
                }
                ValueCallback callback = owner.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(uris);
                }
                owner.filePathCallback = null;
                // A photo handed to the page stays until the view is detached, as the page reads it later.
                if (uris == null) {
                    // When no photo was delivered, the container drops its prepared image through
                    // clearCameraUri.
                    owner.clearCameraUri();
                }
                return;
            }
            default: {
                // A non-OK result makes parseResult return null, which the page receives as no
                // selection.
                Uri[] uris = WebChromeClient.FileChooserParams.parseResult(activityResult.getResultCode(), activityResult.getData());
                UcfkViewContainer owner = this.owner;
                ValueCallback callback = owner.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(uris);
                }
                owner.filePathCallback = null;
                return;
            }
        }
    }
}
