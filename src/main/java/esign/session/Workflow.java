/*
 * Collects the results of one workflow's requests and turns them into a report and a final answer
 * for a signing sub-step. ChainHandler fills code, message, success and result. finish then builds
 * the report text and moves the phase to READY. When the phase is READY, tryComplete clears all
 * fields and hands the result to the pending action, or reports completion through callback. The
 * kind chosen by the constructor fixes which phase values, action type and event types are used.
 */
package esign.session;

import app.callbacks2.ContextFunction;

import app.callbacks2.ContextSupplier;

import app.callbacks2.ReflectiveFactory2;

import app.callbacks2.ReflectiveMapper1;

import app.callback2.ActionAdapter;

import app.chain.ChainLoader;

import app.chain.FullWorkflowRunner;

import app.identification2.CustomerRow;

import app.callbacks.WorkflowEventHandler;

import app.callbacks.DocumentsInfoState;

import app.request3.DiagnosticReporter;

import app.request3.ResetCoordinator;

import app.guide.state.Finished;

import app.guide.state.Ready;

import app.util.ResourceUtils;

import app.workflow2.RunController;

import esign.substep.SubstepCompletion;

import esign.substep.SubstepReport;

import android.app.WorkflowWithUnion;

import android.app.WorkflowsWithWizard;
import kotlin.jvm.functions.Function1;

/**
 * Загрузка сведений о рабочем процессе и подготовка результата.
 * Поле kind выбирает набор типов фаз и событий.
 */
public final class Workflow implements AutoCloseable {

    /**
     * Вариант обработчика: 0 или 1
     */
    public final int kind;

    /**
     * Идентификатор рабочего процесса
     */
    public final int subId;

    /**
     * Passed to ResourceUtils when the report text is built.
     */
    public final DiagnosticReporter logger;

    /**
     * Receives each result code, possibly null, from ChainHandler.
     */
    public final ResetCoordinator store;

    public final ChainLoader requests;

    public final RunController loader;

    public final FullWorkflowRunner sessions;

    /**
     * Фаза цикла ожидания
     */
    public Enum phase;

    /**
     * Обработчик событий
     */
    public Function1 callback;

    /**
     * Отложенное действие, получающее результат
     */
    public Function1 pending;

    /**
     * Код присвоенного результата
     */
    public Integer code;

    /**
     * FollowingLink присвоенного результата
     */
    public String message;

    /**
     * Параметры извеcтных процессов
     */
    public WorkflowsWithWizard result;

    /**
     * Признак завершенности процесса
     */
    public boolean success;

    /**
     * This constructor sets kind 1, so tryComplete and finish use DocumentsInfoState,
     * CustomerRow and WorkflowEventHandler.
     */
    public Workflow(int subId, ContextSupplier logger, ContextSupplier store, ContextFunction requests, ContextFunction loader, ContextFunction sessions) {
        this.kind = 1;
        this.subId = subId;
        // The logger and store come from suppliers, and the three loaders come from functions of
        // subId, so each Workflow gets components for its own id.
        this.logger = (DiagnosticReporter) logger.invoke();
        this.store = (ResetCoordinator) store.invoke();
        this.requests = (ChainLoader) requests.invoke(subId);
        this.loader = (RunController) loader.invoke(subId);
        this.sessions = (FullWorkflowRunner) sessions.invoke(subId);
    }

    /**
     * Used by SubprocessWorkflow; it sets kind 0, so tryComplete and finish use StepState,
     * ActionAdapter, Forwarder and substep events.
     */
    public Workflow(int subId, ReflectiveFactory2 logger, ReflectiveFactory2 store, ReflectiveMapper1 requests, ReflectiveMapper1 loader, ReflectiveMapper1 sessions) {
        this.kind = 0;
        this.subId = subId;
        this.logger = (DiagnosticReporter) logger.invoke();
        this.store = (ResetCoordinator) store.invoke();
        this.requests = (ChainLoader) requests.invoke(Integer.valueOf(subId));
        this.loader = (RunController) loader.invoke(Integer.valueOf(subId));
        this.sessions = (FullWorkflowRunner) sessions.invoke(Integer.valueOf(subId));
    }

    /**
     * Освободить ресурсы
     */
    @Override
    public final void close() {
        // Closes only the three components obtained from the factories; the callback and the
        // pending action are left alone.
        this.requests.close();
        this.loader.close();
        this.sessions.close();
    }

