/*
 * Represents the authorization phase of a registration-identification flow. It builds one
 * AuthController from every constructor argument and holds it. getPhase always reports
 * AUTHORIZATION, start and cancel do nothing, and close forwards to the controller, so the
 * controller's lifetime ends with this object's.
 */
package app.auth4;

import app.auth5.AuthController;

import app.callbacks2.ComponentProvider;

import app.document2.RegistrationIdentificationState;
import app.document2.FlowType;

import app.session5.SessionAction;

import app.ui.sheet.FunctionDispatcher;

public final class AuthorizationTask implements RegistrationIdentificationState {
    /**
     * Created once in the constructor and never reassigned; all resource release goes through it
     * in close.
     */
    public final AuthController delegate;

    public AuthorizationTask(
        boolean disposed,
        FunctionDispatcher sessionHandle,
        FunctionDispatcher taskNumber,
        FunctionDispatcher documentNumber,
        FunctionDispatcher documentSeries,
        FunctionDispatcher secretCode,
        FunctionDispatcher countryCode,
        FunctionDispatcher documentType,
        ComponentProvider imageLate,
        ComponentProvider imageLate2,
        FunctionDispatcher pictureHandle,
        FunctionDispatcher immediateResultCollector,
        FunctionDispatcher signer,
        FunctionDispatcher user,
        FunctionDispatcher ratingShown,
        FunctionDispatcher contractorsList,
        FunctionDispatcher ratingImageProvider,
        FunctionDispatcher reviewsList,
        FunctionDispatcher stagesList,
        FunctionDispatcher contractorHandle,
        FunctionDispatcher contractorsNumber,
        FunctionDispatcher typeNumber,
        FunctionDispatcher infoMap,
        FunctionDispatcher documentsList,
        FunctionDispatcher linksList,
        FunctionDispatcher filesList,
        SessionAction sessionAction
    ) {
        // Arguments are forwarded in the order they were received, so adding or reordering a
        // constructor parameter must be mirrored in this call.
        this.delegate = new AuthController(
            disposed,
            sessionHandle,
            taskNumber,
            documentNumber,
            documentSeries,
            secretCode,
            countryCode,
            documentType,
            imageLate,
            imageLate2,
            pictureHandle,
            immediateResultCollector,
            signer,
            user,
            ratingShown,
            contractorsList,
            ratingImageProvider,
            reviewsList,
            stagesList,
            contractorHandle,
            contractorsNumber,
            typeNumber,
            infoMap,
            documentsList,
            linksList,
            filesList,
            sessionAction
        );
    }

    @Override
    public FlowType getPhase() {
        return FlowType.AUTHORIZATION;
    }

    /**
     * Neither cancel nor start touches the delegate, so nothing in the controller is triggered
     * from these two methods.
     */
    @Override
    public void cancel() {}

    @Override
    public void start() {}

    @Override
    public void close() throws Exception {
        // Any exception from the controller's close propagates unchanged to the caller.
        this.delegate.close();
    }
}
