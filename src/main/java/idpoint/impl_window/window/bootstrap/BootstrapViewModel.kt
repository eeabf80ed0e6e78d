/*
 * Drives an onboarding flow kept in the entry state when that state is an OnboardingBootstrap. The
 * constructor routes the flow's step callback into updateBootstrapStep and publishes the current
 * step. bootstrapCommand advances the stage, and each command acts only in one stage, doing
 * nothing in any other. Any other entry state leaves nothing wired and every command ignored.
 */
package idpoint.impl_window.window.bootstrap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bootstrap.BootstrapCommand
import authstate.AuthEvent as BootstrapStep
import bootstrap.ConfirmCommand
import bootstrap.HashConfirmCommand
import bootstrap.OnboardingStepStart
import bootstrap.RetryCommand
import bootstrap.StartCommand
import bootstrap.WelcomeCommand
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import app.presentation.bridge.ScreenActionHandler
import onboarding.OnboardingBootstrap
import onboarding.OnboardingStep
import app.selection.PageModel
import app.document2.EmptyMarker
import app.document2.RegistrationIdentificationState
import app.onboarding.OnboardingPage as BootstrapSupport
import app.onboarding.OnboardingViewing

class BootstrapViewModel(
    assembler: EmptyMarker,
    entryState: RegistrationIdentificationState,
) : EntryUseCaseViewModel(assembler, entryState) {

    /**
     * Exposed read-only; updateBootstrapStep casts it back to MutableLiveData to post values.
     */
    val bootstrapStep: LiveData<BootstrapStep> = MutableLiveData<BootstrapStep>()
    /**
     * Non-null only while the last step was OnboardingStepStart, with a new page for each such
     * step.
     */
    var support: BootstrapSupport? = null
        private set

    init {
        // With any other entry state no callback is set and bootstrapStep never gets a value.
        val entry = this.entryState as? OnboardingBootstrap

        entry?.delegate?.apply {
                // The checker publishes each step to its callback; kind 28 routes it to
                // updateBootstrapStep.
                callback = ScreenActionHandler(1, this@BootstrapViewModel, BootstrapViewModel::class.java,
                    "updateBootstrapStep", "updateBootstrapStep(Lauthstate/AuthEvent;)V", 0, 28)
                updateBootstrapStep(state as BootstrapStep)
        }
    }

    fun bootstrapCommand(command: BootstrapCommand) {
        val entry = entryState as? OnboardingBootstrap ?: return

        val bootstrap = entry.delegate

        // This lifecycle manager holds the onboarding-shown flag and the hash savers, apart from
        // the flow object itself.
        val delegate = bootstrap.lifecycleForwarder.lifecycleManager

        when (command) {
            // The stage becomes ONBOARDING before branching, so a later ConfirmCommand is
            // accepted; if onboarding was already shown the flow starts at once, otherwise
            // OnboardingStepStart is published for the page.
            StartCommand ->
                if (bootstrap.stage == OnboardingStep.INTRO) {

                    bootstrap.stage = OnboardingStep.ONBOARDING

                    if (delegate.isOnboardingShown) {

                        bootstrap.start()


                    } else {
                        bootstrap.publish(OnboardingStepStart)

                    }
                }

            ConfirmCommand ->
                if (bootstrap.stage == OnboardingStep.ONBOARDING) {

                    // The flag is saved before starting, so the next StartCommand skips the
                    // onboarding page.
                    delegate.setOnboardingShown(true)

                    bootstrap.start()
                }

            WelcomeCommand ->
                if (bootstrap.stage == OnboardingStep.WELCOME) bootstrap.complete()

            // After a failed hash calculation the stage goes back to WELCOME before starting
            // again.
            RetryCommand ->
                if (bootstrap.stage == OnboardingStep.SYSTEM_HASH_CALCULATING_FAILED) {

                    bootstrap.stage = OnboardingStep.WELCOME

                    bootstrap.start()
                }

            HashConfirmCommand ->
                if (bootstrap.stage == OnboardingStep.SYSTEM_HASH_CHANGED) {

                    delegate.apply {
                        // Both hashes are read and saved before the holders are cleared, then the
                        // stage is marked COMPLETE and the session action runs.
                        saveSystemHash(bootstrap.resultHolder as ByteArray?)
                        saveLastSeenHash(bootstrap.savedState as ByteArray?)
                    }

                    bootstrap.resultHolder = null
                    bootstrap.savedState = null
                    bootstrap.stage = OnboardingStep.COMPLETE
                    (bootstrap.session as app.session5.SessionAction).run()
                }
        }
    }

    /**
     * Called during construction and by the step callback; setting value requires the main thread.
     */
    fun updateBootstrapStep(state: BootstrapStep) {
        support =
            if (state is OnboardingStepStart)
                OnboardingViewing(PageModel())
            else
                null
        (bootstrapStep as MutableLiveData).value = state
    }
}
