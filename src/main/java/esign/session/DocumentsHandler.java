/*
 * Callback for the decline-signing AuthFlowPresenter, with behaviour chosen by kind. Kinds 0 and 1
 * accept a DatedState, mark the presenter view COMPLETE and hand the state to the presenter's
 * pending FunctionRef. Any other kind accepts the fetched documents, logs that the user must
 * confirm declining, switches the view to VIEW_DOCUMENTS and passes the documents to the
 * presenter's Forwarder, converted to range models inside a DocumentsViewed.
 */
package esign.session;

import app.auth.flow.AuthFlowPresenter;

import app.auth.flow.FunctionRef;

import app.request3.DiagnosticReporter;

import app.ui.util.StatusUiUtils;

import esign.substep.DocumentsViewed;

import android.app.DatedState;

import android.app.DocumentWithSigningInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Обработчик-адаптер
 *
 * @param kind Тип обработчика
 * @param workflow Шаг отказа от подписания
 */
public final class DocumentsHandler implements request.Callback {

    public final int kind;

    public final AuthFlowPresenter workflow;

    public DocumentsHandler(AuthFlowPresenter workflow, int kind) {
        this.kind = kind;
        this.workflow = workflow;
    }

    @Override
    public final Object invoke(Object loadResult) {
        switch (this.kind) {
            case 0:
            case 1: {
                DatedState datedState = (DatedState) loadResult;
                AuthFlowPresenter presenter = this.workflow;
                Enum previous = (Enum) presenter.view;
                // The view is set before the state is passed on, so anything reacting to it
                // already sees COMPLETE.
                presenter.view = WorkflowStep.COMPLETE;
                FunctionRef ref = (FunctionRef) presenter.pending;
                if (ref != null) {
                    ref.h(datedState);
                }

                return kotlin.Unit.INSTANCE;
            }
            default: {
                List documents = (List) loadResult;
                AuthFlowPresenter presenter = this.workflow;
                Enum previous = (Enum) presenter.view;
                ((DiagnosticReporter) presenter.resource).logInfo("Подписание: ожидание подтверждения пользователем отказа от подписания");
                presenter.view = WorkflowStep.VIEW_DOCUMENTS;
                // Capacity is the document count when the result is a Collection and 10 otherwise;
                // three documents give three models in the same order.
                ArrayList models = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(documents, 10));
                Iterator iterator = documents.iterator();

                while (iterator.hasNext()) {
                    DocumentWithSigningInfo it = (DocumentWithSigningInfo) iterator.next();
                    models.add(StatusUiUtils.toRangeModel(it.document));
                }

                DocumentsViewed viewed = new DocumentsViewed(models);
                Forwarder forwarder = (Forwarder) presenter.state;
                if (forwarder != null) {
                    forwarder.h(viewed);
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
