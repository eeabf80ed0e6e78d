/*
 * Shows a seven-step demo wizard whose steps are fixed at view creation. WizardViewModel keeps the
 * current step index and whether the extension view is shown, so a recreated view returns to the
 * same place. On first display it jumps to step 2 and records that. From then on, view callbacks
 * write step changes and extension visibility back into the model. Title, back handling and
 * canGoBack all read the live WizardView, so they need the view to exist. Any resource is closed
 * when the view is destroyed.
 */
package idpoint.impl_window.window.develop.develop_view

import androidx.lifecycle.ViewModelLazy
import idpoint.impl_window.common.common.PresentationContextHost
import app.events.BackHandler
import app.events.TitleProvider
import app.ui.captioned.CaptionLayout
import app.wizard.StepState
import app.wizard.WizardButtonStates
import app.wizard.WizardView
import session.Cancellable as Cancelable
import app.util.sceneContext as requireSizeInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.fragment.app.Fragment
import app.util4.AppUtilsKt

class DemoWizardFragment: Fragment(), TitleProvider, BackHandler {

  // Item

  data class WizardViewModel(var currentStep: Int? = null, var extensionPresented: Boolean = false): ViewModel() {
    override fun toString() = "WizardViewModel(currentStep=$currentStep, extensionPresented=$extensionPresented)"
  }

  // State
  override fun canGoBack() = (requireView() as WizardView).isPresented

  /**
   * Closed and cleared in onDestroyView(); null means there is nothing to release.
   */
  var resource: Cancelable? = null

  /** The timed end of the demo's loading step (develop.DemoWizardTask); null while none waits. */
  @JvmField var navigationJob: Any? = null

  // Metadata
  override val title get() = (requireView() as WizardView).title

