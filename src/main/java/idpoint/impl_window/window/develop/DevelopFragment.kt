/*
 * Builds a service screen as a list-based DevelopView whose buttons run numbered DevelopActions,
 * and keeps screen state in two view models held in the fragment's own store. onCreate registers
 * result listeners under two keys, onCreateView builds and styles the list, and onViewCreated
 * attaches one handler per button and restores the report-sending flag. Handlers are attached only
 * after onCreateView, because getDevelopView casts the fragment's current view.
 */
package idpoint.impl_window.window.develop

import androidx.lifecycle.ViewModelLazy
import app.develop.DevelopActions
import app.develop.DevelopReportStopper
import app.events.TitleProvider
import app.selection.ItemRole
import app.selection.ModelFactory
import app.selection.ViewModelFactory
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

class DevelopFragment: Fragment(), ScreenStateProvider, TitleProvider {

  // View Model
  data class SupportViewModel(@JvmField var reportSendingActive: Boolean = false): ViewModel() {
    /**
     * Reports only the flag, so logged state stays short.
     */
    override fun toString() = "SupportViewModel(reportSendingActive=$reportSendingActive)"
  }

  // State
  override fun getState() = developViewModel.value.presenter

  /**
   * A fixed string, returned the same on every access.
   */
  override val title get() = "Сервис"

  // View Models
  val developViewModel = run {
    // The fragment itself owns the view model store
    val owner = lazy { this }
    // Nothing is created until the first read of value. The instance then lives in this fragment's
    // viewModelStore. The fragment implements HasDefaultViewModelProviderFactory, so the extras
    // lambda takes its defaults rather than CreationExtras.Empty.
    ViewModelLazy(
      DevelopViewModel::class,
      { owner.value.viewModelStore },
      { ModelFactory(1, this).invoke() as ViewModelFactory },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
  }

  @JvmField
  val supportViewModel = run {
    val ownerProducer = { this }
    // NONE skips locking, so the first read of value must not race across threads.
    val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    // Uses the fragment's default factory, which can build SupportViewModel through its default
    // constructor argument.
    ViewModelLazy(
      SupportViewModel::class,
      { owner.value.viewModelStore },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
  }

  // # Lifecycle

  override fun onCreate(bundle: Bundle?) {
    // Listeners are registered only after the base fragment is created.
    super.onCreate(bundle)

    // getDevelopView() is evaluated when a result arrives, not at registration, so it casts
    // whatever view holds at that moment.
    CommonUtils.listenForResult(this, "DevelopFragment.REPORT_SENDING") { key, r -> DevelopReportStopper(this, 0).invoke(key, r) }
    CommonUtils.listenForResult(this, "DevelopFragment.REPORT_SENDING_RESULT") { key, r -> DevelopReportStopper(this, 1).invoke(key, r) }
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
    val sceneContext = requireSizeInfo()

    return DevelopView(sceneContext).apply {

      setBackgroundColor(sceneContext.requireBackgroundColor(ItemRole.HELPER))

      layoutManager = LinearLayoutManager(context)
      adapter = DevelopAdapter(this)
      // Turns off item animations, so list changes show at once.
      itemAnimator = null
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {

    // View configuration
    getDevelopView().apply {

      // Each tap builds a new DevelopActions; the index picks which action runs.
      clearCachesHandler = Action { DevelopActions(this@DevelopFragment, 0)() }
      edoLogoutHandler = Action { DevelopActions(this@DevelopFragment, 1)() }
      presentDemoHandler = Action { DevelopActions(this@DevelopFragment, 2)() }
      presentInfoHandler = Action { presentInfo() }
      resetOnboardingHandler = Action { DevelopActions(this@DevelopFragment, 3)() }
      presentServerHandler = Action { DevelopActions(this@DevelopFragment, 4)() }
      reportSendingHandler = Action { DevelopActions(this@DevelopFragment, 5)() }
      // The flag is copied once when the view is created. Later changes to the view model do not
      // reach the view unless it is set again.
      reportSendingActive = supportViewModel.value.reportSendingActive
    }
  }

  private fun presentInfo() {
    DevelopActions.presentInfoAction(this)
  }

  // # Util

  fun getDevelopView(): DevelopView = view as DevelopView
}
