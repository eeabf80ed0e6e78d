/*
 * Hosts the address form as a RecyclerView whose adapter must be an AddressEditorAdapter. The
 * address property drives the rows, setSelectedRegion writes a chosen region back into it, and
 * nextField sets the order in which the return key walks the text fields.
 */
package address.editor

import android.content.Context
import app.form3.MutableAddress
import app.model2.Region
import app.view.InsetsRecyclerView
import request.Action
import request.Callback

class AddressEditorView(context: Context) : InsetsRecyclerView(context)
{
    var addressChangedHandler : Action? = null
    var needsSelectRegion : Callback? = null

    var address : MutableAddress? = null
        set(value)
        {
            // A full reload, so the row count switches between zero and all rows when the address
            // is cleared or set.
            field = value
            (adapter as AddressEditorAdapter).notifyDataSetChanged()
        }

    fun setSelectedRegion(region: Region)
    {
        address?.let {
            // Only adapter position 2 is rebound, so the region label must sit at that position to
            // show the change. Nothing happens when no address is set.
            it.region = region
            (adapter as AddressEditorAdapter).notifyItemChanged(2)
            addressChangedHandler?.invoke()
        }
    }

    companion object
    {
        // Field that the return key moves to, or null where there is none
        internal fun nextField(view: AddressEditorView, field: AuthFlow): AuthFlow?
        {
            // The chain runs ZIP_CODE, DISTRICT, CITY, LOCALITY, STREET, BUILDING, CORPS,
            // APARTMENT. With no else branch, any new constant needs its successor chosen here.
            return when (field)
            {
                AuthFlow.BUILDING -> AuthFlow.CORPS
                AuthFlow.CORPS -> AuthFlow.APARTMENT
                AuthFlow.CITY -> AuthFlow.LOCALITY
                AuthFlow.STREET -> AuthFlow.BUILDING
                AuthFlow.DISTRICT -> AuthFlow.CITY
                AuthFlow.LOCALITY -> AuthFlow.STREET
                AuthFlow.ZIP_CODE -> AuthFlow.DISTRICT
                AuthFlow.APARTMENT, AuthFlow.REGION, AuthFlow.REGION_NAME, AuthFlow.CAPTION2 -> null
            }
        }
    }
}
