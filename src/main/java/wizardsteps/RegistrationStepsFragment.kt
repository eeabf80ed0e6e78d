/*
 * Drives a registration wizard's list of step cards and its queue of pending UI actions. Each add
 * method first moves currentPhase and stepDone to its own phase, rebuilding the cards only when
 * either changed, and then queues its own action. Begin, end and step actions go to pendingActions
 * followed by processPendingAction, while phase-2 and phase-3 steps go through enqueueStep.
 * rebuildStatusCards builds three fixed descriptions from where currentPhase stands, lets the
 * first entry of actions replace the third, and queues the result as a StepsPhase. In lastStepMode
 * the third card is left out, stepOffset drops to 2, and phase-3 requests act as phase 2.
 */
package wizardsteps

import app.document2.SessionState
import app.wizard.StepState
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment
import request.Callback

open class RegistrationStepsFragment : RegistrationWizardBaseFragment() {

    /**
     * When true for phases 1 to 3, the current phase's card shows PROGRESS instead of ACTIVE or
     * COMPLETE.
     */
    var stepDone = false
    var lastStepMode = false
    var currentPhase: Phase = Phase.BEGIN
    /**
     * This is the count of fixed cards that addSteps uses to number steps. rebuildStatusCards
     * resets it to 3, or to 2 in lastStepMode.
     */
    var stepOffset = 3
    /**
     * This is typed as Any but cast to Collection<WizardStepDescription> in rebuildStatusCards, so
     * any other value assigned here throws there.
     */
    var actions: Any = emptyList<WizardStepDescription>()

    fun addBeginStep(entityMaker: Callback) {
        // Rebuilding first queues a StepsPhase, so it reaches pendingActions ahead of the
        // CommonPhase added below.
        if (currentPhase != Phase.BEGIN) {
            currentPhase = Phase.BEGIN
            stepDone = false
            rebuildStatusCards()
        }
        pendingActions.add(CommonPhase(entityMaker, false))
        processPendingAction()
    }

    fun addEndStep(entityMaker: Callback) {
        if (currentPhase != Phase.END) {
            currentPhase = Phase.END
            stepDone = false
            rebuildStatusCards()
        }
        pendingActions.add(CommonPhase(entityMaker, true))
        processPendingAction()
    }

    fun addPhase2Step(entityMaker: Callback, isDone: Boolean) {
        // A change in isDone alone also forces a rebuild, since it switches this phase's card
        // between ACTIVE and PROGRESS.
        if (currentPhase != Phase.PHASE2 || stepDone != isDone) {
            currentPhase = Phase.PHASE2
            stepDone = isDone
            rebuildStatusCards()
        }
        enqueueStep({ entityMaker.invoke(it) }, 1, false)
    }

    fun addPhase3Step(entityMaker: Callback, isDone: Boolean) {
        // With no third fixed card in lastStepMode, the request is handled as a phase-2 step.
        if (lastStepMode) {
            addPhase2Step(entityMaker, isDone)
            return
        }
        if (currentPhase != Phase.PHASE3 || stepDone != isDone) {
            currentPhase = Phase.PHASE3
            stepDone = isDone
            rebuildStatusCards()
        }
        enqueueStep({ entityMaker.invoke(it) }, 2, false)
    }

    fun addSteps(
        callbackAndEntity: Pair<Int, SessionState?>?,
        showCta: Boolean
    ) {
        if (currentPhase != Phase.STEPS) {
            currentPhase = Phase.STEPS
            stepDone = false
            rebuildStatusCards()
        }
        // This turns the pair's index into a step number. With stepOffset 3 and first 1 the result
        // is 3, and in lastStepMode (offset 2) it is 2. A null pair leaves both the number and the
        // entity null.
        val stepNumber: Int? = callbackAndEntity?.let {
            stepOffset - 1 + it.first
        }
        val entity: SessionState? = callbackAndEntity?.second
        pendingActions.add(EntityPhase(entity, stepNumber, showCta))
        processPendingAction()
    }

    fun rebuildStatusCards() {
        // The comparisons below rely on Phase's ordering. A card keeps its to-do text while the
        // current phase is at or before it, and switches to done text once that phase is passed.
        // For example, PHASE2 with stepDone gives card 1 COMPLETE, card 2 PROGRESS and card 3
        // ACTIVE.
        val phase1Active = currentPhase == Phase.PHASE1 && stepDone
        val description1 = if (currentPhase <= Phase.PHASE1) {
            // Registration texts of the presentation context
            (requireContext().applicationContext as PresentationContextHost).presentationContext().resources().texts.registration
            (requireContext().applicationContext as PresentationContextHost).presentationContext().resources().texts.registration
            WizardStepDescription(
                "Ознакомление с документами",
                "Чтобы пользоваться «Госключом», прочитайте документы на следующем шаге",
                if (phase1Active) StepState.PROGRESS else StepState.ACTIVE
            )
        } else {
            (requireContext().applicationContext as PresentationContextHost).presentationContext().resources().texts.registration
            (requireContext().applicationContext as PresentationContextHost).presentationContext().resources().texts.registration
            WizardStepDescription(
                "Ознакомление с документами",
                "Вы ознакомились с документами",
                if (phase1Active) StepState.PROGRESS else StepState.COMPLETE
            )
        }

        val phase2Active = currentPhase == Phase.PHASE2 && stepDone
        val description2 = if (currentPhase <= Phase.PHASE2) {
            WizardStepDescription(
                "Защита личных данных",
                "Установите надежный пароль для защиты ваших данных",
                if (phase2Active) StepState.PROGRESS else StepState.ACTIVE
            )
        } else {
            WizardStepDescription(
                "Защита личных данных",
                "Пароль для защиты данных установлен",
                if (phase2Active) StepState.PROGRESS else StepState.COMPLETE
            )
        }

        val phase3Active = currentPhase == Phase.PHASE3 && stepDone
        var description3 = if (currentPhase <= Phase.PHASE3) {
            WizardStepDescription(
                "Идентификация личности",
                "Пройдите процедуру подтверждения личности",
                if (phase3Active) StepState.PROGRESS else StepState.ACTIVE
            )
        } else {
            WizardStepDescription(
                "Идентификация личности",
                "Личность подтверждена",
                if (phase3Active) StepState.PROGRESS else StepState.COMPLETE
            )
        }

        @Suppress("UNCHECKED_CAST")
        val dynamicSteps = (actions as Collection<WizardStepDescription>).toMutableList()
        // The first dynamic step is removed after it takes the third card's place, so it is not
        // added twice.
        if (!dynamicSteps.isEmpty()) {
            description3 = dynamicSteps.removeAt(0)
        }

        val newEntities = mutableListOf(description1, description2)
        stepOffset = 3
        // In lastStepMode the third card is dropped, including a dynamic step that replaced it.
        if (lastStepMode) {
            stepOffset = 2
        } else {
            newEntities.add(description3)
        }
        newEntities.addAll(dynamicSteps)
        // A copy of the list is queued, so later changes to newEntities do not reach the queued
        // phase.
        pendingActions.add(StepsPhase(ArrayList(newEntities)))
        processPendingAction()
    }
}
