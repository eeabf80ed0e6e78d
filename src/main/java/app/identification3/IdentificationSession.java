/*
 * Identification-flow state that builds an AuthFlowPresenter from a crash flag, a set of step
 * factories and a back handler, and owns it as pipeline. getFlowType reports IDENTIFICATION.
 * cancel and reset leave the pipeline alone. Only close releases it, by closing the pipeline.
 */
package app.identification3;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.ThunkFactoryA;
import app.callbacks2.ThunkFactoryB;
import app.document2.FlowType;
import app.document2.RegistrationIdentificationState;
import app.session5.StepHandler;

public final class IdentificationSession implements RegistrationIdentificationState {

    /**
     * Created once in the constructor and closed only by close().
     */
    public final AuthFlowPresenter pipeline;

    public IdentificationSession(
        boolean shouldCrash,
        ThunkFactoryA fatalFailureStep,
        ThunkFactoryA fatalErrorStep,
        ThunkFactoryA startStep,
        ThunkFactoryA allowFingerStep,
        ThunkFactoryA captchaStep,
        ThunkFactoryA fallbackFirstStep,
        ThunkFactoryB fingerprintProcessingStep,
        ThunkFactoryB fingerprintResumeStep,
        ThunkFactoryB fingerprintSavingStep,
        ThunkFactoryA fatalResumedStep,
        ThunkFactoryA confirmStep,
        ThunkFactoryA actionRequiredStep,
        ThunkFactoryA promptSetupStep,
        ThunkFactoryA faceCheckStep,
        ThunkFactoryA fallbackContinueStep,
        ThunkFactoryA resumeFailureStep,
        ThunkFactoryA cancelFatalStep,
        ThunkFactoryA confirmProcessingStep,
        ThunkFactoryA closeProcessingStep,
        ThunkFactoryA successStep,
        ThunkFactoryA completedStep,
        StepHandler onBackRequested
    ) {
        // Arguments are positional and many share the type ThunkFactoryA, so swapping two of them
        // still compiles but wires the wrong step. The order must match AuthFlowPresenter's
        // parameter list.
        pipeline = new AuthFlowPresenter(
            shouldCrash,
            fatalFailureStep,
            fatalErrorStep,
            startStep,
            allowFingerStep,
            captchaStep,
            fallbackFirstStep,
            fingerprintProcessingStep,
            fingerprintResumeStep,
            fingerprintSavingStep,
            fatalResumedStep,
            confirmStep,
            actionRequiredStep,
            promptSetupStep,
            faceCheckStep,
            fallbackContinueStep,
            resumeFailureStep,
            cancelFatalStep,
            confirmProcessingStep,
            closeProcessingStep,
            successStep,
            completedStep,
            onBackRequested
        );
    }

    public final FlowType getFlowType() {
        // This is a constant; it does not depend on the pipeline's state.
        return FlowType.IDENTIFICATION;
    }

    /**
     * Intentionally does nothing, so the pipeline keeps running after cancel.
     */
    @Override
    public final void cancel() {
    }

    public final void reset() {
    }

    @Override
    public final void close() throws Exception {
        // An exception thrown by the pipeline's close passes straight to the caller.
        pipeline.close();
    }
}
