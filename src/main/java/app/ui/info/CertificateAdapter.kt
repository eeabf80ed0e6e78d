/*
 * Lays out a certificate screen as one flat RecyclerView list: a message row and a status row,
 * then every section of fields, then a documents-archive row, a revoke button and a loading row.
 * getItemViewType picks an integer view type for each row index, and onCreateViewHolder builds the
 * matching cell, sized by the context's button size. onBindViewHolder then fills that cell from
 * the same CertificateView, using the same index arithmetic. The section rows depend on
 * fieldOffsets and fieldRows, which must match view.fields before the list asks for any row.
 * Optional rows whose data is null show as separators instead of content.
 */
package app.ui.info

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.document4.RequestHolder as RemoteFileButton
import ui.sticker.StickerView as TaskStatusMessageView
import app.form.ButtonBehaviorAndItem
import app.form2.PlainButtonItemView
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.picker.PlainCellHolder
import app.picker.SeparatorView as SeparatorCellHolder
import app.selection.ItemRole
import app.selection.ButtonSize as SizeClass
import app.selection.PreviewStore as SizeClassProvider
import app.selection.SyncRole
import app.selection.YesNo
import app.ui.util.getSectionColor
import app.util5.applyDefaultPadding
import app.util5.setPaddingSize as applyPadding
import app.util5.dpSizeToSize
import app.view.DotsLoaderView
import app.ui.info.CaptionView as CertificateCaptionView
import app.ui.info.KeyValueView as CertificateFieldView

/**
 * Adapter over a CertificateView whose rows are split into two leading rows, the section rows, and
 * three trailing rows.
 */
