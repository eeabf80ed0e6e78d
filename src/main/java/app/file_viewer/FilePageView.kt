/*
 * Shows one file page inside a SurfaceHost, driven entirely by the fileState setter. Each
 * assignment chooses a process indicator for the placeholder view. It then reuses or creates the
 * surfaced content view that matches the ready presentation. pageModel must already hold the
 * wanted page, because its page is read only while fileState is being set. anchorFrame exposes the
 * zoomable area of the shown view in this host's coordinates.
 */
package app.file_viewer

import android.content.Context
import android.graphics.RectF
import app.auth.outer.PageUtils
import app.data.FileHandleEmpty
import app.data.Load
import app.document2.RoleWithTitle
import app.events.ImageZoomable
import app.geometry2.DPSize
import app.imageview.MultiImageSource
import app.imageview.ZoomImageLayout
import app.selection.Content
import app.selection.DocumentContent
import app.selection.ImageContent
import app.selection.InfoContent
import app.selection.ItemRole
import app.selection.PageModel
import app.selection.Pkcs10Content
import app.selection.PreviewStore
import app.selection.TextContent
import app.ui.util.getBackgroundColor
import app.util5.mapRectBetweenViews
import app.util5.refreshVisibility
import app.view.SurfaceHost
import androidx.lifecycle.LiveData
import request.Callback

class FilePageView(context: Context) : SurfaceHost(context), ImageZoomable {

    /**
     * If the surfaced view is ImageZoomable and reports a frame, that frame is mapped from the
     * child's coordinates into this host's. Otherwise the whole bounds are used, so a 300x500 host
     * gives RectF(0, 0, 300, 500).
     */
    override val anchorFrame: RectF
        get() = (surfacedView as? ImageZoomable)?.anchorFrame?.let { frame ->
            mapRectBetweenViews(this, frame, surfacedView!!)
        } ?: RectF(0f, 0f, width.toFloat(), height.toFloat())

    /**
     * Casts on every read, so the placeholder supplied by SurfaceHost must be a
     * ProcessPlaceholderView or a ClassCastException follows.
     */
    private val processView: ProcessPlaceholderView
        get() = placeholderView as ProcessPlaceholderView

    /**
     * Changing this alone does not scroll anything; the page is applied on the next fileState
     * assignment.
     */
    var pageModel: PageModel? = null

