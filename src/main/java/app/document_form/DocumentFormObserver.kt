/*
 * Writes a value into one of three view model LiveData fields chosen by caseIndex: 0 sets account
 * info, 1 sets contractor accessibility, and any other index sets the document creating step. Each
 * field is cast to MutableLiveData, so it must really be mutable, and setValue must run on the
 * main thread.
 */
package app.document_form

import androidx.lifecycle.MutableLiveData
import app.model2.EdoContractorFullInfo
import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility
import idpoint.domain_usecase.usecase.document_form.DocumentFormCreatingStep
import idpoint.impl_window.window.document_form.DocumentFormViewModel

class DocumentFormObserver(
    private val viewModel: DocumentFormViewModel,
    private val caseIndex: Int
) : (Any?) -> Unit {
    
    override fun invoke(param: Any?) {
        when (caseIndex) {
            0 -> {
                val accountInfo = param as EdoContractorFullInfo?
                (viewModel.accountInfo as MutableLiveData<EdoContractorFullInfo>).setValue(accountInfo)
            }
            1 -> {
                // Accessibility is cast as non-null, so a null argument throws here.
                val accessibility = param as DocumentFormContractorAccessibility
                (viewModel.contractorAccessibility as MutableLiveData<DocumentFormContractorAccessibility>).setValue(accessibility)
            }
            else -> {
                val step = param as DocumentFormCreatingStep?
                (viewModel.documentCreatingStep as MutableLiveData<DocumentFormCreatingStep?>).setValue(step)
            }
        }
    }
}
