/*
 * Presents one workflow query as a wizard step and keeps it in sync through a listener. The
 * constructor obtains the RemoteQuery from the callback with the given int and seeds the stage
 * from the workflow state. It then installs a handler aimed at updateEntity as the query's config
 * and fires it with every DocumentField. The getters read the current workflow on each call and
 * return null when it is absent. bind hands this presenter to a card binder, and close closes the
 * query.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.StickerWithTitle;
import app.form2.ActionTask;
import app.model.RemoteQuery;
import app.organization.DocumentField;
import app.ui.util.StatusUiUtils;
import app.util.ResourceUtils;
import app.util5.ImageCertUtil;
import app.util5.ViewUtils;
import entity.WorkflowEntity;
import forms.model.ScreenType;
import forms.model.WorkflowPresentation;
import android.app.CertificateFields;
import android.app.DatedState;
import android.app.Document;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import request.Callback;
import request.CardBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class WizardStepPresenter implements WorkflowPresentation, AutoCloseable {
    public final RemoteQuery entity;
    public WorkflowState stage;
    public CardBinder presenter;
    public ActionTask updates;

    public WizardStepPresenter(int i, Callback callback) {
        this.entity = (RemoteQuery) callback.invoke(i);
        WorkflowEntity workflow = this.entity.dataSource;
        WorkflowState state;
        // With no workflow, or a workflow without a state, the stage starts at START.
        if (workflow != null && (state = workflow.state) != null) {
            this.stage = state;
        } else {
            this.stage = WorkflowState.START;
        }
        ActionAdapter handler = new ActionAdapter(1, this, WizardStepPresenter.class, "updateEntity", "updateEntity(Ljava/util/EnumSet;)V", 0, 1);
        this.entity.config = handler;
        EnumSet set = EnumSet.allOf(DocumentField.class);
        Intrinsics.checkNotNullExpressionValue(set, "allOf(...)");
        handler.invoke(set);
    }

    @Override
    public final void close() throws Exception {
        AutoCloseable entity = this.entity;
        if (entity instanceof AutoCloseable) {
            entity.close();
            return;
        }
        if (!(entity instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }

        ExecutorService pool = (ExecutorService) entity;
        // The shared common pool is left running.
        if (pool == ForkJoinPool.commonPool()) {
            return;
        }

        boolean terminated = pool.isTerminated();
        if (terminated) {
            return;
        }

        pool.shutdown();
        boolean bInterrupted = false;
        // Waits in one-day rounds. The first interrupt switches to shutdownNow and is remembered,
        // so the thread's interrupt flag can be restored after the loop.
        while (!terminated) {
            try {
                terminated = pool.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!bInterrupted) {
                    pool.shutdownNow();
                    bInterrupted = true;
                }
            }
        }
        if (bInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final RemoteQuery getEntity() {
        return this.entity;
    }

    public final String getType() {
        WorkflowEntity workflow = this.entity.dataSource;
        if (workflow == null) {
            return null;
        }
        WorkflowType type = workflow.type;
        // A workflow without a type is rejected here with an exception.
        Intrinsics.checkNotNullParameter(type, "type");
        return ResourceUtils.getStageDescription(type);
    }

    public final ArrayList getRoles() {
        WorkflowEntity workflow = this.entity.dataSource;
        if (workflow == null) return null;

        WorkflowState state = workflow.state;
        WorkflowEntity signedEntity = null;
        // A failed workflow yields no certificate sections. getItems applies the same check.
        if (!ViewUtils.isFailedState(state)) {
            signedEntity = workflow;
        }
        if (signedEntity == null) return null;

        CertificateFields certificate = signedEntity.certificate;
        if (certificate == null) return null;

        SignerRole role = workflow.role;
        Intrinsics.checkNotNullParameter(role, "role");
        // Sections come from the certificate together with the workflow's signer role.
        return ImageCertUtil.buildCertificateSections(certificate, role);
    }

    public final ArrayList getItems() {
        WorkflowEntity workflow = this.entity.dataSource;
        if (workflow == null) return null;

        WorkflowState state = workflow.state;
        WorkflowEntity signedEntity = null;
        if (!ViewUtils.isFailedState(state)) {
            signedEntity = workflow;
        }
        if (signedEntity == null) return null;

        ArrayList items = this.entity.items;
        if (items == null) return null;

        // Presized to the source list. Each document is converted in order, so result positions
        // match the query's items.
        ArrayList result = new ArrayList(items.size());
        for (Object item : items) {
            result.add(StatusUiUtils.toRangeModel((Document) item));
        }
        return result;
    }

    public final StickerWithTitle getDisplay() {
        WorkflowEntity workflow = this.entity.dataSource;
        if (workflow == null) return null;
        // Unlike getRoles and getItems, there is no failed-state check here, so a failed workflow
        // still gets a status model.
        return ViewUtils.toStatusModel(workflow, false);
    }

    public final DatedState getPeriod() {
        WorkflowEntity workflow = this.entity.dataSource;
        WorkflowState state;
        // START stands in when the workflow or its state is missing. The time is the workflow's
        // update time, or null when there is no workflow.
        if (workflow == null || (state = workflow.state) == null) {
            state = WorkflowState.START;
        }
        Long time = workflow != null ? workflow.updateTime : null;
        return new DatedState(state, time);
    }

    public final void bind(CardBinder binder) {
        // Kept so that later entity changes are registered with the same binder.
        this.presenter = binder;
        EnumSet set = EnumSet.allOf(ScreenType.class);
        Intrinsics.checkNotNullExpressionValue(set, "allOf(...)");
        // The binder receives this presenter together with the full set of screen types.
        binder.invoke(this, set);
    }
}