class CertificateAdapter(val view: CertificateView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // First row of each section, not counting the message and status rows
    var fieldOffsets: ArrayList<Int>? = null
    /**
     * Rows taken by all sections together. Each section has a title row, one row per field and a
     * trailing spacer, so a section with 3 fields takes 5 rows, and fieldRows must equal the sum
     * over all sections.
     */
    var fieldRows: Int = 0

    /**
     * The five fixed rows are the message, status, documents archive, revoke button and loader
     * rows.
     */
    override fun getItemCount(): Int =
        fieldRows + 5

    /**
     * The type numbers here must match the branches of onCreateViewHolder, and the index cases
     * must match onBindViewHolder. Rows 0, 1 and fieldRows + 2 fall back to type 10 when their
     * data is null, so the row still exists but shows as a separator.
     */
    override fun getItemViewType(index: Int): Int = when (index) {
        0 -> if (view.message != null) 5 else 10
        1 -> if (view.status != null) 6 else 10
        fieldRows + 2 -> if (view.documentsArchive != null) 7 else 10
        fieldRows + 3 -> 8
        // Type 9 shows the loader while loading; otherwise the row becomes type 11, a separator
        // built with a different argument than type 10.
        fieldRows + 4 -> if (view.loading) 9 else 11
        else -> {
            // Shifts past the two leading rows so the index is in the same space as fieldOffsets.
            // With offsets [0, 5], list row 9 becomes 7 and falls in section 1, whose first list
            // row is 5 + 2 = 7.
            val fieldIndex = fieldIndexOf(index - 2)
            val itemOffset = fieldOffsets!![fieldIndex] + 2
            // Rows between the title and the spacer map to field number index - itemOffset - 1, so
            // row 9 above is field 1. A field with a key gets the key/value cell (type 1); one
            // without a key gets a plain text cell (type 2).
            when (index) {
                itemOffset -> 0
                // The row after the last field is the spacer: type 4 after the final section, type
                // 3 between sections.
                itemOffset + view.fields!![fieldIndex].fields.size + 1 ->
                    if (fieldIndex == fieldOffsets!!.lastIndex) 4 else 3
                else ->
                    if (view.fields!![fieldIndex].fields[index - itemOffset - 1].first != null) 1 else 2
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val role = ItemRole.DEFAULT
        // Goes through CertificateItemType.entries, so a viewType outside its range throws before
        // any branch is reached.
        return when (CertificateItemType.entries[viewType].ordinal) {
            // Section title
            0 -> {
                val textView = AppCompatTextView(parent.context, null)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.gravity = Gravity.TOP or Gravity.START
                textView.setTextAppearance(android.R.style.TextAppearance_Material_Small)
                textView.setTextColor(getSectionColor(textView.context, SyncRole.SLAVE))
                // Horizontal padding uses the width of the pair and bottom padding its height: 12
                // and 8 dp for NORMAL, 16 and 12 dp for WIDE, converted through dpSizeToSize.
                val padding = dpSizeToSize(
                    textView.context,
                    when ((textView.context as SizeClassProvider).buttonSize) {
                        SizeClass.NORMAL -> DPSize(12f, 8f)
                        SizeClass.WIDE -> DPSize(16f, 12f)
                    }
                )
                val topPadding = dpSizeToSize(
                    textView.context,
                    when ((textView.context as SizeClassProvider).buttonSize) {
                        SizeClass.NORMAL -> DPSize(16f, 14f)
                        SizeClass.WIDE -> DPSize(22f, 20f)
                    }
                )
                // The top padding stacks an extra gap on the regular one, giving 14 + 8 = 22 dp
                // for NORMAL and 20 + 12 = 32 dp for WIDE.
                textView.setPadding(
                    padding.width,
                    topPadding.height + padding.height,
                    padding.width,
                    padding.height
                )
                PlainCellHolder(textView).apply { setItemRole(role) }
            }
            1 -> PlainCellHolder(CertificateFieldView(parent.context)).apply { setItemRole(role) }
            // Field without a key
            2 -> {
                val textView = AppCompatTextView(parent.context, null)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.gravity = Gravity.TOP or Gravity.START
                textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium)
                textView.setTextColor(getSectionColor(textView.context, SyncRole.MASTER))
                textView.applyPadding(
                    dpSizeToSize(
                        textView.context,
                        when ((textView.context as SizeClassProvider).buttonSize) {
                            SizeClass.NORMAL -> DPSize(12f, 8f)
                            SizeClass.WIDE -> DPSize(16f, 12f)
                        }
                    )
                )
                PlainCellHolder(textView).apply { setItemRole(role) }
            }
            // Spacer between sections
            3 -> {
                val spacer = View(parent.context)
                // The spacer height uses the height of the pair: 14 dp for NORMAL and 20 dp for
                // WIDE.
                spacer.minimumHeight = dpSizeToSize(
                    spacer.context,
                    when ((spacer.context as SizeClassProvider).buttonSize) {
                        SizeClass.NORMAL -> DPSize(16f, 14f)
                        SizeClass.WIDE -> DPSize(22f, 20f)
                    }
                ).height
                val holder = PlainCellHolder(spacer)
                holder.setItemRole(role)
                // The separator insets use the width of the pair, 12 or 16 dp, on the left and
                // right only. The size class is read from the CertificateView's context, not the
                // parent's.
                val inset = when ((view.context as SizeClassProvider).buttonSize) {
                    SizeClass.NORMAL -> DPSize(12f, 8f)
                    SizeClass.WIDE -> DPSize(16f, 12f)
                }.width
                holder.setSeparatorInsets(DPInsets(inset, 0f, inset, 0f))
                holder
            }
            // Spacer after the last section
            4 -> {
                val spacer = View(parent.context)
                spacer.minimumHeight = dpSizeToSize(
                    spacer.context,
                    when ((spacer.context as SizeClassProvider).buttonSize) {
                        SizeClass.NORMAL -> DPSize(16f, 14f)
                        SizeClass.WIDE -> DPSize(22f, 20f)
                    }
                ).height
                PlainCellHolder(spacer).apply { setItemRole(role) }
            }
            5 -> PlainCellHolder(TaskStatusMessageView(parent.context)).apply { setItemRole(role) }
            // This status caption is the only content cell created without setItemRole.
            6 -> PlainCellHolder(CertificateCaptionView(parent.context))
            7 -> PlainCellHolder(RemoteFileButton(parent.context).apply {
                behavior = YesNo.YES

                applyDefaultPadding()
            }).apply { setItemRole(role) }
            8 -> PlainCellHolder(PlainButtonItemView(parent.context).apply {
                applyDefaultPadding()
            }).apply { setItemRole(role) }
            9 -> PlainCellHolder(DotsLoaderView(parent.context).apply {
                applyDefaultPadding()
            }).apply { setItemRole(role) }
            10 -> SeparatorCellHolder(parent.context, 0)
            11 -> SeparatorCellHolder(parent.context, 2)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val cell = (holder as PlainCellHolder).wrappedView
        when (index) {
            // Each index case mirrors getItemViewType. When the data is null nothing is bound,
            // which matches the separator type chosen there.
            0 -> view.message?.let { message ->
                (cell as TaskStatusMessageView).apply {
                    text = message.title
                    sticker = message.sticker
                }
            }
            1 -> view.status?.let { status ->
                // Through the setter, which shows the caption (Kotlin's `caption =` writes CaptionView's public field).
                (cell as CertificateCaptionView).setCaption(status)
            }
            fieldRows + 2 -> view.documentsArchive?.let { documentsArchive ->
                (cell as RemoteFileButton).apply {
                    title = "Документы выпуска"

                    remoteFile = documentsArchive
                }
            }
            fieldRows + 3 ->
                (cell as PlainButtonItemView).behaviorAndItem = ButtonBehaviorAndItem(YesNo.NO, view.revokeButton)
            // The loader row and its separator need no data.
            fieldRows + 4 -> Unit
            else -> {
                // This is the same index arithmetic as in getItemViewType, so title, field and
                // spacer rows line up with the cells created for them.
                val fieldIndex = fieldIndexOf(index - 2)
                val itemOffset = fieldOffsets!![fieldIndex] + 2
                when (index) {
                    itemOffset ->
                        (cell as AppCompatTextView).text = view.fields!![fieldIndex].title
                    // Spacer rows carry no data.
                    itemOffset + view.fields!![fieldIndex].fields.size + 1 ->
                        Unit
                    else -> {
                        // The pair is cast at bind time: the key to String and the value to a
                        // nullable String. A null key selects the plain text cell, as in
                        // getItemViewType.
                        val (key, value) = view.fields!![fieldIndex].fields[index - itemOffset - 1]
                        if (key != null) {
                            (cell as CertificateFieldView).apply {
                                setKey(key as String)
                                setValue(value as String?)
                            }
                        } else {
                            (cell as AppCompatTextView).text = value as String?
                        }
                    }
                }
            }
        }
    }

    // Section that the given row, not counting the message and status rows, belongs to
    fun fieldIndexOf(index: Int): Int =
        (fieldOffsets?.indexOfFirst { index < it }?.takeIf { it >= 0 } ?: fieldOffsets!!.size) - 1
}
