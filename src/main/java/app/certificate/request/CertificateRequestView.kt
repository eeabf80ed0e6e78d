/*
 * Shows an organization data form in a RecyclerView through CertificateRequestAdapter, and holds
 * the form's fields, hint and done-button state. Assigning fields rebuilds the adapter's rows and
 * resets its focus state. The adapter writes edits back into the same FormField objects, and
 * validity is recomputed from them by field type and the selected country. The done button stays
 * disabled while any editable field fails. A tap on it, or submit(), collapses the country list,
 * clears focus and calls doneHandler only when every field passes. While a lifecycle owner is
 * attached, region choices arrive as fragment results.
 */
package app.certificate.request

import android.os.Build
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.outer.AuthArgumentsExtractor
import app.form.ButtonState
import app.selection.Country
import app.selection.ItemRole
import app.selection.RegionItem
import app.selection.SceneContextWrapper
import app.ui.util.getBackgroundColor
import app.util4.AppUtilsKt.findByCode as code2country
import app.util4.CommonUtils.findByCode
import app.util4.getChildFragmentManagerOf
import app.util5.DataUtils
import app.view.InsetsRecyclerView
import android.app.OrganizationField

class CertificateRequestView(context: SceneContextWrapper) : InsetsRecyclerView(context) {

    /**
     * True when no editable field fails isFieldContained for the current country. Non-editable
     * fields are never checked, and null fields give true.
     */
    private val allFieldsValid: Boolean
        get() {
            // Read once, so every field is checked against the same country.
            val currentCountry = currentCountry
            val invalidField = fields?.firstOrNull { element ->
                element.editable && !isFieldContained (element, currentCountry)
            }
            return invalidField == null
        }

    internal val currentCountry: Country?
        get() {
            // Null when there are no fields, no COUNTRY field, no value, or code2country finds no
            // match. Only the first COUNTRY field counts.
            val fields = fields ?: return null
            val country = fields.firstOrNull { field ->
                field.type == OrganizationField.COUNTRY
            } ?: return null
            return country.value?.let { code ->
                code2country(code)
            }
        }

    /**
     * Decides whether one field's value is acceptable. A missing value passes only for types
     * listed in OrganizationField.optional.
     */
    private fun isFieldContained(field: FormField, country: Country?): Boolean {
        val value = field.value
        val type = field.type

        return when (type) {
            OrganizationField.COUNTRY -> when {
                value != null -> code2country(value) != null
                else -> OrganizationField.optional.contains(type)
            }
            // REGION is validated only for RU and passes for any other or null country. A number
            // with no matching region fails, while null or non-numeric text falls back to the
            // optional check; for example, "abc" on a non-optional REGION gives false.
            OrganizationField.REGION -> when (country) {
                Country.RU -> value
                    ?.toIntOrNull()
                    ?.let { findByCode(it) != null }
                    ?: OrganizationField.optional.contains(type)
                else -> true
            }
            // For these text types an empty string counts as missing.
            OrganizationField.NAME,
            OrganizationField.CITY,
            OrganizationField.DEPARTMENT,
            -> !value.isNullOrEmpty() || OrganizationField.optional.contains(type)
            OrganizationField.STREET,
            OrganizationField.POSITION,
            -> !value.isNullOrEmpty() || OrganizationField.optional.contains(type)
            // For the numeric types only null counts as missing; an empty string still goes to the
            // validator.
            OrganizationField.INN -> when {
                value != null -> DataUtils.isValidInn12(value)
                else -> OrganizationField.optional.contains(type)
            }
            OrganizationField.INNLE -> when {
                value != null -> DataUtils.isValidInn10(value)
                else -> OrganizationField.optional.contains(type)
            }
            OrganizationField.OGRN -> when {
                value != null -> DataUtils.isValidOgrn13(value)
                else -> OrganizationField.optional.contains(type)
            }
            OrganizationField.OGRNIP -> when {
                value != null -> DataUtils.isValidOgrnip15(value)
                else -> OrganizationField.optional.contains(type)
            }
        }
    }