  // Item Models
  private val wizardViewModel: WizardViewModel by run {
    val ownerProducer = { this }
    val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    // Same lookup as the view models elsewhere: this fragment's store and default factory, with
    // creation extras falling back to Empty.
    ViewModelLazy(
      WizardViewModel::class,
      { owner.value.viewModelStore },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
      { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
  }

  /**
   * Public access to the lazily created view model; reading it creates the model if needed.
   */
  val wizardModel get() = wizardViewModel

  // # Lifecycle

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View = WizardView(requireSizeInfo()).apply {

    val settings = (context.applicationContext as PresentationContextHost).applicationComponent().services().core.settings

    // Configuration
    wizardTitle = "Госключ"

    // Demo steps
    val license = WizardButtonStates().apply {
      // Every step fills the four slots in the same order: heading text, explanation text, its
      // ordinal as a string, then a StepState.
      nextButtonState.i("Лицензионное соглашение")
      backButtonState.i("Для использования приложения необходимо ознакомиться и принять лицензионное соглашение.")
      cancelButtonState.i("1")
      // Across the seven steps the StepState values are COMPLETE, COMPLETE, ACTIVE, PROGRESS,
      // FAILURE, DISABLE, DISABLE.
      finishButtonState.i(StepState.COMPLETE)
    }
    val security = WizardButtonStates().apply {
      nextButtonState.i("Защита личных данных")
      backButtonState.i("Вам необходимо установить пароль, как элемент защиты ваших личных данных.")
      cancelButtonState.i("2")
      finishButtonState.i(StepState.COMPLETE)
    }
    val authentication = WizardButtonStates().apply {
      nextButtonState.i("Идентификация личности")
      backButtonState.i("Необходимо подтвердить вашу личность.")
      cancelButtonState.i("3")
      finishButtonState.i(StepState.ACTIVE)
    }
    val promotionalSignature = WizardButtonStates().apply {
      nextButtonState.i("Электронная подпись физического лица")
      backButtonState.i("Для выпуска электронной подписи физического лица подпишите заявку и подайте заявление в ФНС.")
      cancelButtonState.i("4")
      finishButtonState.i(StepState.PROGRESS)
    }
    val juridicalRegistration = WizardButtonStates().apply {
      nextButtonState.i("Регистрация юридического лица")
      backButtonState.i("Подпишите документы на регистрацию юридического лица.")
      cancelButtonState.i("5")
      finishButtonState.i(StepState.FAILURE)
    }
    val juridicalSignature = WizardButtonStates().apply {
      nextButtonState.i("Электронная подпись юридического лица")
      backButtonState.i("Для выпуска электронной подписи юридического лица необходимо ознакомиться с сертификатом, проверить данные и подтвердить их корректность.")
      cancelButtonState.i("6")
      finishButtonState.i(StepState.DISABLE)
    }
    val governmentRegistration = WizardButtonStates().apply {
      nextButtonState.i("Государственная регистрация бизнеса")
      backButtonState.i("Когда государственная регистрация будет пройдена, вы получите оповещение. Обычно это занимает от 3 до 5 рабочих дней.")
      cancelButtonState.i("7")
      finishButtonState.i(StepState.DISABLE)
    }
    // Array order fixes the step indexes: index 2 is authentication, the step onViewCreated() opens on first
    // display.
    val steps = arrayOf(
        license,
        security,
        authentication,
        promotionalSignature,
        juridicalRegistration,
        juridicalSignature,
        governmentRegistration
    )

    // The array is passed to the view as a List, in the same order, so card indexes match array
    // indexes.
    setSteps(steps.asList())
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {

    // Extension view
    val extensionView = CaptionLayout(view.context).apply { setInfo("Загрузка данных") }

    val requireWizardView = requireView() as WizardView

    // Attached on every view creation, because a new WizardView starts without an extension view.
    requireWizardView.setExtensionView(extensionView)

    // Wizard state
    wizardModel.let {

      // Restore branch: the view is set to the saved index. It is navigated again with the
      // extension re-presented only when the saved flag is true. If the step callback ever stored
      // null, the next creation takes the skip branch again.
      it.currentStep?.let { index -> // Move to step

        requireWizardView.currentStepIndex = index

        if (it.extensionPresented) requireWizardView.navigateToStep(index, false, app.request.Action { presentExtension(0) {} })
      }
      ?: requireWizardView.run { // Skip intro

        // First-display branch: the card stack moves to card 2, and the steps bar is synced from
        // the card stack's resulting index.
        val cardStackView = cardView

        cardStackView.moveToCard(2, true, null)

        requireWizardView.stepsView.selectedStepIndex = cardStackView.currentCardIndex

        // Storing 2 means every later view recreation takes the restore branch instead of jumping
        // again.
        it.currentStep = 2
      }
    }

    // View configuration
    requireWizardView.run {

      // Configuration
      currentStepDidChangeHandler = app.request.Callback { step -> wizardModel.currentStep = (step as Number?)?.toInt() }

      // Both handlers only record visibility in the view model so onViewCreated() can restore it; completion
      // runs immediately.
      needsPresentExtensionHandler = app.request.Action { presentExtension(0) {} }
      // Both extension handlers pass 0 as the duration, and presentExtension/dismissExtension do
      // not use it.
      needsDismissExtensionHandler = app.request.Action { dismissExtension(0) {} }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Closing and then nulling means a second onDestroyView() finds nothing to close.
    resource?.close()
    resource = null
  }

  /**
   * Back presses go to the wizard view, which decides whether to step back.
   */
  override fun onBackPressed() = (requireView() as WizardView).handleBack()

  /** Shows the wizard's title and whether it can go back in the host's navigation bar. */
  fun updateTitleAndNavigation() {
    // Both calls read this fragment's view-backed state (canGoBack and title), so they must run
    // while the view exists.
    AppUtilsKt.syncNavigationAvailable(this)
    AppUtilsKt.syncTitle(this)
  }

  private fun presentExtension(durationMilliseconds: Number, completion: () -> Unit) {

    // The flag is set before completion runs, so anything completion triggers already sees the
    // extension as presented.
    wizardModel.extensionPresented = true

    completion()
  }

  private fun dismissExtension(durationMilliseconds: Number, completion: () -> Unit) {

    // Clearing the flag means the next onViewCreated() restores the step without re-presenting the
    // extension.
    wizardModel.extensionPresented = false

    completion()
  }

}
