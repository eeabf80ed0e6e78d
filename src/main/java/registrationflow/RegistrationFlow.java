/*
 * Adapts a registration.RegistrationFlow to the RegistrationIdentificationState interface and
 * always reports FlowType.REGISTRATION. The constructor only builds the inner flow from the
 * factories and state handler it receives. refresh resumes the inner session and, once the
 * account's lifecycle manager confirms registration, attaches a StepHandler to an event source
 * that is not yet active. cancel does something only while the workflow step is in the WIZARD
 * stage, and close hands all shutdown to the inner flow.
 */
package registrationflow;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory1;
import app.document2.FlowType;
import app.document2.RegistrationIdentificationState;
import app.identification4.ChainIdentificationSession;
import app.workflow.OrganizationTask;
import registration.StepHandler;
import registration.WizardStage;

/**
 * Registration flow state that owns one registration.RegistrationFlow. refresh, cancel and close all act
 * on it.
 */
public final class RegistrationFlow implements RegistrationIdentificationState {

    /**
     * Inner flow. refresh reads its session, accountSource and eventSource, cancel reads its
     * workflowStep, and close ends its lifetime.
     */
    public final registration.RegistrationFlow components;

    /**
     * No argument is checked or kept here. Each one lives on only inside the inner flow that the
     * constructor builds.
     */
    public RegistrationFlow(ReflectiveFactory0 registrationSessionFactory, ReflectiveFactory1 accountSourceFactory,
                            ReflectiveFactory1 wizardFactory, ReflectiveFactory1 loaderFactory,
                            ReflectiveFactory1 taskFactory, ReflectiveFactory1 workflowStepFactory,
                            ArgFactory registrationStateManagerFactory, ArgFactory identificationListUpdaterFactory,
                            ArgFactory controllerFactory, ArgFactory identificationControllerFactory,
                            ArgFactory authenticationRequesterFactory,
                            ReflectiveFactory0 authenticationListUpdaterFactory,
                            ArgFactory registrationNotificationHandlerFactory,
                            ReflectiveFactory0 registrationServiceFactory, ReflectiveFactory0 connectionFactory,
                            ReflectiveFactory0 stateHandlerFactory, ReflectiveFactory0 serviceFactory,
                            ReflectiveFactory0 registrationSetupFactory, ReflectiveFactory0 managerFactory,
                            ReflectiveFactory0 authenticationServiceFactory,
                            ReflectiveFactory0 registrationLifecycleFactory,
                            ReflectiveFactory0 wizardManagerFactory, ReflectiveFactory0 accountUpdateFactory,
                            ReflectiveFactory0 identificationFactory, ReflectiveFactory0 schedulerFactory,
                            ReflectiveFactory0 powerManagerFactory, ReflectiveFactory0 sourceFactory,
                            ReflectiveFactory0 cancelerFactory, ReflectiveFactory0 notificationHandlerFactory,
                            ReflectiveFactory1 dependencyBuilderFactory, ReflectiveFactory1 handlerChainBuilderFactory,
                            ReflectiveFactory1 positionUpdaterFactory, ReflectiveFactory1 displayListBuilderFactory,
                            ReflectiveFactory1 headerGeneratorFactory, ReflectiveFactory1 identificationStateFactory,
                            ReflectiveFactory1 identificationResultFactory, ReflectiveFactory1 userStateFactory,
                            ReflectiveFactory1 wizardRequestFactory, ReflectiveFactory1 responseFactory,
                            ReflectiveFactory1 notificationFactory, ReflectiveFactory1 handlerFactory,
                            app.session5.StepHandler registrationStateHandler) {
        // Every factory and the state handler are passed on in the order received. This order must
        // match the registration.RegistrationFlow constructor.
        this.components = new registration.RegistrationFlow(registrationSessionFactory, accountSourceFactory, wizardFactory,
                loaderFactory, taskFactory, workflowStepFactory, registrationStateManagerFactory,
                identificationListUpdaterFactory, controllerFactory, identificationControllerFactory,
                authenticationRequesterFactory, authenticationListUpdaterFactory,
                registrationNotificationHandlerFactory, registrationServiceFactory, connectionFactory,
                stateHandlerFactory, serviceFactory, registrationSetupFactory, managerFactory,
                authenticationServiceFactory, registrationLifecycleFactory, wizardManagerFactory,
                accountUpdateFactory, identificationFactory, schedulerFactory, powerManagerFactory, sourceFactory,
                cancelerFactory, notificationHandlerFactory, dependencyBuilderFactory, handlerChainBuilderFactory,
                positionUpdaterFactory, displayListBuilderFactory, headerGeneratorFactory,
                identificationStateFactory, identificationResultFactory, userStateFactory, wizardRequestFactory,
                responseFactory, notificationFactory, handlerFactory, registrationStateHandler);
    }

    @Override
    public void refresh() {
        // The session is resumed on every refresh, even before registration is confirmed.
        registration.RegistrationFlow components = this.components;
        components.session.resume();
        // A StepHandler is considered only after registration is confirmed. Before that, refresh
        // only resumes the session.
        if (components.accountSource.lifecycleManager.isRegistrationConfirmed()) {
            ChainIdentificationSession eventSource = components.eventSource;
            // An already active event source is left alone, so repeated refresh calls do not keep
            // setting a new StepHandler on it.
            if (!eventSource.active) {
                // The handler is given the whole inner flow rather than one piece of it.
                StepHandler handler = new StepHandler(components, 6);
                eventSource.setCallback(handler);
            }
        }
    }

    @Override
    public void cancel() {
        // The presenter's state and primary fields are both used below.
        AuthFlowPresenter workflowStep = this.components.workflowStep;
        // Outside the WIZARD stage, cancel does nothing. Inside it, state must hold a WizardStage
        // and primary must be a sessionapi.Loader, or the casts throw ClassCastException.
        if ((WizardStage) workflowStep.state == WizardStage.WIZARD) {
            ((sessionapi.Loader) workflowStep.primary).cancel();
            // The stage is set to READY before completeWizard runs. After this, another cancel
            // returns at the WIZARD check unless something sets the stage back.
            workflowStep.state = WizardStage.READY;
            workflowStep.completeWizard();
        }
    }

    @Override
    public void close() throws Exception {
        // Everything is handed to the inner flow. cancel is not called first, so this class does
        // not move a running wizard to READY on close.
        this.components.close();
    }

    public FlowType getFlowType() {
        // The same constant is returned whatever the inner flow's state.
        return FlowType.REGISTRATION;
    }
}
