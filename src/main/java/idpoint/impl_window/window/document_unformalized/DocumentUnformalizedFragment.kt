package idpoint.impl_window.window.document_unformalized

import doc.unformalized.DocumentFragmentAction
import ui.document.DocumentViewModelFactory
import app.dialog2.SurfaceWindowFragment
import app.model2.EdoB2bFormat
import app.model2.EdoContractorWithMainInfo
import app.util5.ViewUtils
import app.util5.setFragmentResultListener
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.command.Command as DocumentUnformalizedStep
import doc.unformalized.DocumentUnformalizedView
import app.keys.prependClassName
import app.auth3.LambdaHandler

class DocumentUnformalizedFragment : SurfaceWindowFragment() {

  val documentViewModel: DocumentUnformalizedViewModel by viewModels { DocumentFragmentAction(this, 1).invoke() as DocumentViewModelFactory }

  val fragmentViewModel: FragmentViewModel by viewModels()

  init {
    setTitle("Новый документ")
  }

  /** Обрабатывает выбор контрагента. */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate rather than onViewCreated, so a result that arrives while the view is
    // gone is still received. The picker's "CONTRACTOR" is kept in fragmentViewModel and shown,
    // and the picker is closed (LambdaHandler 12).
    @Suppress("UNCHECKED_CAST")
    setFragmentResultListener(prependClassName("SELECT_CUSTOMER_RESULT", this), LambdaHandler(12, this) as (String, Bundle) -> Unit)
  }

  /** Наблюдает за этапом работы с документом. */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Bound to viewLifecycleOwner, so step updates stop when the view is destroyed and resume for
    // a recreated view. The steps go to the screen's updateStep, branch 8 of DispatchingLambda.
    val updateStep = app.callbacks2.DispatchingLambda(1, this, app.callbacks2.DispatchingLambda::class.java, "updateStep",
      "updateStep(Lidpoint/impl_window/window/document_unformalized/DocumentUnformalizedFragment;Lapp/command/Command;)V", 1, 8)
    documentViewModel.documentUnformalizedStep.observe(viewLifecycleOwner) { updateStep(it) }

    // Seeded from fragmentViewModel on every view creation, so a recreated view gets back the
    // chosen customer and signature flag.
    with(documentView) {
      name = ViewUtils.describeDocument(EdoB2bFormat.B2B_UNFORMALIZED)
      customer = fragmentViewModel.customer
      signatureRequired = fragmentViewModel.isSignatureRequired
      sendDocumentHandler = { view -> view.customer?.let { documentViewModel.createDocumentFlow(it.contractorId, view.signatureRequired) } }
      needsSelectCustomerHandler = { DocumentFragmentAction(this@DocumentUnformalizedFragment, 0).invoke() }
      signatureRequiredChangeHandler = { fragmentViewModel.isSignatureRequired = it }
    }
  }

  /** Передаёт текущий этап работы с документом во вью. */
  private fun updateStep(step: DocumentUnformalizedStep) {
    documentView.step = step
  }

  override fun createPlaceholderView(context: Context): View = DocumentUnformalizedView(context = context)

  /**
   * Valid only after createPlaceholderView has run. The cast relies on that method returning
   * DocumentUnformalizedView.
   */
  val documentView: DocumentUnformalizedView
    get() = surfaceView.placeholderView as DocumentUnformalizedView

  /** Локальная вью-модель фрагмента. */
  data class FragmentViewModel(
    var customer: EdoContractorWithMainInfo? = null,
    var isSignatureRequired: Boolean = false
  ) : ViewModel()
}
