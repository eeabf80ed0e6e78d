/*
 * A RecyclerView that holds a document screen's state (caption, contractor, status message,
 * documents, archive, info message, three buttons and a loading flag) and renders it through
 * DocumentAdapter. Each setter stores its value and asks the adapter to refresh the one row that
 * DocumentAdapter.getItemKind assigns to that field. A new documents list refreshes everything
 * instead, because it shifts every trailing row. The companion's createViewHolder builds the view
 * for each row kind and applies paddings that depend on the context's PreviewStore button size.
 */
package app.document4

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.CacheRequest
import app.document2.Document
import app.document2.StickerWithTitle
import app.form.ButtonState
import app.form.FieldViewModel
import app.form.MessageStyleAndItem
import app.form2.ButtonItemView
import app.form2.LockerItemView as LockedButtonItemView
import app.form2.MessageView as MessageItemFormView
import app.form2.PlainButtonItemView
import app.geometry2.DPSize
import app.picker.PlainCellHolder
import app.selection.Captionable
import app.selection.ItemRole
import app.selection.PreviewStore
import app.ui.util.getBackgroundColor
import app.util5.applyDefaultPadding
import app.util5.LayoutUtils.getLargeSize as buttonPaddingSize
import app.util5.dpSizeToSize
import app.util5.dpToPx
import app.util5.setPaddingSize
import app.util5.styleTitleText
import widget.AppTextView
import app.view.DotsLoaderView
import app.view.InsetsRecyclerView
import app.view.ExtensionTransitionSource
import java.util.Collections
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.sticker.StickerView as TaskStatusMessageView
import app.document4.RequestHolder as RemoteFileButton
import app.document4.LabeledIconView as DocumentContractorView

