/*
 * Flash-step state object that builds its controls from eight suppliers at construction and
 * immediately starts a task on the signal-control resource under ProcessStep.FLASH. onStart and
 * cancel do nothing; only close acts, by cancelling the signal-control resource. getStatus reports
 * the same fixed flow type for every instance.
 */
package flash;

import kotlin.jvm.functions.Function0;
import app.task.ManagedResource;

import app.session5.SessionAction;

import app.document2.FlowType;
import app.document2.RegistrationIdentificationState;

import app.identification2.TaskDispatcher;

import app.callbacks2.ContextProvider;
import app.callbacks2.ThunkFactoryA;

import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.LifecycleForwarder;
import app.request3.ResetCoordinator;

import app.checkout.ProcessStep;

public final class FlashController implements RegistrationIdentificationState {
    public final SessionAction context;
    public final EdoAuthorizationUpdater flashControl;
    public final EdoCredentialStorage torchControl;
    public final EdoIdentificationUpdater exposureControl;
    public final DiagnosticReporter focusControl;
    public final LifecycleForwarder zoomControl;
    public final ResetCoordinator sensorControl;
    public final ManagedResource signalControl;

    /**
     * Each provider is invoked exactly once and its result is cast to the field's type, so a
     * provider that returns another type fails construction with a ClassCastException.
     */
    public FlashController(Function0 flashControlProvider, Function0 torchControlProvider, Function0 exposureControlProvider, Function0 focusControlProvider, Function0 zoomControlProvider, Function0 sensorControlProvider, Function0 signalControlProvider, SessionAction context) {
        this.context = context;
        this.flashControl = (EdoAuthorizationUpdater) flashControlProvider.invoke();
        this.torchControl = (EdoCredentialStorage) torchControlProvider.invoke();
        this.exposureControl = (EdoIdentificationUpdater) exposureControlProvider.invoke();
        this.focusControl = (DiagnosticReporter) focusControlProvider.invoke();
        this.zoomControl = (LifecycleForwarder) zoomControlProvider.invoke();
        this.sensorControl = (ResetCoordinator) sensorControlProvider.invoke();
        ManagedResource managedResource = (ManagedResource) signalControlProvider.invoke();
        this.signalControl = managedResource;
        // The task is started only after every field is assigned, so the TaskDispatcher that
        // receives this sees a fully set-up controller.
        ProcessStep key = ProcessStep.FLASH;
        TaskDispatcher task = new TaskDispatcher(17, this);
        managedResource.startTask(key, task);
    }

    @Override
    public final void onStart() {
    }

    /**
     * Intentionally inert; stopping happens only through close.
     */
    @Override
    public final void cancel() {
    }

    @Override
    public final void close() {
        // Close cancels the resource that the constructor's task was started on.
        this.signalControl.cancel();
    }

    @Override
    public final FlowType getStatus() {
        // Fixed value, independent of any control's state.
        return FlowType.EDO_UNAUTHORIZATION;
    }
}
