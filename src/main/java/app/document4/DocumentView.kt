/*
 * Shows one document as a vertical, horizontally centred stack: title, preview, a
 * download-document row, a file row and a download-signature row. Assigning document fills the
 * children from it and decides which rows carry a file. onMeasure and onLayout use the same inset
 * pair, picked from the context's buttonSize: one inset on each side, one above the title, and one
 * after the title and after a preview that has height. A row adds to the stack only when it takes
 * space, so the measured height matches where onLayout places the children.
 */
package app.document4

import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.document2.Document
import app.events.ImageZoomable
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.picker.ActionButton
import app.preview.PreviewView
import app.selection.PreviewStore as SizeClassContext
import app.selection.SyncRole
import app.selection.YesNo
import app.ui.util.getSectionColor
import app.util5.dpSizeToSize
import app.util5.layoutInRect
import app.util5.makeAtMostSpec
import app.util5.mapRectBetweenViews
import app.util5.pxToDp
import app.util5.resolveMeasuredSize
import app.util5.shiftBySize
import app.util5.withSize
import idpoint.application.MainApplication

class DocumentView(context: Context) : ViewGroup(context), ImageZoomable {
  val titleView: AppCompatTextView = AppCompatTextView(context, null).apply {
    ellipsize = TextUtils.TruncateAt.END
    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    setTextAppearance(android.R.style.TextAppearance_Material_Medium)
    setTextColor(getSectionColor(context, SyncRole.MASTER))
  }
  val previewView: PreviewView = PreviewView(
      context,
      (context.applicationContext as MainApplication).trustCryptoApplication.components().infrastructure.previewStore
  )
  val downloadDocumentRow: RequestHolder = RequestHolder(context).apply {
    title = "Скачать документ"
  }
  val fileRow: ActionButton = ActionButton(context).apply {
    setBehavior(YesNo.NO)
    setDisclosureIndicator(true)
    title = "Файл документа"
    visibility = GONE
  }
  val downloadSignatureRow: RequestHolder = RequestHolder(context).apply {
    title = "Скачать подпись"
  }
  /**
   * Setting null clears the title, preview and both download rows and hides the file row.
   */
  var document: Document? = null
    set(value) {
      field = value
      titleView.text = value?.title
      previewView.previewFile = value?.visualFile
      fileRow.visibility = if (value?.sourceFile == null) GONE else VISIBLE
      // The document download row gets the visual file only when there is no source file; with a
      // source file the visible file row stands in for it, and with neither file both stay empty.
      downloadDocumentRow.remoteFile =
          if (value == null || value.visualFile == null || value.sourceFile != null) null else value.visualFile
      downloadSignatureRow.remoteFile = value?.signatureFile
    }

  init {
    addView(titleView)
    addView(previewView)
    addView(downloadDocumentRow)
    addView(fileRow)
    addView(downloadSignatureRow)
    // A tap opens the document's visual (the preview) or its source (the file row) in the file viewer.
    previewView.setOnClickListener(ClickForwarder(this, 1))
    fileRow.setOnClickListener(ClickForwarder(this, 0))
  }

