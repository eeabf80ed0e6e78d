/*
 * Static helpers used across screens: mapping throwables to AppError, clearing stored EDO
 * credentials, routing errors to an AuthFlowPresenter, building crypto task objects from
 * InfrastructureManagers fields, and measuring views. The workflow helpers prune, fetch or create,
 * and save rows in the workflows and workflows_bag tables through
 * MapValueExtractorsKt.performTransaction on the repository's Room database. They keep a Workflow
 * and its WorkflowBag together as a WorkflowWithBag. The class holds no state.
 */
package app.util5;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.SoundMode;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.data.DataCollectingError;
import app.data.HashCalculatingError;
import app.data.RandGeneratorError;
import app.error2.AppError;
import app.error2.EmptyResult;
import app.error2.HashCalculatingFailure;
import app.error2.RandGeneratorFailure;
import app.file.upload.TaskHandler;
import app.installer.MultiTypeHolder;
import app.preview2.PreviewSource;
import app.request3.EdoCredentialStorage;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.ResourcePair;
import crypto.CryptoJob;
import crypto.FileCryptoTask;
import java.util.ArrayList;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import app.workflow4.IntArrayStatement;
import app.workflow4.Workflow;
import app.workflow4.WorkflowBag;
import app.workflow4.WorkflowByHandleQuery;
import app.workflow4.WorkflowRepository;
import app.workflow4.WorkflowWithBag;
import app.workflow4.WorkflowWriteTask;
import registration.WorkflowDatabaseTask;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewDataUtils {

    /**
     * Checks the types in order, so an AppError is returned as it is. DataCollectingError and any
     * unrecognized throwable both map to EmptyResult.INSTANCE.
     */
    public static final AppError toErrorType(Throwable throwable) {
        AppError result;
        if (throwable instanceof AppError) {
            result = (AppError) throwable;
        } else if (throwable instanceof DataCollectingError) {
            result = EmptyResult.INSTANCE;
        } else if (throwable instanceof HashCalculatingError) {
            result = HashCalculatingFailure.INSTANCE;
        } else if (throwable instanceof RandGeneratorError) {
            result = RandGeneratorFailure.INSTANCE;
        } else {
            result = EmptyResult.INSTANCE;
        }
        return result;
    }

    /**
     * Launches the delayed action on the lifecycle's coroutine scope and stores the job in
     * previewSource.target.
     */
    public static final PreviewSource launchLifecycleJob(androidx.lifecycle.Lifecycle owner, long delayMillis, request.Action action) {
        return UiExtensionsKt.launchLifecycleJob(owner, delayMillis, action);
    }

    public static final void clearCredentials(EdoCredentialStorage edoCredentialStorage) {
        Intrinsics.checkNotNullParameter(edoCredentialStorage, "<this>");
        // The login flag is cleared first. Then null is stored under both credential keys, and
        // finally the auth token is cleared.
        edoCredentialStorage.lifecycleManager.setLoggedIn(false);
        // The cast throws ClassCastException if the credential manager's resource is not a
        // MultiTypeHolder, which stops the method after the login flag has been cleared.
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder) edoCredentialStorage.edoCredentialManager.resource;
        multiTypeHolder.encryptAndStore("EDO_LOGIN", null);
        multiTypeHolder.encryptAndStore("EDO_PASSWORD", null);
        edoCredentialStorage.setEdoAuthToken(null);
    }

    public static final void deleteWorkflows(WorkflowRepository workflowRepository, ArrayList exceptHandles) {
        Intrinsics.checkNotNullParameter(workflowRepository, "<this>");
        // A non-null list keeps the listed workflows: it deletes other rows from workflows and
        // then other bag rows from workflows_bag, as two separate performTransaction calls. A null
        // list runs TaskHandler(10) and then TaskHandler(8) instead.
        if (exceptHandles != null) {
            int[] exceptWorkflowHandles1 = Ja.l_2.L(exceptHandles);
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM workflows WHERE handle NOT IN (");
            ColorInsetUtilsKt.appendPlaceholders(sb, exceptWorkflowHandles1.length);
            sb.append(")");
            String sql = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
            IntArrayStatement intArrayStatement = new IntArrayStatement(sql, exceptWorkflowHandles1, 3);
            room.RoomDatabase database = workflowRepository.database;
            MapValueExtractorsKt.performTransaction(database, false, true, intArrayStatement);
            // A fresh int array is built from the same list for the bag statement, and it sizes
            // that statement's placeholders.
            int[] exceptWorkflowHandles2 = Ja.l_2.L(exceptHandles);
            StringBuilder bagSb = new StringBuilder();
            bagSb.append("DELETE FROM workflows_bag WHERE workflow_handle NOT IN (");
            ColorInsetUtilsKt.appendPlaceholders(bagSb, exceptWorkflowHandles2.length);
            bagSb.append(")");
            String bagSql = bagSb.toString();
            Intrinsics.checkNotNullExpressionValue(bagSql, "toString(...)");
            MapValueExtractorsKt.performTransaction(database, false, true, new IntArrayStatement(bagSql, exceptWorkflowHandles2, 2));
            return;
        }
        TaskHandler taskHandler = new TaskHandler(10);
        room.RoomDatabase database = workflowRepository.database;
        MapValueExtractorsKt.performTransaction(database, false, true, taskHandler);
        MapValueExtractorsKt.performTransaction(database, false, true, new TaskHandler(8));
    }

    public static final boolean handleErrorWith(AuthFlowPresenter authFlowPresenter, Throwable throwable, SoundMode soundMode) {
        boolean result;
        Intrinsics.checkNotNullParameter(authFlowPresenter, "<this>");
        // A null throwable returns false without calling the presenter.
        if (throwable != null) {
            result = authFlowPresenter.handleError(throwable, soundMode);
        } else {
            result = false;
        }

        return result;
    }

    public static void handleErrorDefault(AuthFlowPresenter authFlowPresenter, Throwable throwable) {
        // Uses SoundMode.DEFAULT and discards whether the presenter handled the error.
        handleErrorWith(authFlowPresenter, throwable, SoundMode.DEFAULT);
    }

    public static boolean hasSource(MotionEvent motionEvent, int i) {
        // True only when every bit of i is set in the event's source. For example, i = 0x3 needs
        // both low bits, and i = 0 is always true.
        return (motionEvent.getSource() & i) == i;
    }

    public static final CryptoJob createRepository(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        LogWriter process = infrastructureManagers.report;
        ProcessingGateway gateway = infrastructureManagers.run;
        ResourceWrapper resource = infrastructureManagers.crypto;
        AuthFlowPresenter error = infrastructureManagers.error;
        return new CryptoJob(resource, error, process, gateway);
    }

    public static final FileCryptoTask createSyncRepository(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        ProcessingGateway fileIo = infrastructureManagers.fileInputOutput;
        ProcessingGateway gateway = infrastructureManagers.run;
        ResourceWrapper resource = infrastructureManagers.crypto;
        AuthFlowPresenter error = infrastructureManagers.error;
        ResourcePair provider = infrastructureManagers.file;
        // Unlike createRepository, this also wires the file ResourcePair and the separate
        // fileInputOutput gateway.
        return new FileCryptoTask(resource, error, provider, fileIo, gateway);
    }

    public static final float measureTextHeight(Context context, int i) {
        TextView textView = new TextView(context);
        textView.setTextAppearance(i);
        // Fixing the view at two lines makes the result the height of two lines in that text
        // appearance, whatever text the view holds.
        textView.setLines(2);
        // Mode 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural size. The height is
        // returned in pixels as a float.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return textView.getMeasuredHeight();
    }

    public static final WorkflowWithBag getOrCreateRecord(WorkflowRepository workflowRepository, int i) {
        Intrinsics.checkNotNullParameter(workflowRepository, "<this>");
        WorkflowByHandleQuery query = new WorkflowByHandleQuery(i, 1, workflowRepository);
        room.RoomDatabase database = workflowRepository.database;
        WorkflowWithBag workflowWithBag = (WorkflowWithBag) MapValueExtractorsKt.performTransaction(database, true, true, query);
        // When no row exists, a default Workflow and an empty WorkflowBag for handle i are written
        // together. The in-memory pair is returned instead of being read back.
        if (workflowWithBag == null) {
            Workflow workflow = new Workflow(i, WorkflowType.BLANK, SignerRole.NATURAL_ENTITY, null, WorkflowState.START, null, null, CertificateStatus.DRAFT, null, Qualification.UNQUALIFIED, null, null);
            WorkflowBag workflowBag = new WorkflowBag(i, null, null, null, null, null, null, null, null);
            workflowWithBag = new WorkflowWithBag(workflow, workflowBag);
            MapValueExtractorsKt.performTransaction(database, false, true, new WorkflowWriteTask(workflowRepository, workflow, workflowBag, 1));
        }

        return workflowWithBag;
    }

    public static final void saveRecord(WorkflowRepository workflowRepository, WorkflowWithBag workflowWithBag) {
        Intrinsics.checkNotNullParameter(workflowRepository, "<this>");
        Workflow workflow = workflowWithBag.workflow;
        WorkflowBag workflowBag = workflowWithBag.bag;
        WorkflowWriteTask workflowWriteTask = new WorkflowWriteTask(workflowRepository, workflow, workflowBag, 0);
        room.RoomDatabase database = workflowRepository.database;
        // The workflow and its bag are written first. Then WorkflowDatabaseTask runs with the
        // workflow's time and handle, and its int result is unboxed and discarded.
        MapValueExtractorsKt.performTransaction(database, false, true, workflowWriteTask);
        ((Number) MapValueExtractorsKt.performTransaction(database, false, true, new WorkflowDatabaseTask(workflow.time, workflow.handle, 20))).intValue();
    }
}
