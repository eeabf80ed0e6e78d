/*
 * Runs a form action chosen by mode: 0 finishes editing, and any other value asks for a customer
 * to be selected.
 */
package app.form3

class FormResetAction(val formView: DocumentFormView, val mode: Int) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                formView.clearFocus()
                (formView.adapter as FormAdapter).dateMode = null
                // Completion is skipped silently when the view cannot complete.
                if (formView.canComplete()) formView.completeFormHandler?.invoke()
            }

            else -> formView.needsSelectCustomerHandler?.invoke()
        }
    }
}
