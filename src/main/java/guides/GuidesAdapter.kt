/*
 * Shows a GuidesRecyclerView's guide list as rows, with a heading row first and a footer caption
 * row last. The list is read straight from the view on every call. Positions are shifted by one
 * against guide indexes, and tapping a guide row goes to a GuideClickListener of kind 0.
 */
package guides

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.CaptionCell
import app.picker.PlainCellHolder
import app.picker.TitledInfoView
import model.DocumentType
import sidesheet.SideSheetHelper
import idpoint.impl_window.common.common.PresentationContextHost
import app.util5.styleHeadline

class GuidesAdapter(private val guidesView: GuidesRecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // With three guides the count is 5: position 0 is type 0, positions 1 to 3 are type 1, and
        // position 4 is type 2. With no guides, position 1 is already the footer.
        return if (position == 0) 0 else if (position == guidesView.guides.size + 1) 2 else 1
    }

    override fun getItemCount(): Int {
        return guidesView.guides.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder as PlainCellHolder
        val cellView = cell.wrappedView
        if (position == 0) {
            (cellView as AppCompatTextView).setText("Ознакомьтесь с документами")
        } else if (position == guidesView.guides.size + 1) {
            val caption = cell as CaptionCell
            val host = guidesView.context.applicationContext as PresentationContextHost
            caption.setText(host.presentationContext.config.settings.registration.guidesFooterText)
        } else {
            // Position minus one skips the heading row, so position 1 shows guides[0].
            val guide = guidesView.guides[position - 1]
            val document = DocumentType.fromIdentifier(guide.identifier)
            var title = guide.title

            // A missing title falls back to the document type's title. If the identifier matches
            // no type, the title stays null.
            title = title ?: document?.let { SideSheetHelper.getDocumentTitle(it) }
            val appConfig = (cellView.context.applicationContext as PresentationContextHost).presentationContext.config
            val resources = appConfig.settings.registration

            (cellView as TitledInfoView).setTitle(title)
            cellView.setOnClickListener(GuideClickListener(guidesView, 0, guide))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is used as an index into GuideCellKind.entries, so that enum's order must
        // match types 0, 1 and 2.
        return when (GuideCellKind.entries[viewType]) {
            GuideCellKind.TITLE -> {
                val textView = AppCompatTextView(parent.context, null)
                textView.styleHeadline()
                PlainCellHolder(textView)
            }
            GuideCellKind.ITEM -> {
                val resources = (parent.context.applicationContext as PresentationContextHost)
                    .presentationContext.config.settings.registration
                PlainCellHolder(TitledInfoView(parent.context))
            }
            GuideCellKind.FOOTER -> CaptionCell(parent.context)
        }
    }
}