    fun updateDoneButton() {
        // disabled is the inverse of allFieldsValid. This runs after every edit, every region
        // result and every fields assignment.
        doneButton.disabled.setValue(!allFieldsValid)
    }

    internal val doneButton = ButtonState().apply {
        label.setValue("Подтвердить данные")
    }

    var hint: String? = null
        set(value) {
            field = value
            val adapter = this.adapter as CertificateRequestAdapter
            adapter.notifyItemChanged(0)
        }

    /**
     * Each COUNTRY field is followed by one CountryItem per Country entry, in Country.entries
     * order; updateFocusedIndex relies on this when it notifies from index + 2. The focus indexes
     * are cleared because they point into the old items.
     */
    var fields: List<FormField>? = null
        set(value) {
            field = value
            val adapter = this.adapter as CertificateRequestAdapter
            val items = adapter.items
            items.clear()
            adapter.focusedIndex = null
            adapter.pendingFocusIndex = null

            value?.forEach { field ->
                items.add(
                    FieldItem(
                        field
                    )
                )
                if (field.type == OrganizationField.COUNTRY) {
                    Country.entries.forEach { country2 ->
                        items.add(
                            CountryItem(
                                country2,
                                field
                            )
                        )
                    }
                }
            }

            // A full refresh, because any position may have changed.
            adapter.notifyDataSetChanged()
            updateDoneButton()
        }

    var fieldsChangedHandler: request.Action? = null
    var doneHandler: (() -> Unit)? = null

    init {
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // The hint and fields setters cast adapter to CertificateRequestAdapter and rely on this
        // assignment.
        adapter = CertificateRequestAdapter(view = this)
        doneButton.clickListener = app.request.Action(::handleDoneButton)

        // Any scroll drops focus from the text inputs.
        setOnScrollChangeListener { _, _, _, _, _ ->
            clearFocus()
        }
    }

    /** Runs the done button's check and handler, as a tap on it would. */
    fun submit() = handleDoneButton()

    /**
     * Collapses the list, drops pending focus and clears focus, then checks validity again, so
     * doneHandler runs only if every field passes at that moment, whatever the button's disabled
     * state.
     */
    private fun handleDoneButton() {
        val adapter = adapter as CertificateRequestAdapter
        adapter.updateFocusedIndex(null)
        adapter.pendingFocusIndex = null
        clearFocus()

        if (allFieldsValid) {
            doneHandler?.invoke()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs after the children are laid out, so a row scheduled by focusItem can now be found
        // and focused.
        super.onLayout(changed, l, t, r, b)
        (adapter as CertificateRequestAdapter).applyPendingFocus()
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        // collapse the country list once an input takes focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && focused.isFocused) {
            (adapter as CertificateRequestAdapter).updateFocusedIndex(null)
            (adapter as CertificateRequestAdapter).pendingFocusIndex = null
        }
    }

    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        // The picker's region (its "REGION") becomes the REGION value as its code, and a missing
        // one stores null. A full rebind follows because the region text and the done state depend
        // on it.
        getChildFragmentManagerOf(this)?.setFragmentResultListener(
            "REGION_REQUEST_KEY",
            owner
        ) { _, result ->
            fields
                ?.firstOrNull { it.type == OrganizationField.REGION }
                ?.value = (AuthArgumentsExtractor.getRegionInfo(result) as RegionItem?)?.code?.toString()
            adapter?.notifyDataSetChanged()
            updateDoneButton()
            fieldsChangedHandler?.invoke()
        }
    }

    override fun detachLifecycle() {
        super.detachLifecycle()
        // Removes the listener that attachLifecycle registered under the same key.
        getChildFragmentManagerOf(this)?.clearFragmentResultListener("REGION_REQUEST_KEY")
    }
}
