/*
 * Maps a DocumentListView's state onto a RecyclerView list with a fixed layout: three header rows,
 * one row per document, then seven trailing rows. getItemKind picks each position's kind from
 * which of the list view's fields are set. getItemViewType turns that kind into its ordinal,
 * onCreateViewHolder turns the ordinal back into a kind and has DocumentListView build the view,
 * and onBindViewHolder copies the current field values into that view. A row whose data is absent
 * becomes an EMPTY row instead of being removed, so the count and every position stay stable and
 * the list view's setters can refresh a single row by position.
 */
package app.document4

import app.document2.StickerState
import app.form.ButtonBehaviorAndItem
import app.form2.ButtonItemView
import app.form2.LockerItemView as LockedButtonItemView
import app.form2.MessageView as MessageItemFormView
import app.form2.PlainButtonItemView
import app.picker.PlainCellHolder
import app.selection.YesNo
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ui.sticker.StickerView as TaskStatusMessageView
import app.document4.RequestHolder as RemoteFileButton
import app.document4.LabeledIconView as DocumentContractorView

internal class DocumentAdapter(
    val documentList: DocumentListView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * There are ten fixed rows around the documents, so 2 documents give 12 rows.
     */
    override fun getItemCount(): Int = documentList.documents.size + 10

    override fun getItemViewType(position: Int): Int = getItemKind(position).ordinal

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Every holder comes from DocumentListView.createViewHolder, which returns a
        // PlainCellHolder for each kind, so this cast holds. Each branch then casts the wrapped
        // view to the type created for the same kind.
        val cellHolder = holder as PlainCellHolder
        when (getItemKind(position)) {
            DocumentItemKind.EMPTY -> Unit
            DocumentItemKind.CAPTION -> {
                (cellHolder.wrappedView as AppCompatTextView).setText(documentList.getCaption())
            }

            DocumentItemKind.CONTRACTOR -> {
                (cellHolder.wrappedView as DocumentContractorView).setName(documentList.contractor)
            }

            DocumentItemKind.MESSAGE -> {
                (cellHolder.wrappedView as TaskStatusMessageView).apply {
                    setText(documentList.message?.title)
                    // Falls back to PROGRESS when the message has no sticker.
                    setSticker(documentList.message?.sticker ?: StickerState.PROGRESS)
                }
            }

            // Documents start after the three header rows, so position 3 shows documents[0].
            DocumentItemKind.DOCUMENT -> {
                (cellHolder.wrappedView as DocumentView).document = documentList.documents[position - 3]
            }

            DocumentItemKind.ARCHIVE -> {
                (cellHolder.wrappedView as RemoteFileButton).apply {
                    setTitle("Файлы и подписи")
                    remoteFile = documentList.documentsArchive
                }
            }

            DocumentItemKind.INFO -> {
                (cellHolder.wrappedView as MessageItemFormView).setStyleAndItem(documentList.infoStyleAndItem)
            }

            DocumentItemKind.BUTTON -> {
                (cellHolder.wrappedView as ButtonItemView).item = documentList.buttonItem
            }

            DocumentItemKind.LOCKED_BUTTON -> {
                (cellHolder.wrappedView as LockedButtonItemView).item = documentList.lockedButtonItem
            }

            // A null helper item is passed on as null; otherwise it is paired with YesNo.YES.
            DocumentItemKind.HELPER_BUTTON -> {
                (cellHolder.wrappedView as PlainButtonItemView).setBehaviorAndItem(
                    documentList.helperButtonItem?.let {
                        ButtonBehaviorAndItem(
                            YesNo.YES,
                            it,
                        )
                    },
                )
            }

            DocumentItemKind.SPACE -> Unit
            DocumentItemKind.LOADING -> Unit
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // viewType is the ordinal that getItemViewType produced, and kinds is indexed by it to
        // recover the kind.
        val kind = DocumentItemKind.kinds[viewType]
        val context = parent.context
        return DocumentListView.createViewHolder(documentList, kind, context)
    }

    fun getItemKind(position: Int): DocumentItemKind {
        val listView = documentList
        // Three header rows, then the documents, then seven trailing rows.
        return when (position) {
            0 -> if (listView.getCaption() != null) DocumentItemKind.CAPTION else DocumentItemKind.EMPTY
            1 -> if (listView.contractor != null) DocumentItemKind.CONTRACTOR else DocumentItemKind.EMPTY
            2 -> if (listView.message != null) DocumentItemKind.MESSAGE else DocumentItemKind.EMPTY
            // The fixed positions are matched before the else branch, so everything from 3 to size
            // + 2 is a document. With 2 documents, 3 and 4 are documents, 5 is the archive, 6
            // info, 7 button, 8 locked button, 9 helper button, 10 space and 11 loading. With no
            // documents the archive row sits at 3, and it never collides with the headers.
            listView.documents.size + 3 ->
                if (listView.documentsArchive != null) DocumentItemKind.ARCHIVE else DocumentItemKind.EMPTY

            listView.documents.size + 4 ->
                if (listView.infoStyleAndItem != null) DocumentItemKind.INFO else DocumentItemKind.EMPTY

            listView.documents.size + 5 ->
                if (listView.buttonItem != null) DocumentItemKind.BUTTON else DocumentItemKind.EMPTY

            listView.documents.size + 6 ->
                if (listView.lockedButtonItem != null) DocumentItemKind.LOCKED_BUTTON else DocumentItemKind.EMPTY

            listView.documents.size + 7 ->
                if (listView.helperButtonItem != null) DocumentItemKind.HELPER_BUTTON else DocumentItemKind.EMPTY

            // The space row is always present, while the loading row depends on the flag.
            listView.documents.size + 8 -> DocumentItemKind.SPACE
            listView.documents.size + 9 -> if (listView.loading) DocumentItemKind.LOADING else DocumentItemKind.EMPTY
            else -> DocumentItemKind.DOCUMENT
        }
    }
}
