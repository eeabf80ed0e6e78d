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
     * Pairs of label and address. Set in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serverAddress: List<Pair<String, String>>

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val endpoints = (requireActivity().applicationContext as PresentationContextHost).getPresentationContext().graph().qualificationService.settings.endpoints
        // Each entry keeps only the address part of its parsed URL, paired with a short label.
        serverAddress = listOf(
                Pair("tls1", parseUrl("https://gateway-rc.example:40001").address),
                Pair("tls2", parseUrl("https://gateway-rc.example:40002").address),
                Pair("tlsgw", parseUrl("https://gateway-rc.example:82").address),
                Pair("wss", parseUrl("wss://gateway-rc.example:40003").address),
                Pair("edo", parseUrl("https://b2b-demo.example:443").address)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        return InsetsRecyclerView(viewContext(this)).apply {
            setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))
            layoutManager = LinearLayoutManager(context)
            adapter = MultiTypeAdapter(4, this@DevelopFragment2)
            // With no item animator, item updates are applied without animation.
            itemAnimator = null
        }
    }

    override val title: String? get() {
        // Same text as the first row label in DevelopAdapter.
        return "Адреса серверов"
    }

}
