/*
 * Builds a CertificateRequestView from the screen size info. Its editable fields come from a
 * fragment-scoped view model, so the same field list survives view recreation. The view's done
 * callback runs a continuation action and then leaves the screen. The title and the hint are
 * computed on demand from the fragment arguments, with no cached state.
 */
package idpoint.impl_window.common.fragment.certificate_request_info

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.events.TitleProvider
import app.certificate.request.CertificateRequestView
import app.certificate.request.FormField
import android.app.SignerRole
import app.ui.util.toAccountTypeItem
import app.util.sceneContext as getSizeInfo
import app.form2.ActionTask
import app.flow.ContinuationAction

/**
 * The applicant type comes from the "TYPE" argument and drives both the hint and the title. Done
 * hands the filled fields back as the fragment's result and pops the back stack.
 */
class CertificateRequestInfoFragment : Fragment(), TitleProvider {

    /**
     * Holds only the field list; as a data class with a constructor argument it cannot be built by
     * the default factory.
     */
    data class FieldsViewModel(
        val fields: List<FormField>,
    ) : ViewModel()

    /**
     * The view model is created lazily on the first read of value. The factory comes from the
     * ActionTask result, and a result of any other type fails with a ClassCastException.
     */
    val viewModelDelegate = viewModels<FieldsViewModel> { ActionTask(22, this).invoke() as FieldsViewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sizeInfo = getSizeInfo()
        val hostingView = CertificateRequestView(sizeInfo)
        // ветки по порядковому номеру SignerRole
        hostingView.hint = when (applicantType.ordinal) {
            // Ordinals 0 and 2 get a hint and 1, 3 and 4 get none; any further SignerRole constant
            // throws here, and reordering the enum swaps the hints.
            0 -> "Укажите данные индивидуального предпринимателя. Данные будут использованы для выпуска сертификата."
            2 -> "Укажите данные юридического лица и заявителя. Данные будут использованы для выпуска сертификата."
            1, 3, 4 -> ""
            else -> throw NoWhenBranchMatchedException()
        }
        hostingView.fields = viewModelDelegate.value.fields
        hostingView.doneHandler = ::handleCertificateRequestFieldsDone
        return hostingView
    }

    override val title: String?
        get() {
            val accountTypeItem = toAccountTypeItem(applicantType)
            return accountTypeItem.title
        }

    private fun handleCertificateRequestFieldsDone() {
        // The filled fields go back to the organizations step (ContinuationAction kind 13).
        ContinuationAction(0, this, CertificateRequestInfoFragment::class.java, "handleCertificateRequestFieldsDone", "handleCertificateRequestFieldsDone()V", 0, 13).invoke()
        // The back stack is popped only after the continuation has run, so the fields are handed
        // on while this fragment is still attached.
        parentFragmentManager.popBackStack()
    }

    val applicantType: SignerRole
        get() {
            // Missing arguments, a missing "TYPE" entry or a value of another type all fall back
            // to ENTREPRENEUR.
            val arguments = arguments ?: return SignerRole.ENTREPRENEUR
            // Below API 33 the untyped getParcelable is used with a safe cast, so a wrong type
            // gives null rather than an exception.
            val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("TYPE") as? SignerRole
            } else {
                arguments.getParcelable("TYPE", SignerRole::class.java)
            }
            return type ?: SignerRole.ENTREPRENEUR
        }
}
