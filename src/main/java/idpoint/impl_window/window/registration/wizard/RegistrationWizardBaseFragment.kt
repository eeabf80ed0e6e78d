/*
 * Drives a step-by-step registration wizard in a surface window, showing step buttons in a
 * WizardView and an extension fragment hosted beside it. Work arrives as PhaseValue objects in
 * pendingActions, and processPendingAction takes them one at a time while the processing flag
 * holds off others. Each kind of action either rebuilds the step list or changes how far steps are
 * enabled, then dismisses or presents a step. WizardViewModel keeps the selected step and the
 * extension's visibility across recreation, and onResume uses them once, gated by
 * extensionPresented, to restore the view.
 */
package idpoint.impl_window.window.registration.wizard

import app.auth.TaskRunnable
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.registration.callback.RegistrationCallback
import app.util4.AppUtilsKt
import app.util4.CommonUtils.listenForResult
import app.wizard.StepState
import app.wizard.WizardButtonStates
import app.wizard.WizardView
import app.keys.prependClassName
import app.document2.SessionState
import app.util5.findHostFragment
import app.dialog2.SurfaceWindowFragment
import request.Action
import request.Callback
import wizardsteps.CommonPhase
import wizardsteps.EntityPhase
import wizardsteps.ExtensionView
import wizardsteps.PhaseValue
import wizardsteps.StepLoadAction
import wizardsteps.StepNavigationAction
import wizardsteps.StepPhase
import wizardsteps.StepStateListener
import wizardsteps.StepTransitionAction
import wizardsteps.StepVisibilityHandler
import wizardsteps.StepsPhase
import wizardsteps.WizardResetAction
import wizardsteps.WizardResultHandler
import wizardsteps.WizardStepDescription

/**
 * Open base fragment whose wizardView is read through surfaceView.placeholderView, so it relies on
 * createPlaceholderView returning a WizardView.
 */
open class RegistrationWizardBaseFragment : SurfaceWindowFragment() {

    val viewModel by viewModels<WizardViewModel>()
    /**
     * Set when processPendingAction starts an action; while true, later calls leave the queue
     * untouched.
     */
    @JvmField var processing = false
    /**
     * Stays false until the first restore in onResume or onViewCreated has run; while false, step
     * changes are not written back to the view model and the host fragment is not notified.
     */
    @JvmField var extensionPresented = false
    lateinit var extensionView: ExtensionView
    /**
     * Queue of wizard phases, taken from the front in order of arrival.
     */
    val pendingActions = mutableListOf<PhaseValue>()
    /**
     * Highest step index that keeps its own status; -1 disables every step and Int.MAX_VALUE
     * enables all of them.
     */
    var lastEnabledStep = -1
    /**
     * Per-step statuses from the last StepsPhase, indexed like wizardView.steps.
     */
    private var stepStates = emptyList<StepState>()

    /**
     * Holds the state that must outlive the fragment's view: selected step, extension visibility,
     * a hint and the session entity.
     */
    data class WizardViewModel(
        @JvmField var selectedIndex: Int? = null,
        @JvmField var extensionShown: Boolean = false,
        @JvmField var extensionHint: Any? = null,
        @JvmField var currentSession: SessionState? = null,
    ) : ViewModel() {
        // The step actions (Java) read the fields above; this fragment and its helpers use these names.
        var currentStep: Int?
            get() = selectedIndex
            set(value) { selectedIndex = value }
        var isExtensionPresented: Boolean
            get() = extensionShown
            set(value) { extensionShown = value }
        var entity: SessionState?
            get() = currentSession
            set(value) { currentSession = value }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Both result keys are prefixed with this class's name, and each is routed to
        // WizardResultHandler with a different selector (0 or 1).
        listenForResult(this, prependClassName("USER_HINT_POCKET", this), WizardResultHandler(this, 0))
        // for usage hint
        listenForResult(this, prependClassName("USER_HINT_RESULT", this), WizardResultHandler(this, 1))
    }

