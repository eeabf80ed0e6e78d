/*
 * Shows the server address screen of the developer menu. onCreate builds a fixed list of labelled
 * addresses from parsed URLs, and onCreateView returns a recycler list backed by a
 * MultiTypeAdapter that is given this fragment.
 */
package develop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import idpoint.impl_window.common.common.PresentationContextHost
import app.ui.util.getBackgroundColor
import app.contacts.MultiTypeAdapter
import app.events.TitleProvider
import app.selection.ItemRole
import app.util5.parseUrl
import app.util5.viewContext
import app.view.InsetsRecyclerView

class DevelopFragment2 : Fragment(), TitleProvider {

    /**
     * This is set in onCreate, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var serverAddress: List<Pair<String, String>>

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val endpoints = (requireActivity().applicationContext as PresentationContextHost).getPresentationContext().graph().qualificationService.settings.endpoints
        // Each entry keeps only the address part (host and port) of its parsed URL, paired with a
        // short label.
        serverAddress = listOf(
                Pair("tls1", "https://gateway-rc.example:40001".parseUrl().host),
                Pair("tls2", "https://gateway-rc.example:40002".parseUrl().host),
                Pair("tlsgw", "https://gateway-rc.example:82".parseUrl().host),
                Pair("wss", "wss://gateway-rc.example:40003".parseUrl().host),
                Pair("edo", "https://b2b-demo.example:443".parseUrl().host)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        return InsetsRecyclerView(viewContext(this)).apply {
            setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))
            layoutManager = LinearLayoutManager(context)
            // Fragments run onCreate before onCreateView, so serverAddress is already set when
            // this adapter is attached.
            adapter = MultiTypeAdapter(4, this@DevelopFragment2)
            // With no item animator, changed rows are redrawn in place without animation.
            itemAnimator = null
        }
    }

    /**
     * The title is the same fixed text that DevelopAdapter shows on the first menu row.
     */
    override val title: String? get() {
        return "Адреса серверов"
    }

}
