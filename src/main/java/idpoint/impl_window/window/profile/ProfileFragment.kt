package idpoint.impl_window.window.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import idpoint.impl_window.common.common.PresentationContextHost
import app.document2.SessionResource
import app.events.TitleProvider
import app.profile.GuideAdapter
import app.profile.ProfileView
import app.util.sceneContext as getSizeInfo
import app.selection.ItemRole
import app.selection.ModelFactory
import app.selection.ViewModelFactory
import app.selection.ScreenStateProvider
import app.ui.util.getBackgroundColor
import app.util4.listenForResult
import app.document2.RootCertificatesEntity
import app.mapper.ScreenFactory
import app.profile.ProfileActions
import app.profile.ProfileToggleAction
import app.profile.ProfileUpdateAction
import app.util5.findHostFragment

/**
 * Profile screen. The shared ProfileViewModel publishes the profile state, the profile's actions
 * open the screens, and this fragment keeps per-action in-progress flags so each action cannot be
 * started twice.
 */
class ProfileFragment: Fragment(), ScreenStateProvider, TitleProvider {
	/**
	 * Scoped to the activity, so this instance is shared with other fragments of the same activity
	 * and outlives this fragment.
	 */
	internal val profileViewModel: ProfileViewModel by viewModels({ requireActivity() }) {
		ModelFactory(1, this).invoke() as ViewModelFactory
	}
	
	/**
	 * Fragment-scoped flags that survive view and configuration recreation. A true flag means the
	 * action was started and no result has arrived yet.
	 */
	data class SupportViewModel(
		var isOrganizationCertificateIssuingActive: Boolean = false,
		var isQualifiedCertificateIssuingActive: Boolean = false,
		var isReportSendingActive: Boolean = false,
		var isServiceCertificateIssuingActive: Boolean = false,
		var isTokenInspectionActive: Boolean = false,
	): ViewModel()
	
	val supportViewModel: SupportViewModel by viewModels()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		/**
		 * Each flag is cleared by either its POCKET key or its RESULT key, together with the row that
		 * shows it (ProfileToggleAction). The listeners are registered once per fragment in onCreate,
		 * not once per view.
		 */
		listenForResult("ProfileFragment.ORGANIZATION_VELRILOR_POCKET", ProfileToggleAction(this, 0))
		listenForResult("ProfileFragment.QUALIFIED_VELRILOR_POCKET", ProfileToggleAction(this, 1))
		listenForResult("ProfileFragment.REPORT_SENDING", ProfileToggleAction(this, 2))
		listenForResult("ProfileFragment.SERVICE_VELRILOR_POCKET", ProfileToggleAction(this, 3))
		listenForResult("ProfileFragment.TOKEN_INSPECTION_POCKET", ProfileToggleAction(this, 4))
		listenForResult("ProfileFragment.ORGANIZATION_VELRILOR_RESULT", ProfileToggleAction(this, 5))
		listenForResult("ProfileFragment.QUALIFIED_VELRILOR_RESULT", ProfileToggleAction(this, 6))
		listenForResult("ProfileFragment.REPORT_SENDING_RESULT", ProfileToggleAction(this, 7))
		listenForResult("ProfileFragment.SERVICE_VELRILOR_RESULT", ProfileToggleAction(this, 8))
		listenForResult("ProfileFragment.TOKEN_INSPECTION_RESULT", ProfileToggleAction(this, 9))
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val sizeInfo = getSizeInfo()
		val view: View = ProfileView(sizeInfo)
		view.setBackgroundColor(getBackgroundColor(sizeInfo, ItemRole.HELPER))
		val profileView = view as ProfileView
		profileView.setLayoutManager(LinearLayoutManager(profileView.context))
		val adapter = GuideAdapter(profileView)
		profileView.setAdapter(adapter)
		val itemAnimator = profileView.getItemAnimator()
		// Turning off change animations stops a rebound item from cross-fading when only its
		// content changes.
		if (itemAnimator is SimpleItemAnimator) {
			itemAnimator.supportsChangeAnimations = false
		}
		// Stays empty until userGuides emits.
		profileView.guides = emptyList()
		val context = profileView.context
		// The cast throws if the application context is not a PresentationContextHost.
		profileView.trustedCertificatesAvailable = (context.applicationContext as PresentationContextHost).trustCryptoApplication.trustSettings().trustCryptoKeys.trustedCertificates.isAvailable
		return profileView
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Tied to viewLifecycleOwner, so observers stop with the view and a recreated view
		// registers fresh ones without duplicates.
		profileViewModel.fnsCertificateInfoUrl.observe(viewLifecycleOwner) { result ->
			// FNS issuing is offered only while there is an info URL to open.
			getProfileView().fnsCertificateIssuingAvailable = result != null
		}
		profileViewModel.organizationCertificateIssuingAvailable.observe(viewLifecycleOwner) { getProfileView().organizationCertificateIssuingAvailable = it }
		profileViewModel.qualifiedCertificateIssuingAvailable.observe(viewLifecycleOwner) { getProfileView().qualifiedCertificateIssuingAvailable = it }
		profileViewModel.serviceCertificateIssuingAvailable.observe(viewLifecycleOwner) { getProfileView().serviceCertificateIssuingAvailable = it }
		profileViewModel.userGuides.observe(viewLifecycleOwner) { getProfileView().guides = it }
		
