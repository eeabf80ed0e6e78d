/*
 * Shows a passport entry screen and keeps its state across view recreation. The passport, a
 * scanning flag and an invalid-data flag live in a PassportViewModel, whose first passport comes
 * from the fragment arguments. The PassportView reads that state back in onViewCreated and writes
 * each passport edit into it. updateScanning and updateInvalidPassportData write the model first
 * and refresh the view only if one exists, so a call that arrives without a view still shows on
 * the next onViewCreated.
 */
package idpoint.impl_window.common.fragment.distance_authentication

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.outer.AuthArgumentsExtractor
import app.auth7.PassportTokenCallback
import app.auth7.PassportView
import app.data.Day
import app.document2.Client
import app.events.TitleProvider
import app.flow.ContinuationAction
import app.keys.prependClassName
import app.util4.applyLinkSpan
import app.util4.listenForResult
import app.util.sceneContext as getSizeInfo
import idpoint.impl_window.common.common.PresentationContextHost
import android.app.SecretKey

class DistanceAuthenticationFragment : Fragment(),
    TitleProvider {
    /**
     * Keeps the screen state outside the view. The properties are var so the view handlers and the
     * update methods change them in place.
     */
    data class PassportViewModel(
        var passport: SecretKey,
        var isScanning: Boolean = false,
        var isInvalidPassportData: Boolean = false
    ) : ViewModel()

    /**
     * The factory ignores modelClass and always builds a PassportViewModel, hence the unchecked
     * cast. The arguments are read only when the model is first created, not when an existing
     * model is reused.
     */
    private val viewModelLazy = viewModels<PassportViewModel>(factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PassportViewModel(getIdentifierAndPassportArgument().passport) as T
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers two result listeners, each under a key built by prependClassName with this
        // fragment. Each listener is a PassportTokenCallback bound to this fragment, and the two
        // differ only in the integer passed.
        listenForResult(prependClassName("PASSPORT_SCANNING_RESULT", this), PassportTokenCallback(this, 0))
        listenForResult(prependClassName("PASSPORT_SCANNING", this), PassportTokenCallback(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PassportView(getSizeInfo())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val view = view as PassportView
        // Copying every edit into the model lets the entered passport outlive the view.
        view.passportChangedHandler = {
            getPassportViewModel().passport = view.passport
        }
        view.passportCheckingHandler = ::checkPassport
        view.passport = getPassportViewModel().passport
        view.setPassportCheckingActive(getPassportViewModel().isScanning)
        (requireContext().applicationContext as PresentationContextHost).userInteractor.presentation().interfaceTextProvider.passportTexts
        // Replays the stored flag with the same warning as updateInvalidPassportData; null clears
        // the warning.
        view.warning = (
            if (getPassportViewModel().isInvalidPassportData)
                applyLinkSpan(
                    "Проверьте указанные паспортные данные и повторите попытку считывания. Если это не помогло, ознакомьтесь с\u00a0другими советами.",
                    "https://support.example/help",
                    "ознакомьтесь с\u00a0другими советами"
                )
            else null
        )
    }

    /**
     * A checking request opens the passport scanner (ContinuationAction 15), which turns the
     * scanning flag on. updateScanning is the only way it is turned off.
     */
    private fun checkPassport() {
        ContinuationAction(0, this, DistanceAuthenticationFragment::class.java, "checkPassport", "checkPassport()V", 0, 15).invoke()
    }

    fun getIdentifierAndPassportArgument(): Client {
        val arguments = arguments
        // Null arguments, or an entry missing or of another type, fall back to a default Client,
        // so this never returns null.
        return arguments?.let {
            when {
                // Below API 33 the untyped getParcelable result is safe-cast, so a value of
                // another type becomes null. From API 33 the lookup goes through
                // AuthArgumentsExtractor.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> arguments.getParcelable<Parcelable>("IDENTIFIER_AND_PASSPORT") as? Client
                else -> {
                    AuthArgumentsExtractor.getIdentifierAndPassport(arguments)
                }
            }
        } as Client? ?: Client("", SecretKey("", Day(0, 0, 0), Day(0, 0, 0)))
    }


    /**
     * The first access creates the model through the factory above, which reads the arguments, so
     * the fragment must be attached.
     */
    fun getPassportViewModel() = viewModelLazy.value

    fun updateInvalidPassportData(invalidPassportData: Boolean) {
        // The flag is stored before the view check, so it takes effect in onViewCreated even when
        // no view exists yet.
        getPassportViewModel().isInvalidPassportData = invalidPassportData
        if (view != null) {
            (requireContext().applicationContext as PresentationContextHost).userInteractor.presentation().interfaceTextProvider.passportTexts
            (requireView() as PassportView).warning = (
                if (invalidPassportData)
                    applyLinkSpan(
                        "Проверьте указанные паспортные данные и повторите попытку считывания. Если это не помогло, ознакомьтесь с\u00a0другими советами.",
                        "https://support.example/help",
                        "ознакомьтесь с\u00a0другими советами"
                    )
                else
                    null
            )
        }
    }

    fun updateScanning(isScanning: Boolean) {
        // Same pattern as updateInvalidPassportData: the model first, then the view only if one
        // exists.
        getPassportViewModel().isScanning = isScanning
        if (view != null) {
            (requireView() as PassportView).setPassportCheckingActive(isScanning)
        }
    }

    override val title: String
        get() = "Идентификация"
}
