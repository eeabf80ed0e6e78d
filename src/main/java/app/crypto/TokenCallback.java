/*
 * A two-stage callback runs a token check against one shared presenter. Kind 0 handles the Boolean
 * outcome of the routine token inspection, and any other kind handles the answer of the image
 * checksum step. On a passed inspection, stage one starts the checksum call with a new kind 1
 * callback, so stage two runs when that call answers. Each final branch sets the presenter's
 * pending TokenState and its state result together, then forwards that same result to the view if
 * one is attached.
 */
package app.crypto;

import app.auth.flow.AuthFlowPresenter;
import app.velrilor.CallbackDispatcher;
import app.request.Callback;
import app.request3.DiagnosticReporter;
import inspection.result.InspectionFailure;
import inspection.result.InspectionPassed;
import inspection.result.InspectionRejection;
import model.ImageHash;
import kotlin.Unit;
import resources.PhoneCallHolder;

/**
 * The kind field picks which branch invoke runs, and every branch mutates the fields of the
 * session presenter.
 */
public final class TokenCallback implements Callback {
    public final int kind;
    public final AuthFlowPresenter session;

    public TokenCallback(AuthFlowPresenter authFlowPresenter, int i) {
        this.kind = i;
        this.session = authFlowPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        AuthFlowPresenter authFlowPresenter = this.session;
        // Only 0 has its own case, so 1 and any other value fall to the default branch.
        switch (i) {
            case 0:
                Boolean passed = (Boolean) obj;
                // Null means the inspection could not run and maps to FAILED with
                // InspectionFailure, while false means it ran and was rejected, mapping to
                // INSPECT_TOKEN_FAILED with InspectionRejection.
                if (passed == null) {
                    ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Проверка токена: не удалось выполнить регламентную проверку токена");
                    authFlowPresenter.pending = TokenState.FAILED;
                    InspectionFailure inspectionFailure = InspectionFailure.INSTANCE;
                    authFlowPresenter.state = inspectionFailure;
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) authFlowPresenter.view;
                    // The state field is assigned before this check, so the result is recorded
                    // even when no view is attached.
                    if (callbackDispatcher != null) {
                        callbackDispatcher.invoke(inspectionFailure);
                    }
                } else if (passed.booleanValue()) {
                    ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Проверка токена: регламентная проверка токена выполнена");
                    ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Проверка токена: вычисление контрольной суммы образа приложения");
                    PhoneCallHolder phoneCallHolder = (PhoneCallHolder) authFlowPresenter.step;
                    // This chains to stage two: the kind 1 callback receives the checksum answer.
                    phoneCallHolder.startCall("", new TokenCallback(authFlowPresenter, 1));
                    // This branch does not touch state or the view, so the view only hears the
                    // final outcome from stage two.
                    authFlowPresenter.pending = TokenState.IMAGE_HASH_CALCULATING;
                } else {
                    ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Проверка токена: регламентная проверка токена не пройдена");
                    authFlowPresenter.pending = TokenState.INSPECT_TOKEN_FAILED;
                    InspectionRejection inspectionRejection = InspectionRejection.INSTANCE;
                    authFlowPresenter.state = inspectionRejection;
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) authFlowPresenter.view;
                    if (callbackDispatcher != null) {
                        callbackDispatcher.invoke(inspectionRejection);
                    }
                }
                // Unit.INSTANCE is Kotlin's no-value result, returned because invoke must return
                // an Object.
                return Unit.INSTANCE;
            default:
                // The checksum step (PhoneCallHolder's task) answers with the device's requisites,
                // whose cc is the application image's root hash they were signed against.
                model.CodeInfo requisites = (model.CodeInfo) obj;
                // A null answer becomes a null hash, so both cases share the failure branch below.
                ImageHash imageHash = requisites == null ? null : new ImageHash(requisites.cc);
                if (imageHash == null) {
                    ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Проверка токена: сбой при вычислении контрольной суммы образа приложения");
                    authFlowPresenter.pending = TokenState.FAILED;
                    InspectionFailure inspectionFailure = InspectionFailure.INSTANCE;
                    authFlowPresenter.state = inspectionFailure;
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) authFlowPresenter.view;
                    if (callbackDispatcher != null) {
                        callbackDispatcher.invoke(inspectionFailure);
                    }
                } else {
                    authFlowPresenter.pending = TokenState.READY;
                    // The view receives the computed hash along with success, for example after
                    // true then a non-null answer the presenter ends at READY.
                    InspectionPassed inspectionPassed = new InspectionPassed(imageHash.hash);
                    authFlowPresenter.state = inspectionPassed;
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) authFlowPresenter.view;
                    if (callbackDispatcher != null) {
                        callbackDispatcher.invoke(inspectionPassed);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
