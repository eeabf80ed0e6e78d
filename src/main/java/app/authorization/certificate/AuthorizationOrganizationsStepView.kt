/*
 * Shows the organizations a certificate can be issued for as a scrolling list and passes the
 * chosen organization's fields to a handler. setOrganizations stores the raw field maps, derives
 * one display item per map and refreshes the OrganizationsAdapter, which reads organizationItems
 * and caption back from this view to lay out its rows. createViewHolder builds the row views for
 * that adapter. Chosen fields arrive as a fragment result registered in attachLifecycle and
 * removed in detachLifecycle, and reach the handler set through setOrganizationSelectHandler.
 */
package app.authorization.certificate

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.util4.getChildFragmentManagerOf
import app.util5.dpToPx
import app.util5.pxToDpInt
import app.util5.styleHeadline
import app.view.InsetsRecyclerView
import app.picker.PlainCellHolder
import app.picker.TitledInfoView as TitleEmbedFieldView
import idpoint.impl_window.common.widget_sheet.SheetTitleField
import android.app.OrganizationField
import android.app.SignerRole

class AuthorizationOrganizationsStepView(context: Context) : InsetsRecyclerView(context) {
    fun getOrganizations() = organizations

    /**
     * Must run before the adapter counts or binds rows, because organizationItems is lateinit and
     * reading it earlier throws; the adapter must already be an OrganizationsAdapter, or the cast
     * below throws.
     */
    fun setOrganizations(organizations: List<Map<OrganizationField, String>>) {
        this.organizations = organizations

        organizationItems = organizations.map {
            // A map with an OGRN becomes a legal entity whose info is "ОГРН " plus the value, so
            // OGRN 123 gives "ОГРН 123"; a map without one becomes an entrepreneur with null info.
            // A missing NAME leaves the title null.
            when (val ogrn = it[OrganizationField.OGRN]) {
                null -> OrganizationItem(SignerRole.ENTREPRENEUR, it[OrganizationField.NAME], null)
                else -> OrganizationItem(SignerRole.LEGAL_ENTITY, it[OrganizationField.NAME], "ОГРН ${ogrn}")
            }
        }
        (adapter as OrganizationsAdapter).notifyDataSetChanged()
    }

    fun getOrganizationSelectHandler() = organizationSelectHandler

    fun setOrganizationSelectHandler(organizationSelectHandler: ((Map<OrganizationField, String>) -> Unit)?) {
        this.organizationSelectHandler = organizationSelectHandler
    }

    /**
     * The listener is tied to owner, so results are delivered only while owner is at least started
     * and the listener is dropped when owner is destroyed; with no child fragment manager nothing
     * is registered.
     */
    public override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        // The fields are read under "FIELDS", as the form (ContinuationAction kind 13) puts them. A missing or non-map value is
        // ignored. The cast does not check the map's key or value types.
        getChildFragmentManagerOf(this)?.setFragmentResultListener(
            "CERTIFICATE_REQUEST_FIELDS_REQUEST_KEY",
            owner
        ) { _, result ->
            @Suppress("UNCHECKED_CAST")
            val fields = result.getSerializable("FIELDS") as? Map<OrganizationField, String>
            // With no handler set, the received fields are dropped.
            if (fields != null) {
                organizationSelectHandler?.invoke(fields)
            }
        }
    }

    public override fun detachLifecycle() {
        super.detachLifecycle()
        // Uses the same request key as attachLifecycle, so the two strings must change together.
        getChildFragmentManagerOf(this)?.clearFragmentResultListener("CERTIFICATE_REQUEST_FIELDS_REQUEST_KEY")
    }

    // Member variables

    @JvmField var organizations: List<Map<OrganizationField, String>>? = null
    internal lateinit var organizationItems: List<OrganizationItem>
    private var organizationSelectHandler: ((Map<OrganizationField, String>) -> Unit)? = null

    /**
     * With no organizations the text asks for the organization's data to be entered, otherwise it
     * asks whom to issue the certificate for. It reads organizationItems, so setOrganizations must
     * have run first.
     */
    internal val caption: String
        get() {
            if (organizationItems.isEmpty()) {
                return "Укажите данные об организации, на которую нужно выпустить сертификат"
            }

            return "Выберите, на кого нужно выпустить сертификат"
        }

    /**
     * Converts the label's paddings to dp and back, doubling the top one.
     */
    private fun setupPadding(label: SheetTitleField) {
        val left = label.context.pxToDpInt(label.paddingLeft)
        val top = label.context.pxToDpInt(label.paddingTop)
        val right = label.context.pxToDpInt(label.paddingRight)
        val bottom = label.context.pxToDpInt(label.paddingBottom)

        label.setPadding(label.context.dpToPx(left), label.context.dpToPx(top * 2), label.context.dpToPx(right), label.context.dpToPx(bottom))
    }

    companion object {
        /** The position of the first organization row, after the caption and the list title. */
        @JvmField
        val defaultPosition = 2

        /**
         * Each section gets the view class that onBindViewHolder later casts to: a headline-styled
         * text view, a padded SheetTitleField, a TitleEmbedFieldView or a plain View, each wrapped
         * in PlainCellHolder. Changing a class here requires changing the matching cast in the
         * adapter.
         */
        fun createViewHolder(owner: AuthorizationOrganizationsStepView, section: OrganizationSection, context: Context): PlainCellHolder {
            val itemView = when (section) {
                OrganizationSection.CAPTION -> {
                    AppCompatTextView(context, null).also { styleHeadline(it) }
                }
                OrganizationSection.TITLE -> {
                    SheetTitleField(context).also { owner.setupPadding(it) }
                }
                OrganizationSection.ORGANIZATION -> {
                    TitleEmbedFieldView(context)
                }
                OrganizationSection.EMPTY -> {
                    View(context)
                }
            }
            return PlainCellHolder(itemView)
        }
    }
}
