/*
 * Shows a loading view while the view model issues a certificate, then reports the outcome back
 * through a fragment result. The issuing kind comes from the fragment arguments, with TRANSPORT as
 * the fallback, and is sent back under the same key. When the finishing step carries a command
 * string, that string is then opened as a deeplink.
 */
package app.velrilor

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import command.CompleteCommand
import command.StateCommand
import app.auth.outer.AuthArgumentsExtractor
import app.selection.OrganizationType
import app.ui.captioned.LoadingIndicatorView
import app.util4.openDeeplink
import app.util.sceneContext
import app.util5.setFragmentResult
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.velrilor.CertificateIssuingViewModel

class CertificateIssuingFragment : Fragment() {

    /**
     * Scoped to the fragment: the view model is made for this fragment's issuing kind, so each
     * issuing gets its own.
     */
    private val viewModel: CertificateIssuingViewModel by viewModels(
        factoryProducer = viewModelFactory
    )

    /**
     * Read fresh on each access. Below API 33 the untyped getParcelable is used with a safe cast,
     * so a value of another type counts as missing. Missing arguments or a missing value both give
     * TRANSPORT.
     */
    val certificateIssuingKind: OrganizationType
        get() {
            val arguments = getArguments()
            if (arguments != null) {
                val issuingKind = if (Build.VERSION.SDK_INT < 33) {
                    arguments.getParcelable<Parcelable>("VELRILOR_KIND") as? OrganizationType
                } else {
                    AuthArgumentsExtractor.getCertificateIssuingKind(arguments) as OrganizationType?
                }
                if (issuingKind != null) {
                    return issuingKind
                }
            }
            return OrganizationType.TRANSPORT
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code rather than inflated, with a fixed caption.
        val loadingIndicator = LoadingIndicatorView(sceneContext())
        loadingIndicator.info = "Подготовка к выпуску сертификата"
        return loadingIndicator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A finished or failed issue returns a result; the first step (PAUSE) is the preparation
        // shown. Observation stops when the view is destroyed.
        viewModel.certificateIssuingStep.observe(viewLifecycleOwner) { step ->
            when (step) {
                is CompleteCommand -> returnResult(step.command)
                // STOP sends the result without opening a deeplink. Any other step is ignored.
                StateCommand.STOP -> returnResult(null)
            }
        }
    }

    /**
     * The result is always set before any deeplink opens. A missing request key falls back to an
     * empty-string key.
     */
    fun returnResult(missingName: String?) {
        val arguments = Bundle()
        arguments.putParcelable("VELRILOR_KIND", certificateIssuingKind)
        val str = getArguments()?.getString("RESULT_REQUEST_KEY_ARGUMENT") ?: ""
        setFragmentResult(this, str, arguments)
        if (missingName != null) {
            val host = requireContext().applicationContext as PresentationContextHost
            openDeeplink(host.core.presentationComponent.host.deeplinkTarget, missingName)
        }
    }
}
