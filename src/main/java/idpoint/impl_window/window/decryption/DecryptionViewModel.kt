/*
 * Exposes a document decryption screen as LiveData by wrapping a TransportCertificateAssembly,
 * which init builds from factory lambdas over the infrastructure managers, most of them taking an
 * Int argument. Step changes flow from the assembly's decryptionStep listener into
 * updateDecryptionStep, and workflow changes flow through the bind callback into updateWorkflow.
 * UI commands go through decryptionCommand to the step's sending or decryption handler. onCleared
 * closes the assembly, so no call should reach it afterwards.
 */
package idpoint.impl_window.window.decryption

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.selection.ReadyAnimationModel
import app.callbacks2.AuthenticationKind as DefaultUseCaseManagers
import app.guide.state.Step as DecryptionCommand
import app.guide.state.SimpleStep
import app.guide.state.LoadingState as DecryptionStep
import app.guide.state.Ready as ReadyStep
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import app.document2.Document
import app.document2.StickerWithTitle
import idpoint.impl_window.common.common.UseCaseViewModel
import app.util5.makeCryptoCertificateVerification
import app.util5.makeCryptoFileDecrypting
import app.util5.makeInfrastructureRepository
import app.util5.makePersistenceRepository
import app.util5.makeWorkflowCertificateFetching
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowDocumentsDecryptedSending
import app.util5.makeWorkflowDocumentsFetching
import app.util5.makeWorkflowDocumentsForSigningFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowReissuedCertificatesFetching
import app.util5.makeWorkflowStateListening
import app.util5.makeWorkflowStatusUpdating
import presenter.TransportCertificateAssembly
import app.callbacks.DocumentsWorkflowState as FetchingState
import app.callbacks2.ContextFunction
import app.callbacks2.ContextSupplier
import app.identification2.CustomerRow
import support.AnimationSupport
import app.document3.ReadyAnimation
import app.document2.EmptyMarker as UseCaseManagers
import app.document2.SessionResource as UseCasePresenter
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import java.util.EnumSet

