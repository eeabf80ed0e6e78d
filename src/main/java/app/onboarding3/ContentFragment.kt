package app.onboarding3

import idpoint.impl_window.common.common.PresentationContextHost
import app.velrilor.CallbackDispatcher
import app.util.sceneContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fragment.Fragment
import idpoint.application.MainApplication

class ContentFragment : Fragment() {
    private var closeable: AutoCloseable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        ToggleContainer(context = sceneContext())

    override fun onDestroy() {
        // Ends the subscription made in onViewCreated; it stays null if no view was ever created.
        closeable?.close()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val applicationContext = requireContext().applicationContext
        var pos = ((applicationContext as PresentationContextHost) as MainApplication).trustCryptoApplication.components()
        // The handle is kept so a later view or onDestroy can close the subscription.
        // The banner follows the network reachability that the connectivity tracker publishes.
        closeable?.close()
        closeable = pos.instruments.connectivity.backgroundExecutor.connectivityTracker.flow.subscribe(CallbackDispatcher(23, this))
    }
}
