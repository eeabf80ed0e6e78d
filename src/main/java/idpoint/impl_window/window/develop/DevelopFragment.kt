package idpoint.impl_window.window.develop

import A2.x_2
import app.develop.DevelopActions
import app.develop.DevelopReportStopper
import app.events.TitleProvider
import app.selection.ItemRole
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.util4.CommonUtils
import develop.DevelopAdapter
import develop.DevelopView
import request.Action
import app.theme.getBackgroundColor as requireBackgroundColor
import app.util.sceneContext as requireSizeInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.Fragment

/**
 * The "Сервис" title and the screen state both come from developViewModel; report-sending state is
 * kept separately in supportViewModel.
 */
class DevelopFragment: Fragment(), ScreenStateProvider, TitleProvider {

  // View Model
  data class SupportViewModel(var isReportSendingActive: Boolean = false): ViewModel() {
    override fun toString() = "SupportViewModel(isReportSendingActive=$isReportSendingActive)"
  }

  // State
  override fun getState() = developViewModel.presenter

  override val title get() = "Сервис"

  // View Models
  private val developViewModel: DevelopViewModel by run {
    // The fragment itself owns the view model store
    val owner = lazy { this }
    // Unlike supportViewModel, instances come from a ModelFactory built with this fragment rather
    // than the default factory.
    x_2(
      DevelopViewModel::class,
      { owner.value.viewModelStore },
      { ModelFactory(this) },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
  }

  private val supportViewModel: SupportViewModel by run {
    val ownerProducer = { this }
    // The fragment is its own owner; the store and extras are read only when these lambdas run.
    val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    x_2(
      SupportViewModel::class,
      { owner.value.viewModelStore },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
  }

  // # Lifecycle

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)

    // getDevelopView() is evaluated when a result arrives, not at registration, so it casts
    // whatever view holds at that moment.
    CommonUtils.listenForResult(this, "DevelopFragment.REPORT_SENDING") { _, r -> DevelopReportStopper.handleReportSending(this, getDevelopView(), r) }
    CommonUtils.listenForResult(this, "DevelopFragment.REPORT_SENDING_RESULT") { _, r -> DevelopReportStopper.handleResult(this, getDevelopView(), r) }
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
    val sceneContext = requireSizeInfo()

    return DevelopView(sceneContext).apply {

      setBackgroundColor(sceneContext.requireBackgroundColor(ItemRole.HELPER))

      layoutManager = LinearLayoutManager(context)
      adapter = DevelopAdapter(this)
      // A null item animator turns off RecyclerView change animations.
      itemAnimator = null
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {

    // View configuration
    getDevelopView().apply {

      // Inside apply, this is the DevelopView, so handlers pass the fragment explicitly.
      clearCachesHandler = Action { DevelopActions.clearCachesAction(this@DevelopFragment) }
      edoLogoutHandler = Action { DevelopActions.edoLogoutAction(this@DevelopFragment) }
      presentDemoHandler = Action { DevelopActions.presentDemoAction(this@DevelopFragment) }
      presentInfoHandler = Action { presentInfo() }
      resetOnboardingHandler = Action { DevelopActions.resetOnboardingAction(this@DevelopFragment) }
      presentServerHandler = Action { DevelopActions.presentServerAction(this@DevelopFragment) }
      reportSendingHandler = Action { DevelopActions.reportSendingAction(this@DevelopFragment) }
      // Restores the flag saved in supportViewModel whenever the view is rebuilt.
      reportSendingActive = supportViewModel.isReportSendingActive
    }
  }

  private fun presentInfo() {
    DevelopActions.presentInfoAction(this)
  }

  // # Util

  fun getDevelopView(): DevelopView = view as DevelopView
}