open class DocumentListView(
    context: Context,
) : InsetsRecyclerView(context),
    Captionable,
    ExtensionTransitionSource {
    companion object {
        /**
         * Called from DocumentAdapter.onCreateViewHolder. The view made here for a kind must match
         * the cast in onBindViewHolder for that kind, and it is wrapped in a PlainCellHolder in
         * every case.
         */
        fun createViewHolder(
            listView: DocumentListView,
            kind: DocumentItemKind,
            context: Context,
        ): PlainCellHolder {
            val view =
                when (kind) {
                    // EMPTY rows are a bare View that binding never touches.
                    DocumentItemKind.EMPTY -> {
                        View(context)
                    }

                    DocumentItemKind.CAPTION -> {
                        AppTextView(context, null).apply { styleTitleText(this) }
                    }

                    DocumentItemKind.CONTRACTOR -> {
                        DocumentContractorView(context).apply {
                            val size =
                                when ((context as PreviewStore).buttonSize.ordinal) {
                                    0 -> DPSize(12.0f, 8.0f)
                                    1 -> DPSize(16.0f, 12.0f)
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            setPaddingSize(context.dpSizeToSize(size))
                        }
                    }

                    DocumentItemKind.MESSAGE -> {
                        TaskStatusMessageView(context)
                    }

                    // Documents get only bottom spacing from setItemPadding. The list view is
                    // passed in because the padding helpers are instance methods.
                    DocumentItemKind.DOCUMENT -> {
                        DocumentView(context).apply {
                            listView.setItemPadding(this)
                        }
                    }

                    DocumentItemKind.ARCHIVE -> {
                        RemoteFileButton(context).apply {
                            listView.setButtonPadding(this)
                        }
                    }

                    DocumentItemKind.INFO -> {
                        MessageItemFormView(context)
                    }

                    DocumentItemKind.BUTTON -> {
                        ButtonItemView(context).apply {
                            listView.setButtonPadding(this)
                        }
                    }

                    DocumentItemKind.LOCKED_BUTTON -> {
                        LockedButtonItemView(context).apply {
                            listView.setButtonPadding(this)
                        }
                    }

                    DocumentItemKind.HELPER_BUTTON -> {
                        PlainButtonItemView(context).apply {
                            listView.setButtonPadding(this)
                        }
                    }

                    DocumentItemKind.SPACE -> {
                        View(context).apply {
                            val size =
                                when ((context as PreviewStore).buttonSize.ordinal) {
                                    0 -> DPSize(16.0f, 14.0f)
                                    1 -> DPSize(22.0f, 20.0f)
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            // The row's minimum height is twice the height of the converted size,
                            // so for ordinal 0 the 14 dp height counts twice.
                            minimumHeight = context.dpSizeToSize(size).height * 2
                        }
                    }

                    DocumentItemKind.LOADING -> {
                        DotsLoaderView(context).apply {
                            applyDefaultPadding()
                        }
                    }
                }
            return PlainCellHolder(view)
        }
    }

    /**
     * The width from buttonPaddingSize goes on the left and right and the doubled height goes on
     * the top and bottom, each converted with dpToPx.
     */
    private fun setButtonPadding(view: View) {
        val context = view.context
        val size = buttonPaddingSize((context as PreviewStore).buttonSize)
        // Buttons get twice the vertical padding.
        size.height = size.height * 2
        view.setPadding(
            view.context.dpToPx(size.width),
            view.context.dpToPx(size.height),
            view.context.dpToPx(size.width),
            view.context.dpToPx(size.height),
        )
    }

    /**
     * Only the bottom gets padding. It uses the same size table as the SPACE row: 14 dp for
     * ordinal 0 and 20 dp for ordinal 1, converted by dpSizeToSize.
     */
    private fun setItemPadding(view: DocumentView) {
        val context = view.context
        val size =
            when ((context as PreviewStore).buttonSize.ordinal) {
                0 -> DPSize(16.0f, 14.0f)
                1 -> DPSize(22.0f, 20.0f)
                else -> throw NoWhenBranchMatchedException()
            }
        view.setPadding(0, 0, 0, context.dpSizeToSize(size).height)
    }

    /**
     * Backs the Captionable caption. Whether it is null decides if row 0 is CAPTION or EMPTY.
     */
    private var captionText: String? = null

    override fun getCaption(): String? = captionText

    override fun setCaption(caption: String?) {
        // Refreshing row 0 makes the adapter ask for its kind again, so the row can switch between
        // the EMPTY and CAPTION view types.
        captionText = caption
        (adapter as DocumentAdapter).notifyItemChanged(0)
    }

    /**
     * Each setter below must notify the position that getItemKind assigns to its field: 1 and 2
     * for the headers, and documents.size plus 3 to 9 for the trailing rows.
     */
    var contractor: String? = null
        set(value) {
            field = value
            (adapter as DocumentAdapter).notifyItemChanged(1)
        }

    var message: StickerWithTitle? = null
        set(value) {
            field = value
            (adapter as DocumentAdapter).notifyItemChanged(2)
        }

    var documentsArchive: CacheRequest? = null
        set(value) {
            field = value
            // The trailing positions use documents.size at the time of the call; for 2 documents
            // the archive row is 5.
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 3)
        }

    var buttonItem: ButtonState? = null
        set(value) {
            field = value
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 5)
        }

    var lockedButtonItem: FieldViewModel? = null
        set(value) {
            field = value
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 6)
        }

    var infoStyleAndItem: MessageStyleAndItem? = null
        set(value) {
            field = value
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 4)
        }

    var helperButtonItem: ButtonState? = null
        set(value) {
            field = value
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 7)
        }

    /**
     * Notifies the last row, documents.size + 9, which switches between LOADING and EMPTY.
     */
    var loading = false
        set(value) {
            field = value
            val documentAdapter = adapter as DocumentAdapter
            documentAdapter.notifyItemChanged(documentAdapter.documentList.documents.size + 9)
        }

    /**
     * A new list moves every trailing row, so the whole data set is reported as changed instead of
     * a single position.
     */
    var documents: List<Document> = Collections.emptyList()
        set(value) {
            field = value
            (adapter as DocumentAdapter).notifyDataSetChanged()
        }

    /**
     * The properties above receive their initial values without running their setters, so none of
     * them touches the adapter before it is assigned here.
     */
    init {
        setBackgroundColor(context.getBackgroundColor(ItemRole.DEFAULT))
        layoutManager = LinearLayoutManager(context)
        // Every setter casts adapter to DocumentAdapter, so the adapter must stay this one. Change
        // animations are turned off next, so a single-row refresh rebinds in place without the
        // item animator's change cross-fade.
        adapter = DocumentAdapter(this)
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
