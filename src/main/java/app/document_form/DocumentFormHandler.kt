/*
 * Performs one of several form actions chosen by caseIndex, with two untyped arguments whose types
 * depend on the case. Cases 0, 1, 9, 10 and the else branch open a tax-rate, region or address
 * picker. Each builds a request bundle under a prependClassName-qualified result key, adds the
 * current values and pushes the picker on the host. Cases 2 to 8 receive a picker's reply as a
 * request key and a result Bundle. They read the chosen value and apply it to the form view or to
 * the view model.
 */
package app.document_form

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.auth.outer.AuthArgumentsExtractor
import app.common.util.CollectionUtils
import app.form3.FormAdapter
import app.form3.ProductItemType as ByteUtils
import app.form3.MutableProduct
import app.model2.EdoContractorWithMainInfo
import app.model2.EdoFormAddress
import app.model2.Unit as ProductUnit
import app.model2.Region
import app.model2.TaxRate
import app.keys.prependClassName
import app.util4.findHostForFragment
import app.util5.createResultRequestBundle
import app.util5.findHostFragment
import idpoint.impl_window.window.document_form.form_picker.AddressEditorFragment
import idpoint.impl_window.window.document_form.form_picker.RegionPickerFragment
import idpoint.impl_window.window.document_form.form_picker.TaxRatePickerFragment

/**
 * Implements a two-argument function type, so one class serves both as a form-view callback and as
 * a fragment result listener. Arguments of the wrong type for the case fail with
 * ClassCastException.
 */
