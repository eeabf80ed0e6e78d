/*
 * Web chrome client used by two container classes, selected by mode: 0 treats the container as an
 * UploadWebView, and any other value treats it as a UcfkViewContainer. A file chooser request
 * becomes either a camera capture, with a new image URI stored on the container, or a picker
 * intent, launched through the container's registered launcher. The page's callback is parked on
 * the container so that the matching result listener can answer it. Permission requests from the
 * page go through a confirmation dialog, and page progress toggles the container's loading
 * indicator.
 */
package app.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.view.InsetsFrameLayout;

public final class FileChromeClient
extends WebChromeClient {

    /**
     * Must match the container's class, because the chooser and progress callbacks cast the
     * container by this value and a mismatch throws ClassCastException.
     */
    public final int mode;

    public final Context context;

    public final InsetsFrameLayout container;


    public FileChromeClient(InsetsFrameLayout container, Context context, int mode) {
        this.mode = mode;
        this.container = container;
        this.context = context;
    }

    /**
     * Returning true tells the WebView that the callback will be answered later. False is returned
     * when the needed launcher is null (for UploadWebView, before attachment or without a
     * ComponentActivity host) or when launching throws, and in that case the callback is not kept.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (this.mode) {
            case 0: {
                UploadWebView uploadWebView = (UploadWebView) this.container;
                try {
                    if (fileChooserParams.isCaptureEnabled()) {
                        ActivityResultLauncher captureLauncher = uploadWebView.captureLauncher;
                        if (captureLauncher != null) {
                            // The URI is stored before launching because the result listener reads
                            // cameraImageUri when the camera returns; createImageUri throws when
                            // the pictures folder is unavailable, which lands in the catch below.
                            Uri uri = uploadWebView.cameraImageUri = UploadWebView.createImageUri(uploadWebView);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The camera writes the full image to this URI rather than returning a
                            // thumbnail.
                            intent.putExtra("output", uri);
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                            captureLauncher.launch(intent);
                            // The callback is kept only after launch has returned, so a launch
                            // that throws does not keep the callback passed here.
                            uploadWebView.filePathCallback = valueCallback;
                            return true;
                        }
                    } else {
                        ActivityResultLauncher selectLauncher = uploadWebView.selectLauncher;
                        if (selectLauncher != null) {
                            // createIntent builds the picker intent from this request's
                            // parameters.
                            selectLauncher.launch(fileChooserParams.createIntent());
                            uploadWebView.filePathCallback = valueCallback;
                            return true;
                        }
                    }
                }
                catch (Throwable throwable) {
                    // Removes any image file prepared before the failure, then shows a long toast;
                    // a null launcher skips this block and just returns false.
                    uploadWebView.deleteCameraFile();
                    Toast.makeText(this.context, "\u041f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044e \u0434\u043e\u0441\u0442\u0443\u043f \u043a \u043a\u0430\u043c\u0435\u0440\u0435 \u0438 \u0444\u0430\u0439\u043b\u043e\u0432\u043e\u0439 \u0441\u0438\u0441\u0442\u0435\u043c\u0435", Toast.LENGTH_LONG).show();
                }
                return false;
            }
            default: {
                UcfkViewContainer subWebContainer = (UcfkViewContainer) this.container;
                try {
                    if (fileChooserParams.isCaptureEnabled()) {
                        ActivityResultLauncher captureLauncher = subWebContainer.captureLauncher;
                        if (captureLauncher != null) {
                            // Same flow as mode 0, using the UcfkViewContainer's own launchers,
                            // image file helper and fields.
                            Uri uri = subWebContainer.cameraImageUri = UcfkViewContainer.createImageFile(subWebContainer);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra("output", uri);
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                            captureLauncher.launch(intent);
                            subWebContainer.filePathCallback = valueCallback;
                            return true;
                        }
                    } else {
                        ActivityResultLauncher selectLauncher = subWebContainer.selectLauncher;
                        if (selectLauncher != null) {
                            selectLauncher.launch(fileChooserParams.createIntent());
                            subWebContainer.filePathCallback = valueCallback;
                            return true;
                        }
                    }
                }
                catch (Throwable throwable) {
                    subWebContainer.clearCameraUri();
                    Toast.makeText(this.context, "\u041f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044e \u0434\u043e\u0441\u0442\u0443\u043f \u043a \u043a\u0430\u043c\u0435\u0440\u0435 \u0438 \u0444\u0430\u0439\u043b\u043e\u0432\u043e\u0439 \u0441\u0438\u0441\u0442\u0435\u043c\u0435", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // Both modes answer through the same dialog.
        switch (this.mode) {
            case 0:
                this.askPermission(permissionRequest);
                return;
            default:
                this.askPermission(permissionRequest);
                return;
        }
    }

    /**
     * Shows the requesting origin and each requested resource on its own line. OK grants every
     * requested resource, while Cancel or dismissing the dialog denies the request.
     */
    private void askPermission(final PermissionRequest permissionRequest) {
        new AlertDialog.Builder(this.container.getContext())
                .setMessage(permissionRequest.getOrigin() + "\n" + TextUtils.join("\n", permissionRequest.getResources()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> permissionRequest.grant(permissionRequest.getResources()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> permissionRequest.deny())
                .setOnCancelListener(dialog -> permissionRequest.deny())
                .show();
    }

    @Override
    public final void onProgressChanged(WebView webView, int n) {
        switch (this.mode) {
            case 0: {
                UploadWebView uploadWebView = (UploadWebView) this.container;
                // Progress below 100 shows the indicator and 100 hides it, but only while an
                // activity is set; with none, the indicator stays as setActivity last left it.
                if (uploadWebView.getActivity() != null) {
                    uploadWebView.setLoading(n < 100);
                }
                return;
            }
            default:
                // The progress view stays visible until loading completes
                ((UcfkViewContainer) this.container).getPlaceholderView().setVisibility(n >= 100 ? View.INVISIBLE : View.VISIBLE);
                return;
        }
    }
}