    /**
     * Отправить ответ, если приняты все данные
     */
    public final void tryComplete() {
        switch (kind) {
            case 0:
                // Acts only in READY, which finish or ChainHandler set; in any other phase,
                // including null, the call does nothing, so a second tryComplete after delivery is
                // ignored.
                if (this.phase == StepState.READY) {
                    this.phase = null;
                    // Pending is cast by kind, ActionAdapter for kind 0 and CustomerRow
                    // otherwise; a value of the other type throws ClassCastException.
                    ActionAdapter action = (ActionAdapter) this.pending;
                    if (action != null) {
                        WorkflowsWithWizard current = this.result;
                        // A missing result is replaced by a new WorkflowsWithWizard, so the action
                        // always receives a non-null value.
                        if (current == null) {
                            current = new WorkflowsWithWizard();
                        }

                        WorkflowsWithWizard result = current;
                        // All fields are cleared before the action runs, so the action sees a
                        // fresh Workflow, and anything it starts is not wiped afterwards.
                        this.pending = null;
                        this.message = null;
                        this.code = null;
                        this.result = null;
                        this.success = false;
                        action.invoke(result);
                    } else {
                        this.pending = null;
                        this.message = null;
                        this.code = null;
                        this.result = null;
                        this.success = false;
                        // Without a pending action, the cycle ends instead with
                        // SubstepCompletion(false) sent through the callback.
                        Forwarder forwarder = (Forwarder) this.callback;
                        if (forwarder != null) {
                            forwarder.h(new SubstepCompletion(false));
                        }
                    }
                }
                return;
            default:
                // Same steps as kind 0, using DocumentsInfoState, CustomerRow and
                // Finished.
                if (this.phase == DocumentsInfoState.READY) {
                    this.phase = null;
                    CustomerRow action = (CustomerRow) this.pending;
                    if (action != null) {
                        WorkflowsWithWizard current = this.result;
                        if (current == null) {
                            current = new WorkflowsWithWizard();
                        }

                        WorkflowsWithWizard result = current;
                        this.pending = null;
                        this.message = null;
                        this.code = null;
                        this.result = null;
                        this.success = false;
                        action.invoke(result);
                    } else {
                        this.pending = null;
                        this.message = null;
                        this.code = null;
                        this.result = null;
                        this.success = false;
                        WorkflowEventHandler forwarder = (WorkflowEventHandler) this.callback;
                        if (forwarder != null) {
                            forwarder.invoke(new Finished(false));
                        }
                    }
                }
                return;
        }
    }

    /**
     * Подготовить ответ
     *
     * @param item Параметры активного процесса
     */
    public final void finish(WorkflowWithUnion item) {
        switch (kind) {
            case 0: {
                // READY is set before the report goes out, so a tryComplete made in reply to it
                // proceeds.
                this.phase = StepState.READY;
                String text;
                // Text choice: with a pending action the following link is used as is. Otherwise a
                // matching workflow item leads to buildWorkflowRequest, and with no item
                // buildGroupRequest uses the code. For example, pending null, item null and code 3
                // give buildGroupRequest(logger, 3, message).
                if ((ActionAdapter) this.pending != null) {
                    text = this.message;
                } else if (item != null) {
                    text = ResourceUtils.buildWorkflowRequest(this.logger, item, this.message, 2);
                } else {
                    text = ResourceUtils.buildGroupRequest(this.logger, this.code, this.message);
                }

                Forwarder forwarder = (Forwarder) this.callback;
                if (forwarder != null) {
                    // The report carries the success flag that ChainHandler set from the COMPLETE
                    // check.
                    forwarder.h(new SubstepReport(this.success, text));
                }
                return;
            }
            default: {
                // Same choice as kind 0, reported through WorkflowEventHandler as a Ready.
                this.phase = DocumentsInfoState.READY;
                String text;
                if ((CustomerRow) this.pending != null) {
                    text = this.message;
                } else if (item != null) {
                    text = ResourceUtils.buildWorkflowRequest(this.logger, item, this.message, 2);
                } else {
                    text = ResourceUtils.buildGroupRequest(this.logger, this.code, this.message);
                }

                WorkflowEventHandler forwarder = (WorkflowEventHandler) this.callback;
                if (forwarder != null) {
                    forwarder.invoke(new Ready(this.success, text));
                }
                return;
            }
        }
    }

}
