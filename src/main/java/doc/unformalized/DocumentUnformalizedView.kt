/*
 * Holds the state of a form for creating a document and shows it as a vertical list through
 * DocumentAdapter. Each property setter refreshes one fixed adapter position, so those positions
 * must match the adapter's rows. The create button's disabled and loading flags follow customer
 * and step, and its click goes to sendDocumentHandler.
 */
package doc.unformalized

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.form.ButtonState
import app.model2.EdoContractorWithMainInfo
import app.selection.ItemRole
import app.ui.util.getBackgroundColor
import app.view.InsetsRecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class DocumentUnformalizedView(context: Context) : InsetsRecyclerView(context) {
  var name: String? = null
    set(name) {
      field = name
      (adapter as DocumentAdapter).notifyItemChanged(1)
    }
  var customer: EdoContractorWithMainInfo? = null
    set(customer) {
      field = customer
      // The button stays disabled while no customer is chosen; position 4 is refreshed to show the
      // customer.
      createButton.disabled.setValue(customer == null)
      (adapter as DocumentAdapter).notifyItemChanged(4)
    }
  var signatureRequired: Boolean = false
    set(signatureRequired) {
      // Only an actual change notifies: the handler first, then a redraw of position 2 unless
      // deferNotify is set.
      if (signatureRequired != field) {
        field = signatureRequired
        signatureRequiredChangeHandler?.invoke(signatureRequired)
        if (!deferNotify) {
          (adapter as DocumentAdapter).notifyItemChanged(2)
        }
      }
    }
  /** The document's current step; while it is busy the create button shows its loading state. */
  var step: app.command.Command? = null
    set(step) {
      field = step
      // Identity comparison: only the busy object itself turns loading on.
      createButton.loading.setValue(step === app.command.CommandKind.busy)
    }
  var signatureRequiredChangeHandler: ((Boolean) -> Unit)? = null
  var needsSelectCustomerHandler: (() -> Unit)? = null
  var sendDocumentHandler: ((DocumentUnformalizedView) -> Unit)? = null
  val createButton: ButtonState
  var deferNotify: Boolean = false

  init {
    createButton = ButtonState().apply {
      label.setValue("Создать документ")
    }

    setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))
    layoutManager = LinearLayoutManager(context)
    adapter = DocumentAdapter(this)
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    // The create button starts disabled until a customer is assigned.
    createButton.disabled.setValue(true)
    // The handler is read at click time, so it can be assigned after construction.
    createButton.clickListener = app.request.Action { sendDocumentHandler?.invoke(this) }
  }
}
