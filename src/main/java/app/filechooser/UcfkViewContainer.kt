/*
 * A frame layout that stacks UcfkWebView and an initially invisible progress placeholder, both
 * sized to the padded area and centred. The constructor connects the web view's chrome client,
 * log, navigation, unavailable and downloaded-file handlers. Each attach registers permission,
 * capture and select launchers on the hosting ComponentActivity and requests camera and storage
 * permissions. Detach unregisters the launchers and deletes any pending camera file.
 * createImageFile creates a temporary JPEG in the app's Pictures folder and returns a FileProvider
 * URI for it. The public mutable fields carry the launchers, camera URI and file callback for the
 * chooser flow.
 */
package app.filechooser

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.ValueCallback
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.actions.ActionDispatcher
import idpoint.impl_window.common.common.PresentationContextHost
import app.compat.CallbackAdapter
import request.Action
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.picker.CenteredProgressView
import app.selection.ItemRole
import app.ui.util.getBackgroundColor
import app.util5.AppUtils2
import app.util5.CommonUtils
import app.util5.layoutInRect
import app.util5.exactSpec as makeExactSpec
import app.util5.pxToDpInt
import app.util5.withSize
import app.view.InsetsFrameLayout
import app.webview.UcfkWebView
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Locale
import support.tasks.deleteRecursively

internal class UcfkViewContainer(context: Context) : InsetsFrameLayout(context) {

    val ucfkView: UcfkWebView

    val placeholderView: CenteredProgressView