  /**
   * The preview's own anchor frame, converted from the preview's coordinates into this view's, so
   * callers get it relative to DocumentView.
   */
  override val anchorFrame: RectF
    get() = mapRectBetweenViews(this, previewView.anchorFrame, previewView)

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Available size after padding, clamped to zero so large padding cannot give a negative size.
    val width = Math.max(
        MeasureSpec.getSize(widthMeasureSpec) - (paddingLeft + paddingRight), 0
    )
    val height = Math.max(
        MeasureSpec.getSize(heightMeasureSpec) - (paddingTop + paddingBottom), 0
    )
    val context = context
    // The context must be a SizeClassContext; buttonSize ordinal 0 gives 16x14 dp insets, 1 gives
    // 22x20 dp, and any other ordinal throws.
    val insets = when ((context as SizeClassContext).buttonSize.ordinal) {
      0 -> DPSize(16.0f, 14.0f)
      1 -> DPSize(22.0f, 20.0f)
      else -> throw NoWhenBranchMatchedException()
    }
    val pickerSize = dpSizeToSize(context, insets)
    // Space left for the children once the insets on both sides are taken off
    val contentWidth = width - (pickerSize.width + pickerSize.width)
    val contentHeight = height - (pickerSize.height + pickerSize.height)
    // Each child is measured against the whole content area, not the height left after earlier
    // children; AT_MOST lets each one stay smaller.
    val widthSpec = makeAtMostSpec(contentWidth)
    val heightSpec = makeAtMostSpec(contentHeight)
    titleView.measure(widthSpec, heightSpec)
    previewView.measure(widthSpec, heightSpec)
    downloadDocumentRow.measure(widthSpec, heightSpec)
    fileRow.measure(widthSpec, heightSpec)
    downloadSignatureRow.measure(widthSpec, heightSpec)
    var contentMaxWidth = 0
    // Starts as top inset plus title height plus the gap below the title; the also block only
    // records the title's width as the first widest candidate.
    var usedHeight = pickerSize.height +
        titleView.measuredHeight +
        pickerSize.height.also {
          contentMaxWidth = Math.max(titleView.measuredWidth, contentMaxWidth)
        }
    // A preview with no height adds neither itself nor its gap, matching the check in onLayout.
    if (previewView.measuredHeight > 0) {
      usedHeight += pickerSize.height + previewView.measuredHeight
      contentMaxWidth = Math.max(previewView.measuredWidth, contentMaxWidth)
    }
    if (downloadDocumentRow.measuredHeight > 0) {
      usedHeight += downloadDocumentRow.measuredHeight
      contentMaxWidth = Math.max(downloadDocumentRow.measuredWidth, contentMaxWidth)
    }
    // The file row is measured even while GONE, so its visibility, not its measured height,
    // decides whether it counts.
    if (fileRow.visibility == VISIBLE) {
      usedHeight += fileRow.measuredHeight
      contentMaxWidth = Math.max(fileRow.measuredWidth, contentMaxWidth)
    }
    if (downloadSignatureRow.measuredHeight > 0) {
      usedHeight += downloadSignatureRow.measuredHeight
      contentMaxWidth = Math.max(downloadSignatureRow.measuredWidth, contentMaxWidth)
    }
    // Width is the widest child plus one inset on each side and the padding; height adds padding
    // to the stacked total; each is then fitted to its spec.
    setMeasuredDimension(
        resolveMeasuredSize(
            (pickerSize.width + contentMaxWidth + pickerSize.width) + paddingLeft + paddingRight,
            widthMeasureSpec
        ),
        resolveMeasuredSize(
            usedHeight + paddingTop + paddingBottom,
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
    val context = context
    // Layout works in dp: the view's size converted from pixels, then shrunk by the padding on
    // every side.
    val rect = DPRect(
        pxToDp(context, width),
        pxToDp(context, height)
    )
    rect.originX += pxToDp(context, paddingLeft)
    rect.originY += pxToDp(context, paddingTop)
    rect.sizeWidth -= pxToDp(context, paddingLeft) + pxToDp(context, paddingRight)
    rect.sizeHeight -= pxToDp(context, paddingTop) + pxToDp(context, paddingBottom)
    val pickerSize = when ((context as SizeClassContext).buttonSize.ordinal) {
      0 -> DPSize(16.0f, 14.0f)
      1 -> DPSize(22.0f, 20.0f)
      else -> throw NoWhenBranchMatchedException()
    }
    rect.shiftBySize(pickerSize)

    // Every child is centred horizontally and stacked below the previous one
    val titleFrame = rect.withSize(
        DPSize(
            pxToDp(titleView.context, titleView.measuredWidth),
            pxToDp(titleView.context, titleView.measuredHeight)
        )
    )
    // Centring: with 300 dp available and a 200 dp title, the title moves 50 dp right.
    titleFrame.originX += (rect.sizeWidth - titleFrame.sizeWidth) / 2
    titleView.layoutInRect(titleFrame)
    // currentTop is measured from the rect's origin and already includes the gap under the title.
    var currentTop = titleFrame.sizeHeight + pickerSize.height

    val previewFrame = rect.withSize(
        DPSize(
            pxToDp(previewView.context, previewView.measuredWidth),
            pxToDp(previewView.context, previewView.measuredHeight)
        )
    )
    previewFrame.originX += (rect.sizeWidth - previewFrame.sizeWidth) / 2
    previewFrame.originY += currentTop
    previewView.layoutInRect(previewFrame)
    // The preview is laid out even when hidden, but only a preview with height pushes the rows
    // below it down.
    if (previewFrame.sizeHeight > 0.0f) {
      currentTop += previewFrame.sizeHeight + pickerSize.height
    }

    val downloadDocumentFrame = rect.withSize(
        DPSize(
            pxToDp(downloadDocumentRow.context, downloadDocumentRow.measuredWidth),
            pxToDp(downloadDocumentRow.context, downloadDocumentRow.measuredHeight)
        )
    )
    downloadDocumentFrame.originX += (rect.sizeWidth - downloadDocumentFrame.sizeWidth) / 2
    downloadDocumentFrame.originY += currentTop
    downloadDocumentRow.layoutInRect(downloadDocumentFrame)
    // A row with zero height is still laid out but adds no space, as in onMeasure.
    if (downloadDocumentFrame.sizeHeight > 0.0f) {
      currentTop += downloadDocumentFrame.sizeHeight
    }

    val fileFrame = rect.withSize(
        DPSize(
            pxToDp(fileRow.context, fileRow.measuredWidth),
            pxToDp(fileRow.context, fileRow.measuredHeight)
        )
    )
    fileFrame.originX += (rect.sizeWidth - fileFrame.sizeWidth) / 2
    fileFrame.originY += currentTop
    fileRow.layoutInRect(fileFrame)
    // Same visibility test as onMeasure, so a hidden file row leaves no gap.
    if (fileRow.visibility == VISIBLE) {
      currentTop += fileFrame.sizeHeight
    }

    val downloadSignatureFrame = rect.withSize(
        DPSize(
            pxToDp(downloadSignatureRow.context, downloadSignatureRow.measuredWidth),
            pxToDp(downloadSignatureRow.context, downloadSignatureRow.measuredHeight)
        )
    )
    downloadSignatureFrame.originX += (rect.sizeWidth - downloadSignatureFrame.sizeWidth) / 2
    downloadSignatureFrame.originY += currentTop
    // The last row does not advance currentTop, so no space follows it.
    downloadSignatureRow.layoutInRect(downloadSignatureFrame)
  }

  /**
   * Children show their pressed state at once, since this container does not scroll.
   */
  override fun shouldDelayChildPressedState(): Boolean {
    return false
  }
}
