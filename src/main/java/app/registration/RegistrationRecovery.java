/*
 * Registration-recovery identification state that builds one RecoveryController from all of its
 * constructor arguments and routes its lifecycle calls to that controller. getFlowType reports
 * REGISTRATION_RECOVERY, fail resumes the controller's client, close closes the controller, and
 * cancel does nothing. The controller is created in the constructor and never replaced, so every
 * method works on that same instance.
 */
package app.registration;

import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory1;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.document2.FlowType;
import app.document2.RegistrationIdentificationState;
import app.registration.callback.RecoveryController;
import app.session5.StepHandler;

public final class RegistrationRecovery implements RegistrationIdentificationState {
    /**
     * Single owner of the flow's work; it is public and final, so callers reach its client
     * directly and it cannot be swapped after construction.
     */
    public final RecoveryController component;

    /**
     * Returns the same constant on every call, whatever state the controller is in.
     */
    public final FlowType getFlowType() {
        return FlowType.REGISTRATION_RECOVERY;
    }

    /**
     * Cancelling touches neither the controller nor its client, so releasing resources still
     * requires close.
     */
    @Override
    public final void cancel() {
    }

    public final void fail() {
        // Failure goes to the controller's client, not to the controller itself: the client drops
        // its requests and asks for the identification state again.
        this.component.client.resume();
    }

    @Override
    public final void close() throws Exception {
        // Any exception from the controller's close propagates unchanged to the caller.
        this.component.close();
    }

    public RegistrationRecovery(
            ReflectiveFactory1 scheduler,
            ReflectiveFactory2 navigator,
            ArgFactory activity,
            ArgFactory credentialRepo,
            ReflectiveMapper1 dataStore,
            ReflectiveMapper1 appActivity,
            ReflectiveMapper1 registrationSession,
            ReflectiveFactory2 requestFactory,
            ReflectiveFactory2 flowController,
            ReflectiveFactory1 createBanner,
            ReflectiveFactory1 financialFragment,
            ReflectiveFactory1 reportButtonCallback,
            ReflectiveFactory1 accountManager,
            ReflectiveFactory1 oTP,
            ReflectiveFactory1 fingerprintOperation,
            ReflectiveFactory1 erroneousContext,
            ReflectiveFactory1 workflowNavigator,
            ReflectiveFactory1 retryOperation,
            ReflectiveFactory1 cancelRegistration,
            ReflectiveFactory1 couldNotAuthenticateWithData,
            ReflectiveFactory1 cancelCurrentFlow,
            ReflectiveFactory2 startFlow,
            ReflectiveFactory2 pendingRegistration,
            ReflectiveFactory2 requestRecovering,
            ReflectiveFactory2 recoveryPhoneNumberEntered,
            ReflectiveFactory2 recoveryNoIdentity,
            ReflectiveFactory2 recoveryValidCodeEntered,
            ReflectiveFactory2 recoveryRequestError,
            ReflectiveFactory2 pollIdentificationResponse,
            StepHandler reverseGeocodingCoordinator) {
        // Arguments are handed over positionally in the order received, so adding or reordering a
        // parameter must match the RecoveryController constructor's order exactly.
        this.component = new RecoveryController(scheduler, navigator, activity, credentialRepo, dataStore, appActivity, registrationSession, requestFactory, flowController, createBanner, financialFragment, reportButtonCallback, accountManager, oTP, fingerprintOperation, erroneousContext, workflowNavigator, retryOperation, cancelRegistration, couldNotAuthenticateWithData, cancelCurrentFlow, startFlow, pendingRegistration, requestRecovering, recoveryPhoneNumberEntered, recoveryNoIdentity, recoveryValidCodeEntered, recoveryRequestError, pollIdentificationResponse, reverseGeocodingCoordinator);
    }
}