//Представление расшифровки документов
class DecryptionViewModel(
    useCaseAssembler: UseCaseManagers,
    accessLight: Int,
    documentRequesting: Boolean
) : UseCaseViewModel(useCaseAssembler) {

    //Анимация готовности
    var support: AnimationSupport? = null
        /**
         * Written only by updateDecryptionStep: a new ReadyAnimation while the step is a
         * ReadyStep, null for any other step.
         */
        private set

    //Шаг расшифровки
    val decryptionStep: LiveData<DecryptionStep> = MutableLiveData()
    /**
     * Receives values only when documentRequesting was true, because otherwise no wizard handler
     * is passed to the assembly.
     */
    val wizard: LiveData<IDPointWorkflowsWithWizard> = MutableLiveData()

    //Сообщение рабочего процесса
    val workflowMessage: LiveData<StickerWithTitle> = MutableLiveData()

    //Документы
    val workflowDocuments: LiveData<List<Document>> = MutableLiveData()

    //Ядро
    private val assembly: TransportCertificateAssembly

    init {
        // takeIf yields null when documentRequesting is false, so the assembly is built without a
        // wizard handler.
        val wizardHandler = CustomerRow { handleWizardChange(it as IDPointWorkflowsWithWizard) }.takeIf { documentRequesting }
        val infrastructureManagers = (useCaseAssembler as DefaultUseCaseManagers).managers
        // Each factory call is wrapped in a lambda, so nothing is created here; creation happens
        // whenever the assembly invokes the lambda, and the Int-taking ones cast their argument to
        // Int.
        val assembly =
            TransportCertificateAssembly(
                accessLight,
                ContextSupplier { infrastructureManagers.makeCryptoCertificateVerification() },
                ContextSupplier { infrastructureManagers.makeCryptoFileDecrypting() },
                ContextSupplier { infrastructureManagers.makeInfrastructureRepository() },
                ContextSupplier { infrastructureManagers.makePersistenceRepository() },
                ContextFunction { infrastructureManagers.makeWorkflowCertificateFetching(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowReissuedCertificatesFetching(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowChainFetching(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowDocumentsDecryptedSending(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowDocumentsFetching(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowDocumentsForSigningFetching(it as Int) },
                request.Callback { infrastructureManagers.makeWorkflowEntitySource(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowFullInfoFetching(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowStateListening(it as Int) },
                ContextFunction { infrastructureManagers.makeWorkflowStatusUpdating(it as Int) },
                wizardHandler
            )

        //Шаг расшифровки
        val process = assembly.decryptionStep
        val stepListener = CustomerRow { updateDecryptionStep(it as DecryptionStep) }
        process.listener = stepListener
        // Pushes the current documentsState once, so decryptionStep holds a value before the first
        // change arrives; without it observers would see nothing until the step changes.
        stepListener.invoke(process.documentsState)

        //Изменения рабочего процесса
        @Suppress("UNCHECKED_CAST")
        assembly.workflowFetching.bind { workflow, changes ->
            updateWorkflow(workflow as WorkflowPresentation, changes as EnumSet<ScreenType>)
        }

        // Assigned last, after all listeners are wired to the local instance.
        this.assembly = assembly
    }

    //Освобождение ресурсов
    override fun onCleared() {
        // Closing the assembly ends its work for this view model; getPresenter must not be used
        // after this.
        assembly.close()
    }

    //Обработка команды расшифровки
    fun decryptionCommand(command: DecryptionCommand) {
        val process = assembly.decryptionStep
        // A statement when with no else, so any command other than these two does nothing.
        when (command) {
            //Сброс после ошибки
            // The retry of the failed decryption.
            SimpleStep.second -> {
                val fetching = process.sendingHandler
                // Retry is allowed only after an error; in any other state, such as decryption in
                // progress, the command returns with no effect, so repeated taps cannot restart a
                // running request.
                if (fetching.decryptState != FetchingState.ERROR) {
                    return
                }
                // Reset comes before the new request so the request starts from the reset state
                // rather than the error state.
                fetching.reset()
                fetching.requestDocuments(true)
            }

            //Расшифровать
            SimpleStep.first -> process.decryptionHandler.tryComplete()
        }
    }

    private fun handleWizardChange(value: IDPointWorkflowsWithWizard) {
        (wizard as MutableLiveData<IDPointWorkflowsWithWizard>).value = value
    }

    //Представление
    fun getPresenter(): UseCasePresenter = assembly

    //Уведомление о завершении рабочего процесса
    fun getWorkflowCompleteExclamation(): String = assembly.workflowFetching.getType()

    private fun updateDecryptionStep(decryptionStep: DecryptionStep) {
        // The animation is set before the LiveData value, so an observer reacting to a ReadyStep
        // already finds support non-null.
        support = if (decryptionStep is ReadyStep) {
            ReadyAnimation(ReadyAnimationModel())
        } else {
            null
        }
        (this.decryptionStep as MutableLiveData<DecryptionStep>).value = decryptionStep
    }

    private fun updateWorkflow(
        workflow: WorkflowPresentation,
        screenTypes: EnumSet<ScreenType>
    ) {
        // Only the parts named in screenTypes are pushed; for example a set holding just MESSAGE
        // updates workflowMessage and leaves workflowDocuments unchanged.
        if (screenTypes.contains(ScreenType.MESSAGE)) {
            (workflowMessage as MutableLiveData<StickerWithTitle>).value = workflow.getWorkflowMessage()
        }
        if (screenTypes.contains(ScreenType.DOCUMENTS)) {
            // A null documents list is replaced by an empty list, so observers never receive null.
            @Suppress("UNCHECKED_CAST")
            (workflowDocuments as MutableLiveData<List<Document>>).value = (workflow.getWorkflowDocuments() as List<Document>?) ?: listOf()
        }
    }

    /**
     * Being static, the accessor takes the view model explicitly and forwards both arguments
     * unchanged to the private method.
     */
    companion object {
        /** The presenter's workflow updates reach [updateWorkflow] under this name (ReferenceAdapter). */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: DecryptionViewModel, workflow: WorkflowPresentation, updates: EnumSet<ScreenType>) =
            viewModel.updateWorkflow(workflow, updates)
    }
}