    var fileState: FileState? = null
        set(value) {
            field = value
            // Only ReadyState fills this, so every other state ends with surfacedView set to null
            // below.
            var presentation: Content? = null
            // A null result clears the indicator, which happens for ReadyState and for a null
            // fileState.
            val state: AuthFlow? = when (value) {
                NoFileState -> {
                    WarningState()
                }

                is DownloadState -> {
                    val fileHandle = value.state
                    // BitmapScaler stays the indicator when the handle is null or FileHandleEmpty.
                    var process: AuthFlow? = BitmapScaler
                    if (fileHandle != null && fileHandle != FileHandleEmpty) {
                        process = when (fileHandle) {
                            is Load -> {
                                // Loaded 512 of 2048 gives 0.25. A missing total gives
                                // AuthAbortTask instead of a ratio.
                                val progress = fileHandle.progress
                                // -1 marks an unknown total size
                                val ratio = (progress.totalSize?.let { total ->
                                    progress.loadedSize.toDouble() / total
                                } ?: -1.0).takeIf { it2 -> it2 >= 0.0 }
                                if (ratio != null) {
                                    ProgressState(ratio.toFloat())
                                } else {
                                    AuthAbortTask
                                }
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    process
                }

                is ReadyState -> {
                    presentation = value.presentation
                    null
                }

                null -> {
                    null
                }

                else -> throw NoWhenBranchMatchedException()
            }
            // The indicator is updated before the content view is replaced, so it reflects the new
            // state even when no content is shown.
            processView.process = state
            val currentContent = presentation
            if (currentContent == null) {
                surfacedView = null
            } else if (currentContent is DocumentContent) {
                // An existing ZoomImageLayout is reused, and the setup block runs only for a
                // freshly created one; source and page are still set on every call.
                val imageView = surfacedView as? ZoomImageLayout
                val view = imageView ?: ZoomImageLayout(context).apply {
                    val buttonSize = (context as PreviewStore).buttonSize
                    // Only the height of the chosen size is kept: ordinal 0 gives a spacing of 2
                    // and ordinal 1 gives 3.
                    imageSpacing = when (buttonSize.ordinal) {
                        0 -> DPSize(4f, 2f)
                        1 -> DPSize(8f, 3f)
                        else -> throw NoWhenBranchMatchedException()
                    }.height
                    placeholderPicture = PageUtils.getPagePlaceholderBitmap(context)
                    invalidPicture = PageUtils.getPageInvalidBitmap(context)

                    edgeEffectTintColor = android.graphics.Color.GRAY
                    currentVisibleImageChanged = Callback { }
                    this@FilePageView.refreshVisibility(this)
                }

                // Documents scroll as one continuous strip, while plain images below use false.
                view.alwaysContinuousImage = true
                view.setMultiImageSource(currentContent.source)
                val page = pageModel?.page
                if (page != null) {
                    // The page number is converted with toInt before it becomes the visible image
                    // index.
                    view.currentVisibleImage = page.toInt()
                }
            } else if (currentContent is ImageContent) {
                val imageView = surfacedView as? ZoomImageLayout
                val view = imageView ?: ZoomImageLayout(context).apply {
                    val buttonSize = (context as PreviewStore).buttonSize
                    imageSpacing = when (buttonSize.ordinal) {
                        0 -> DPSize(4f, 2f)
                        1 -> DPSize(8f, 3f)
                        else -> throw NoWhenBranchMatchedException()
                    }.height
                    placeholderPicture = PageUtils.getPagePlaceholderBitmap(context)
                    invalidPicture = PageUtils.getPageInvalidBitmap(context)

                    edgeEffectTintColor = android.graphics.Color.GRAY
                    currentVisibleImageChanged = Callback { }
                    this@FilePageView.refreshVisibility(this)
                }

                view.alwaysContinuousImage = false
                // Unlike DocumentContent, this source must be cast to MultiImageSource before it
                // is handed over.
                view.setMultiImageSource(currentContent.source as MultiImageSource)
                val page = pageModel?.page
                if (page != null) {
                    view.currentVisibleImage = page.toInt()
                }
            } else if (currentContent is InfoContent) {
                val view = surfacedView as? ToolbarView
                val toolbarView = view ?: ToolbarView(context).apply {
                    this@FilePageView.refreshVisibility(this)
                }
                val model = toolbarView.model
                // Only the file name is passed on; the page model is not used for this content.
                model.candidates.i(currentContent.fileName)

            } else if (currentContent is Pkcs10Content) {
                val disposableView = surfacedView as? DisposableView
                val pkcs10View = disposableView ?: DisposableView(context).apply {
                    // The helper-role background is applied only on creation, while the title and
                    // field state below are set on every call.
                    setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))
                    this@FilePageView.refreshVisibility(this)
                }
                pkcs10View.status = RoleWithTitle(null, "Запрос на выпуск сертификата (PKCS10)")
                // The holder must be a LiveData, or the cast throws.
                pkcs10View.setFieldsState(currentContent.source.holder as LiveData<*>)

            } else {
                // This final branch accepts only TextContent.
                if (currentContent !is TextContent) throw NoWhenBranchMatchedException()
                val scrollTextView = surfacedView as? ScrollTextView
                val textView = scrollTextView ?: ScrollTextView(context).apply {
                    currentVisiblePositionChangedObserver = Callback { }
                    this@FilePageView.refreshVisibility(this)
                }
                textView.text = currentContent.text
                val page = pageModel?.page
                if (page != null) {
                    // For text, the page number is used as the visible scroll position.
                    textView.setCurrentVisiblePosition(page.toInt())
                }
            }
        }
}