class DocumentFormHandler(
    private val fragment: DocumentFormFragment,
    private val caseIndex: Int
) : (Any?, Any?) -> Unit {
    
    override fun invoke(param1: Any?, param2: Any?) {
        when (caseIndex) {
            // Requests a tax rate for product productId, and case 3 handles the reply. Case 3
            // reads PRODUCT_ID from the reply and defaults to 0, so the id must come back for any
            // product other than the first.
            0 -> {
                val productId = param1 as Int
                val taxRate = param2 as TaxRate?
                val resultKey = prependClassName("SELECT_TAXRATE_RESULT", fragment)
                val fragmentInstance = TaxRatePickerFragment()
                val bundle = createResultRequestBundle(resultKey)
                bundle.putInt("PRODUCT_ID", productId)
                // With no current rate, the TAXRATE key is left out of the picker's arguments.
                taxRate?.let { bundle.putParcelable("TAXRATE", it) }
                fragmentInstance.arguments = bundle
                // Without a host fragment, the picker is not shown and nothing else happens.
                fragment.findHostFragment()?.pushFragment(fragmentInstance)
            }
            // Requests a customer region, passing the regions as a Parcelable array; case 5
            // handles the reply.
            1 -> {
                val regions = param1 as List<Region>
                val selectedRegion = param2 as Region?
                val resultKey = prependClassName("SELECT_CUSTOMER_REGION_RESULT", fragment)
                val fragmentInstance = RegionPickerFragment()
                val bundle = createResultRequestBundle(resultKey)
                bundle.putParcelableArray("REGIONS", regions.toTypedArray())
                selectedRegion?.let { bundle.putParcelable("REGION", it) }
                fragmentInstance.arguments = bundle
                fragment.findHostFragment()?.pushFragment(fragmentInstance)
            }
            // Reply to the unit request under SELECT_UNIT_RESULT; requestKey is not used.
            2 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle
                fragment.findHostForFragment()?.removeFragment(fragment)

                // Below API 33, the untyped getParcelable with a safe cast turns a value of the
                // wrong type into null. From 33 on, the read goes through AuthArgumentsExtractor
                // and a nullable cast, which throws on a non-null value of another type.
                val unit = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("UNIT") as? ProductUnit
                } else {
                    AuthArgumentsExtractor.getUnit(resultBundle) as ProductUnit?
                }

                unit?.let { selectedUnit ->
                    val formView = fragment.getFormView()
                    // A missing PRODUCT_ID falls back to product 0.
                    val productId = resultBundle.getInt("PRODUCT_ID", 0)

                    // Results that arrive before the form is ready are dropped, as are ids with no
                    // matching product.
                    if (formView.formReady) {
                        (CollectionUtils.getOrNull(productId, formView.products) as MutableProduct?)?.let { product ->
                            product.unit = selectedUnit
                            val adapter = formView.adapter as FormAdapter
                            // Строка единицы измерения этого товара
                            val position = adapter.getProductSectionStart() + 1 + 
                                    ByteUtils.entries.size * productId + 3
                            // Rows are laid out as the section start, one skipped row, then a
                            // block of ByteUtils.entries.size rows per product, with the unit row
                            // at offset 3 in its block. For example, with a start of 10 and 8
                            // entries, product 2 gives 10 + 1 + 16 + 3 = 30. Changing the
                            // ProductItemType entries shifts every position.
                            adapter.notifyItemChanged(position)
                            // The button is refreshed first, then productsChangeHandler is
                            // invoked. The fragment sets that handler to FormSyncAction case 3.
                            formView.updateCompleteButton()
                            formView.productsChangeHandler?.invoke()
                        }
                    }
                }
            }
            // Reply to the tax-rate picker that case 0 opened.
            3 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle
                fragment.findHostForFragment()?.removeFragment(fragment)

                val taxRate = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("TAXRATE") as? TaxRate
                } else {
                    AuthArgumentsExtractor.getTaxRate(resultBundle) as TaxRate?
                }

                taxRate?.let { selectedTaxRate ->
                    val formView = fragment.getFormView()
                    val productId = resultBundle.getInt("PRODUCT_ID", 0)

                    if (formView.formReady) {
                        (CollectionUtils.getOrNull(productId, formView.products) as MutableProduct?)?.let { product ->
                            product.taxRate = selectedTaxRate
                            val adapter = formView.adapter as FormAdapter
                            // Строка ставки налога этого товара
                            val position = adapter.getProductSectionStart() + 1 + 
                                    ByteUtils.entries.size * productId + 6
                            // Uses the same layout as case 2, with the tax row at offset 6. With a
                            // start of 10 and 8 entries, product 2 gives 10 + 1 + 16 + 6 = 33.
                            adapter.notifyItemChanged(position)
                            // Totals depend on the rate, so they are recomputed before the
                            // complete button is refreshed.
                            adapter.recalculateProductTotals(adapter.formView.products[productId])
                            formView.updateCompleteButton()
                            formView.productsChangeHandler?.invoke()
                        }
                    }
                }
            }
            // Customer selection goes to the view model rather than straight to the view.
            4 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle
                fragment.findHostForFragment()?.removeFragment(fragment)

                val contractor = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("CONTRACTOR") as? EdoContractorWithMainInfo
                } else {
                    AuthArgumentsExtractor.getContractor(resultBundle) as EdoContractorWithMainInfo?
                }

                contractor?.let {
                    fragment.viewModel.setContractor(it)
                }
            }
            // Customer region reply from the picker that case 1 opened, applied to the view.
            5 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle
                fragment.findHostForFragment()?.removeFragment(fragment)

                val region = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("REGION") as? Region
                } else {
                    AuthArgumentsExtractor.getRegion(resultBundle) as Region?
                }

                region?.let {
                    fragment.getFormView().setSelectedCustomerRegion(it)
                }
            }
            // Customer address reply from the editor that case 9 opened; this case makes no
            // removeFragment call before applying it.
            6 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle

                val address = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("ADDRESS") as? EdoFormAddress
                } else {
                    AuthArgumentsExtractor.getAddress(resultBundle) as EdoFormAddress?
                }

                address?.let {
                    fragment.getFormView().setEditedCustomerAddress(it)
                }
            }
            // Seller region reply from the picker that case 10 opened.
            7 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle
                fragment.findHostForFragment()?.removeFragment(fragment)

                val region = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("REGION") as? Region
                } else {
                    AuthArgumentsExtractor.getRegion(resultBundle) as Region?
                }

                region?.let {
                    fragment.getFormView().setSelectedSellerRegion(it)
                }
            }
            // Seller address reply from the editor that the else branch opened, under the key with
            // the leading dot.
            8 -> {
                val requestKey = param1 as String
                val resultBundle = param2 as Bundle

                val address = if (Build.VERSION.SDK_INT < 33) {
                    resultBundle.getParcelable<Parcelable>("ADDRESS") as? EdoFormAddress
                } else {
                    AuthArgumentsExtractor.getAddress(resultBundle) as EdoFormAddress?
                }

                address?.let {
                    fragment.getFormView().setEditedSellerAddress(it)
                }
            }
            // Opens the customer address editor with the current address and the region list; case
            // 6 handles the reply.
            9 -> {
                val address = param1 as EdoFormAddress
                val regions = param2 as List<Region>
                val resultKey = prependClassName("EDIT_CUSTOMER_ADDRESS_RESULT", fragment)
                val fragmentInstance = AddressEditorFragment()
                val bundle = createResultRequestBundle(resultKey)
                bundle.putParcelable("ADDRESS", address)
                bundle.putParcelableArray("REGIONS", regions.toTypedArray())
                fragmentInstance.arguments = bundle
                fragment.findHostFragment()?.pushFragment(fragmentInstance)
            }
            // Same as case 1 but for the seller, with the reply handled by case 7.
            10 -> {
                val regions = param1 as List<Region>
                val selectedRegion = param2 as Region?
                val resultKey = prependClassName("SELECT_SELLER_REGION_RESULT", fragment)
                val fragmentInstance = RegionPickerFragment()
                val bundle = createResultRequestBundle(resultKey)
                bundle.putParcelableArray("REGIONS", regions.toTypedArray())
                selectedRegion?.let { bundle.putParcelable("REGION", it) }
                fragmentInstance.arguments = bundle
                fragment.findHostFragment()?.pushFragment(fragmentInstance)
            }
            else -> {
                // Reached for index 11 and any index not matched above. It opens the seller
                // address editor, and case 8 handles the reply.
                val address = param1 as EdoFormAddress
                val regions = param2 as List<Region>
                val resultKey = prependClassName(".EDIT_SELLER_ADDRESS_RESULT", fragment)
                val fragmentInstance = AddressEditorFragment()
                val bundle = createResultRequestBundle(resultKey)
                bundle.putParcelable("ADDRESS", address)
                bundle.putParcelableArray("REGIONS", regions.toTypedArray())
                fragmentInstance.arguments = bundle
                fragment.findHostFragment()?.pushFragment(fragmentInstance)
            }
        }
    }
}
