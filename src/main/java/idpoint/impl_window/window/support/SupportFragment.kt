/*
 * Builds the support information screen as a SupportView list. onCreate registers result listeners
 * for two keys. onCreateView creates the list with its adapter and an empty contact list.
 * onViewCreated then fills in the version line and the contacts from the application config,
 * mapping each configured contact first to a SupportContact and then to a
 * SupportContactPresentation whose title can fall back to a type-based label. The view model's
 * reportSendingActive flag is copied into the view each time the view is created.
 */
package idpoint.impl_window.window.support

import app.form2.ActionTask
import app.support.ReportSendingStopAction
import app.window.SupportAdapter
import app.window.SupportView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import fragment.Fragment
import app.document2.SupportContact
import app.document2.SupportContactType
import app.request.SupportContactPresentation
import app.util4.CommonUtils
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callbacks2.ContactType
import app.callbacks2.TrustCryptoSupportContact as AppSupportContact
import idpoint.impl_window.common.common.PresentationContextHost
import app.util5.viewContext
import app.events.TitleProvider

class SupportFragment : Fragment(), TitleProvider {

    data class SupportViewModel(
        @JvmField var reportSendingActive: Boolean = false
    ) : ViewModel()

    @JvmField
    val viewModel = viewModels<SupportViewModel>()

    /** The screen's root view, the SupportView that onCreateView built. */
    val supportHost: View
        get() = requireView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are registered in onCreate, before any view exists, and the two actions
        // differ only in their second argument, 0 or 1.
        CommonUtils.listenForResult(this, REPORT_SENDING, ReportSendingStopAction(this, 0))
        CommonUtils.listenForResult(this, REPORT_SENDING_RESULT, ReportSendingStopAction(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val recyclerView = SupportView(viewContext(this))
        return recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SupportAdapter(this)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            contacts = emptyList()
            // A missing arguments bundle or a missing key both give false.
            reportSendingAvailable = arguments?.getBoolean(LOG_SENDING_AVAILABLE, false) ?: false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val useCaseAssembler = (requireActivity().applicationContext as PresentationContextHost).app
            .presentationContext().useCaseAssembler
        // The cast holds because onCreateView returns a SupportView.
        val supportView = requireView() as SupportView

        supportView.info = "IDPoint версия 2 (исполнение ${useCaseAssembler.system.config.data.version})"
        supportView.contacts =
            useCaseAssembler.system.config.data.supportContacts.map { it.toContact() }.map { it.toPresentation() }

        supportView.reportSendingHandler = { ActionTask(19, this).invoke(); Unit }

        // The view model outlives the view, so the flag is restored when the view is recreated.
        supportView.reportSendingActive = viewModel.value.reportSendingActive
    }

    /**
     * A non-null title from the config wins, and only a null title falls back to the per-type
     * verb; for example, an EMAIL contact with no title shows "написать".
     */
    private val SupportContact.displayTitle get() = title
        ?: when (type) {
            SupportContactType.WEB_SITE -> "открыть"
            SupportContactType.EMAIL -> "написать"
            SupportContactType.PHONE -> "позвонить"
            SupportContactType.FEEDBACK -> "направить обращение"
        }

    private val SupportContact.subtitle
        get() = when (type) {
            SupportContactType.WEB_SITE -> "Веб-сайт"
            SupportContactType.EMAIL -> "Служба поддержки"
            SupportContactType.PHONE -> "Телефон"
            SupportContactType.FEEDBACK -> "Служба поддержки"
        }

    private fun SupportContact.toPresentation() = SupportContactPresentation(
        displayTitle,
        subtitle,
        link
    )

    /**
     * Each ContactType maps to the SupportContactType of the same name, and the when has no else
     * branch, so any new ContactType must be added here.
     */
    private val AppSupportContact.contactType
        get() = when (type) {
            ContactType.EMAIL -> SupportContactType.EMAIL
            ContactType.PHONE -> SupportContactType.PHONE
            ContactType.FEEDBACK -> SupportContactType.FEEDBACK
            ContactType.WEB_SITE -> SupportContactType.WEB_SITE
        }

    private fun AppSupportContact.toContact() = SupportContact(
        contactType,
        title,
        link
    )

    override val title get() = "Информация"

    private companion object {
        const val REPORT_SENDING = "SupportFragment.REPORT_SENDING"
        const val REPORT_SENDING_RESULT = "SupportFragment.REPORT_SENDING_RESULT"
        const val LOG_SENDING_AVAILABLE = "LOG_SENDING_AVAILABLE"
    }
}