		// The screens are opened by the profile's own actions (ProfileActions by kind,
		// ProfileUpdateAction for a guide); the trusted certificates are the root certificates screen.
		getProfileView().profileCertificatesHandler = { ProfileActions(this, 7).invoke() }
		getProfileView().trustedCertificatesHandler = {
			findHostFragment()?.pushFragment(ScreenFactory.createScreen(RootCertificatesEntity, false))
		}
		getProfileView().guidePresentingHandler = { guide -> ProfileUpdateAction(this, 5).invoke(guide) }
		getProfileView().aboutPresentingHandler = { ProfileActions(this, 9).invoke() }
		
		// Finishes the whole activity, not just this fragment.
		getProfileView().exitHandler = { requireActivity().finish() }
		getProfileView().logoutHandler = { ProfileActions(this, 0).invoke() }
		
		// The action sets the flag once the request has started, so repeated taps start the report
		// only once until its result clears the flag, and a start that failed can be retried.
		getProfileView().reportSendingHandler = {
			if (!supportViewModel.isReportSendingActive) {
				ProfileActions(this, 1).invoke()
			}
		}
		// Copied once when the view is created, so a recreated view still shows an action that is
		// in progress.
		getProfileView().reportSendingActive = supportViewModel.isReportSendingActive
		
		getProfileView().serviceCertificateIssuingHandler = {
			if (!supportViewModel.isServiceCertificateIssuingActive) {
				ProfileActions(this, 2).invoke()
			}
		}
		getProfileView().serviceCertificateIssuingActive = supportViewModel.isServiceCertificateIssuingActive
		// There is no guard flag here, so every tap opens the FNS issuing screen.
		getProfileView().fnsCertificateIssuingHandler = { ProfileActions(this, 8).invoke() }
		getProfileView().organizationCertificateIssuingHandler = {
			if (!supportViewModel.isOrganizationCertificateIssuingActive) {
				ProfileActions(this, 4).invoke()
			}
		}
		getProfileView().organizationCertificateIssuingActive = supportViewModel.isOrganizationCertificateIssuingActive
		getProfileView().qualifiedCertificateIssuingHandler = {
			if (!supportViewModel.isQualifiedCertificateIssuingActive) {
				ProfileActions(this, 5).invoke()
			}
		}
		getProfileView().qualifiedCertificateIssuingActive = supportViewModel.isQualifiedCertificateIssuingActive
		getProfileView().tokenInspectionHandler = {
			if (!supportViewModel.isTokenInspectionActive) {
				ProfileActions(this, 6).invoke()
			}
		}
		getProfileView().tokenInspectionActive = supportViewModel.isTokenInspectionActive
	}
	
	/**
	 * Valid only between onCreateView and onDestroyView. Outside that window, view is null and the
	 * cast throws.
	 */
	fun getProfileView(): ProfileView {
		return view as ProfileView
	}
	
	override fun getState(): SessionResource {
		return profileViewModel.presenter
	}
	
	override val title: String get() {
		return "Информация"
	}
}
