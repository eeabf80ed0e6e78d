/*
 * Lays out the organization step as a flat list whose rows follow from the position and the owner
 * view's organizationItems. Row kinds travel as OrganizationSection ordinals and are turned back
 * into the enum to build views through the owner's createViewHolder. Binding then casts each
 * wrapped view by position, so both mappings must agree.
 */
package app.authorization.certificate

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.toAccountTypeItem
import app.picker.PlainCellHolder
import app.picker.TitledInfoView as TitleEmbedFieldView
import idpoint.impl_window.common.widget_sheet.SheetTitleField
import android.app.SignerRole

class OrganizationsAdapter(val owner: AuthorizationOrganizationsStepView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * n organization rows plus five fixed rows; for n = 2 there are 7: caption 0, title 1,
     * organizations 2 and 3, title 4, manual entries 5 and 6.
     */
    override fun getItemCount() = owner.organizationItems.size + 5

    /**
     * With no organizations both title rows become EMPTY, so for n = 0 rows 1 and 2 are empty and
     * rows 3 and 4 are manual entries. Since 2 + n is never 1, the branches never overlap.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> OrganizationSection.CAPTION // надпись с заголовком
        1 -> if (owner.organizationItems.isEmpty()) OrganizationSection.EMPTY else OrganizationSection.TITLE // надпись перед списком организаций
        2 + owner.organizationItems.size -> if (owner.organizationItems.isEmpty()) OrganizationSection.EMPTY else OrganizationSection.TITLE // надпись перед пунктами ручного ввода
        else -> OrganizationSection.ORGANIZATION // организация
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AuthorizationOrganizationsStepView.createViewHolder(owner, OrganizationSection.entries[viewType], parent.context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val owner = this.owner

        val section = holder as PlainCellHolder
        val itemView = section.wrappedView
        when (position) {
            0 -> (itemView as AppCompatTextView).text = owner.caption
            1 -> if (!owner.organizationItems.isEmpty()) {
                (itemView as SheetTitleField).text = "Список организаций и ИП из Госуслуг, от имени которых вы действуете без доверенности:"
            }
            2 + owner.organizationItems.size -> if (!owner.organizationItems.isEmpty()) {
                (itemView as SheetTitleField).text = "При отсутствии организации или ИП в списке, введите данные вручную:"
            }
            else -> {
                val subsection = itemView as TitleEmbedFieldView
                // Past the second title come the manual rows: 3 + n takes the legal-entity title,
                // 4 + n the entrepreneur title, both with the same info text.
                if (position > 2 + owner.organizationItems.size) {
                    subsection.setInfo("Внести данные вручную")
                    subsection.setTitle(if (position == 3 + owner.organizationItems.size) toAccountTypeItem(SignerRole.LEGAL_ENTITY).title else toAccountTypeItem(SignerRole.ENTREPRENEUR).title)
                    itemView.setOnClickListener(CertificateRequestClickListener(position, 2 + owner.organizationItems.size, owner))
                } else {
                    // Organization rows start at position 2, the value of defaultPosition, so
                    // position 2 is item 0.
                    var index = position - 2
                    val o = owner.organizationItems[index]
                    subsection.setTitle(o.title)
                    subsection.setInfo(o.info)
                    itemView.setOnClickListener(OrganizationClickListener(owner, o, index))
                }
            }
        }
    }
}