    @JvmField
    var selectLauncher: ActivityResultLauncher<Intent>? = null

    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    @JvmField
    var captureLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var cameraImageUri: Uri? = null

    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    init {
        // The application context must implement PresentationContextHost, otherwise the cast
        // throws while the view is being constructed.
        val instruments =
            (context.applicationContext as PresentationContextHost).trustCryptoApplication.createInstruments().instruments

        ucfkView = UcfkWebView(
            context,
            instruments.webbrowserSupport.secureTransport
        )

        placeholderView = CenteredProgressView(context)

        val webChromeClient = FileChromeClient(this, context, 1)

        setBackgroundColor(
            getBackgroundColor(context, ItemRole.HELPER)
        )

        addView(ucfkView)

        // The placeholder is added after the web view, so it draws on top of it while visible.
        addView(placeholderView)

        placeholderView.visibility = View.INVISIBLE

        ucfkView.settings.setLoadWithOverviewMode(true)

        ucfkView.settings.setUseWideViewPort(true)

        ucfkView.settings.setJavaScriptCanOpenWindowsAutomatically(true)

        ucfkView.setWebChromeClient(webChromeClient)

        ucfkView.log = UcfkCallback(this, 0)

        ucfkView.navigationHandler = UcfkCallback(this, 1)

        ucfkView.ucfkUnavailableHandler = Action(ActionDispatcher(7, this))

        // Downloaded bytes go to saveDownloadedFile, which writes to app-specific storage, not
        // through DownloadManager.
        ucfkView.downloadedFileHandler = ::saveDownloadedFile
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val registry =
            (AppUtils2.getActivity(this) as? ComponentActivity)
                ?.activityResultRegistry

        // When the activity is not a ComponentActivity, no launchers are registered and all three
        // remain null.
        if (registry != null) {

            permissionLauncher =
                registry.register(
                    "PERMISSIONS",
                    ActivityResultContracts.RequestMultiplePermissions(),
                    CallbackAdapter(4)::f
                )

            captureLauncher =
                registry.register(
                    "CAPTURE_IMAGE",
                    ActivityResultContracts.StartActivityForResult(),
                    SubChooserResultListener(this, 0)
                )

            selectLauncher =
                registry.register(
                    "SELECT_FILE",
                    ActivityResultContracts.StartActivityForResult(),
                    SubChooserResultListener(this, 1)
                )

            val launcher = permissionLauncher
            if (launcher != null) {

                // The permission request is launched on every attach, not once per activity.
                launcher.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        permissionLauncher?.unregister()
        permissionLauncher = null
        captureLauncher?.unregister()
        captureLauncher = null
        // Launchers are unregistered and nulled so a later attach registers fresh ones.
        selectLauncher?.unregister()
        selectLauncher = null
        // Also deletes the camera file of the last capture, or one left over from an unfinished capture.
        clearCameraUri()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Padding is subtracted and the result is clamped at zero. A 100px spec with 60px padding
        // on each side measures the children at 0.
        val w = View.MeasureSpec.getSize(widthMeasureSpec) -
            (paddingRight + paddingLeft)

        val h = View.MeasureSpec.getSize(heightMeasureSpec) -
            (paddingBottom + paddingTop)

        val exactWidth = makeExactSpec(maxOf(w, 0))

        val exactHeight = makeExactSpec(maxOf(h, 0))

        val ucfkChild = ucfkView

        val statusChild = placeholderView

        ucfkChild.measure(exactWidth, exactHeight)

        statusChild.measure(exactWidth, exactHeight)

        // The container's size comes from the web view only. The placeholder is measured to the
        // same exact size.
        val measuredWidth =
            ucfkChild.measuredWidth + paddingRight + paddingLeft

        val measuredHeight =
            ucfkChild.measuredHeight + paddingBottom + paddingTop

        setMeasuredDimension(
            resolveSize(
                measuredWidth,
                widthMeasureSpec
            ),
            resolveSize(
                measuredHeight,
                heightMeasureSpec
            )
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {

        // Layout is computed in dp from the container's own width and height.
        val containerRect = DPRect(
            context.pxToDpInt(width),
            context.pxToDpInt(height)
        )

        // Each child is centred in the full container rather than offset by its own padding. A
        // 400-wide container with left and right padding of 10 and 30 gives a 360-wide child at
        // origin 20, so uneven padding is split evenly.
        val ucfkLayout = containerRect
            .withSize(
                DPSize(
                    ucfkView.context.pxToDpInt(ucfkView.measuredWidth),
                    ucfkView.context.pxToDpInt(ucfkView.measuredHeight)
                )
            )
            .apply { originX += (containerRect.sizeWidth - sizeWidth) / 2f }
            .apply { originY += (containerRect.sizeHeight - sizeHeight) / 2f }

        ucfkView.layoutInRect(ucfkLayout)

        val statusLayout = containerRect
            .withSize(
                DPSize(
                    placeholderView.context.pxToDpInt(placeholderView.measuredWidth),
                    placeholderView.context.pxToDpInt(placeholderView.measuredHeight)
                )
            )
            .apply { originX += (containerRect.sizeWidth - sizeWidth) / 2f }
            .apply { originY += (containerRect.sizeHeight - sizeHeight) / 2f }

        placeholderView.layoutInRect(statusLayout)
    }

    fun clearCameraUri() {
        // Does nothing when there is no URI. The field is cleared before the
        // delete.
        cameraImageUri
            ?.let {
                cameraImageUri = null
                context.contentResolver.delete(it, null, null)
            }
    }

    // Stores a file handed over by the web view in the app's downloads folder
    private fun saveDownloadedFile(data: ByteArray, fileName: String, mimeType: String) {
        // Returns silently when external storage is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return
        // Only the last path component of fileName is used, so "a/b.txt" is written as "b.txt"
        // directly in dir. An existing file with that name is overwritten.
        File(dir, File(fileName).name).writeBytes(data)
    }

    companion object {

        @JvmStatic
        fun createImageFile(container: UcfkViewContainer): Uri {

            val fmt = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            )

            val time =
                System.currentTimeMillis()

            val timestamp =
                fmt.format(time)

            val base =
                container.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?.takeIf { it.exists() }
                    ?.toPath()

            if (base != null) {

                // createTempFile adds a unique part between the prefix and ".jpg", so two captures
                // within the same second still get different files.
                val file = Files.createTempFile(
                    base,
                    "JPEG_${timestamp}_",
                    ".jpg"
                )

                // The FileProvider authority is the package name plus ".FileProvider" and must
                // match a provider declared for this app.
                val provider = buildString {

                    append(container.context.applicationContext.packageName)

                    append(".FileProvider")
                }

                return CommonUtils.getUriForFile2(
                    container.context,
                    file,
                    provider
                )

            } else {

                // Thrown when getExternalFilesDir returns null or the directory does not exist.
                throw RuntimeException("Can't access to ExternalFilesDir - DIRECTORY_PICTURES")
            }
        }
    }
}