    override final fun onResume() {
        super.onResume()
        // The restore runs only once; every branch below ends by setting extensionPresented to
        // true.
        if (!extensionPresented) {
            if (processing) {
                extensionPresented = true
            } else {
                if (surfaceView.surfacedView != null) {
                    extensionPresented = true
                } else {
                    // Restores the saved step only if it is still in range, e.g. a saved step 3
                    // with three steps is skipped.
                    viewModel.currentStep?.takeIf { it < wizardView.steps.size }?.let {
                        // The extension's saved visibility is reapplied only if an extension view
                        // or fragment still exists.
                        if (extensionView.surfacedView != null || findExtensionFragment() != null) {
                            if (viewModel.isExtensionPresented) {
                                wizardView.navigateToStep(null, false, null)
                                extensionView.isFocusable = true
                            } else {
                                WizardView.dismissStep(wizardView, false, null, 4)
                            }
                            notifyStateChanged()
                        }
                        wizardView.currentStepIndex = it
                        extensionPresented = true
                    } ?: run { extensionPresented = true }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        extensionView = ExtensionView(this, view.context)
        // Starts unfocusable, and handlePresentExtension makes it focusable once the extension is
        // shown.
        extensionView.isFocusable = false
        extensionView.placeholderView = FragmentContainerView(view.context).apply {
            // container that hosts the extension fragment
            id = 4001
        }
        wizardView.setExtensionView(extensionView)
        wizardView.apply {
            needsPresentExtensionHandler = app.request.Action(::handlePresentExtension)
            needsDismissExtensionHandler = app.request.Action(::handleDismissExtension)
            // The present and dismiss handlers keep viewModel.isExtensionPresented in step with
            // the extension's focusability.
            currentStepDidChangeHandler = StepStateListener(this@RegistrationWizardBaseFragment, 0)
        }
        // With no saved step there is nothing to restore, so later actions may update the view
        // model right away.
        if (viewModel.currentStep == null) {
            extensionPresented = true
        }
    }

    private fun handlePresentExtension() {
        viewModel.isExtensionPresented = true
        extensionView.isFocusable = true
    }

    private fun handleDismissExtension() {
        viewModel.isExtensionPresented = false
        extensionView.isFocusable = false
    }

    override fun createPlaceholderView(context: Context): View = WizardView(context)

    override fun refreshSurface() {
        wizardView.handleBack()
    }

    fun findExtensionFragment(): Fragment? {
        // childFragmentManager can only be used while the fragment is added.
        if (!isAdded) return null
        return childFragmentManager.findFragmentById(4001)
    }

    val wizardView: WizardView get() = surfaceView.placeholderView as WizardView

    final override fun isExtensionShowing(): Boolean = wizardView.isPresented

    fun processPendingAction() {
        if (processing) return
        pendingActions.removeFirstOrNull()?.let { action ->
            processing = true
            // Passed as the completion to whichever branch runs.
            val result = WizardResetAction(this, 0)
            when (action) {
                is StepsPhase -> (action.steps as List<WizardStepDescription>).let { steps ->
                    stepStates = steps.map { it.status }
                    val currentStepIndex = wizardView.currentStepIndex
                    // Each description becomes a button set: title on the next button, info on the
                    // back button and the 1-based position on the cancel button.
                    wizardView.steps = steps.mapIndexed { i: Int, step:
                        WizardStepDescription ->
                        WizardButtonStates().apply {
                            nextButtonState.value = step.title
                            backButtonState.value = step.info
                            cancelButtonState.value = (i + 1).toString()
                        }
                    }
                    // Clamps a stale index, e.g. 5 with three steps becomes 2, and with no steps
                    // becomes null.
                    wizardView.currentStepIndex = currentStepIndex?.let {
                        if (it >= steps.size) steps.lastIndex.takeIf { it >= 0 } else it
                    }
                    if (extensionPresented) viewModel.currentStep = wizardView.currentStepIndex
                    updateStepStates()
                    result()
                }
                is CommonPhase -> {
                    // A finished wizard enables every step, otherwise all are disabled.
                    lastEnabledStep = if (action.wizardCompleted) Int.MAX_VALUE else -1
                    updateStepStates()
                    if (extensionPresented) findHostFragment()?.notifyChildChanged(this)
                    val shown = TaskRunnable(this, action.viewSetter, result, 16)
                    WizardView.dismissStep(wizardView, extensionPresented, RegistrationCallback(this, 20, Action { shown() }), 0)
                    notifyStateChanged()
                }
                is StepPhase -> {
                    action.index.also { lastEnabledStep = it }
                    updateStepStates()
                    if (extensionPresented) findHostFragment()?.notifyChildChanged(this)
                    val surface = surfaceView
                    // The pending view is used once as the anchor, then cleared; without one the
                    // content view is used.
                    val anchor = surface.pendingView ?: surface.contentView
                    surface.pendingView = null
                    surface.present(
                        StepLoadAction(this, action.index, action.forceOpen, extensionPresented, action.viewSetter, result),
                        anchor,
                        extensionPresented
                    )
                }
                is EntityPhase -> {
                    // The enabled range changes only when the entity phase carries an index.
                    action.index?.also {
                        lastEnabledStep = it
                        updateStepStates()
                    }
                    if (extensionPresented) findHostFragment()?.notifyChildChanged(this)
                    val surface = surfaceView
                    val anchor = surface.pendingView ?: surface.contentView
                    surface.pendingView = null
                    surface.present(
                        StepNavigationAction(action.entity, action.index, this, extensionPresented, result, action.refreshEntity),
                        anchor,
                        extensionPresented
                    )
                }
            }
        }
    }

    fun hasExtensionHint(): Boolean = viewModel.extensionHint != null

    /** The step actions' name for [hasExtensionHint]. */
    fun isExtensionPending(): Boolean = hasExtensionHint()

    /** The extension fragment is swapped only while attached, when childFragmentManager can be used. */
    fun canSwapFragment(): Boolean = isAdded

    fun enqueueStep(viewSetter: (View) -> Unit, index: Int, forceOpen: Boolean) {
        // Wraps the Kotlin lambda in the Callback the step action expects, casting its argument to
        // View.
        val setter = object : Callback {
            override fun invoke(value: Any?): Any? {
                viewSetter(value as View)
                return Unit
            }
        }
        pendingActions.add(StepPhase(setter, index, forceOpen))
        // Runs at once if idle, otherwise the step waits behind the action in progress.
        processPendingAction()
    }

    /**
     * Refreshes the action item, navigation availability and title from the current step.
     */
    fun notifyStateChanged() {
        AppUtilsKt.syncActionItem(this)
        AppUtilsKt.syncNavigationAvailable(this)
        AppUtilsKt.syncTitle(this)
    }

    fun goToStep(showExtension: Action, index: Int, refresh: Boolean, animate: Boolean, completion: Action) {
        // Already on the target step: nothing is dismissed, and the step is renavigated only if
        // refresh is set.
        if (wizardView.currentStepIndex == index) {
            if (extensionPresented && viewModel.isExtensionPresented)
                // The extension stays unfocusable while a hint is pending.
                extensionView.isFocusable = !hasExtensionHint()
            showExtension()
            if (refresh) wizardView.navigateToStep(null, animate, StepTransitionAction(this, completion, 0))
            else {
                notifyStateChanged()
                // Without refresh, completion runs synchronously here.
                completion()
            }
        } else {
            // A different step dismisses the current one first and hands every argument to
            // StepVisibilityHandler.
            WizardView.dismissStep(wizardView, animate, StepVisibilityHandler(this, showExtension, refresh, index, animate, completion), 0)
            notifyStateChanged()
        }
    }

    /**
     * Expects stepStates to be at least as long as wizardView.steps, which StepsPhase sets
     * together; e.g. with lastEnabledStep 1 and three steps, steps 0 and 1 keep their statuses and
     * step 2 is disabled.
     */
    fun updateStepStates() {
        wizardView.steps.forEachIndexed { index, step ->
            step.finishButtonState.value = if (index > lastEnabledStep) StepState.DISABLE else stepStates[index]
        }
    }

}
