/*
 * Gathers the information for one workflow request and reports it once it is ready, in one of
 * three flavours set by the constructor used. The flavour decides which enum's READY value marks
 * readiness and which listener, callback and step types are expected. A step handler fills the
 * code, label, completion flag and loaded workflow list, then calls finish or completeIfReady.
 * finish moves the session to READY and tells the listener what was found. completeIfReady, once
 * READY, either hands the list to the pending callback or tells the listener it finished without
 * one, and clears the gathered data either way.
 */
package app.tls.certificate;

import kotlin.jvm.functions.Function1;

import Ya.i;

import app.step.AvailabilityStep;
import app.step.SupportStep;

import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;

import app.callbacks2.ArgFactory;
import app.callbacks2.ComponentProvider;
import app.callbacks2.DispatchLambda;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryA;

import app.request3.DiagnosticReporter;
import app.request3.ResetCoordinator;

import app.util.ResourceUtils;

import request.Callback;

import app.issuing.LoadState;
import app.issuing.WorkflowCallback;

import app.callback2.ActionAdapter;

import app.task2.EventHandler;
import app.task2.TaskState;

import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;

public final class SubprocessSession implements AutoCloseable {

    /**
     * The constructors differ only in factory types and the variant they set. DispatchLambda with
     * ReflectiveMapper1 gives 0, ComponentProvider with IntComponentFactory gives 1, and
     * ThunkFactoryA with ArgFactory gives 2.
     */
    public SubprocessSession(final int requestId,
                      final DispatchLambda callbacks1,
                      final DispatchLambda callbacks2,
                      final ReflectiveMapper1 callbacks3,
                      final ReflectiveMapper1 callbacks4) {
        // Variant 0 uses SubprocessPhase, Callback, SubprocessCallback and app.step
        // types.
        this.variant = 0;
        this.requestId = requestId;
        // The first two factories take no argument; the channel factories are given the request
        // id.
        this.context = (DiagnosticReporter)callbacks1.invoke();
        this.scheduler = (ResetCoordinator)callbacks2.invoke();
        this.inputChannel = (ChainLoader)callbacks3.invoke(requestId);
        this.outputChannel = (FullWorkflowRunner)callbacks4.invoke(requestId);
    }

    public SubprocessSession(final int requestId,
                      final ThunkFactoryA callbacks1,
                      final ThunkFactoryA callbacks2,
                      final ArgFactory callbacks3,
                      final ArgFactory callbacks4) {
        this.variant = 2;
        this.requestId = requestId;
        this.context = (DiagnosticReporter)callbacks1.invoke();
        this.scheduler = (ResetCoordinator)callbacks2.invoke();
        this.inputChannel = (ChainLoader)callbacks3.invoke(requestId);
        this.outputChannel = (FullWorkflowRunner)callbacks4.invoke(requestId);
    }

    public SubprocessSession(final int requestId,
                      final ComponentProvider callbacks1,
                      final ComponentProvider callbacks2,
                      final IntComponentFactory callbacks3,
                      final IntComponentFactory callbacks4) {
        this.variant = 1;
        this.requestId = requestId;
        this.context = (DiagnosticReporter)callbacks1.get();
        this.scheduler = (ResetCoordinator)callbacks2.get();
        this.inputChannel = (ChainLoader)callbacks3.create(requestId);
        this.outputChannel = (FullWorkflowRunner)callbacks4.create(requestId);
    }

    /**
     * The current phase, null when idle. Only the READY value of the variant's own enum lets
     * completeIfReady act.
     */
    public Enum state;
    // Actual callback only during initial information gathering.
    public i pendingCallback;
    /**
     * Set from the task information's following link. When a callback is pending, it becomes the
     * description unchanged.
     */
    public String label;
    /**
     * The loaded union's handle, or null when there was none; it is also passed to the scheduler's
     * applyResultCode.
     */
    public Integer code;
    /**
     * The workflow list loaded by the input channel. completeIfReady passes a new empty
     * WorkflowsWithWizard when it is null.
     */
    public WorkflowsWithWizard result;
    /**
     * True only when the loaded workflow's state was COMPLETE.
     */
    public boolean complete;

    // Selects which phase enum, listener and step types this session works with.
    public final int variant;
    public final DiagnosticReporter context;
    public final ResetCoordinator scheduler;
    public final ChainLoader inputChannel;
    public final FullWorkflowRunner outputChannel;
    /**
     * Used to pick this request's entry out of the loaded workflow list.
     */
    public final int requestId;

    /**
     * Must be the type this variant casts to (SubprocessCallback for 0, WorkflowCallback for 1,
     * EventHandler otherwise), or the casts in finish and completeIfReady fail.
     */
    public Function1 listener;

    /**
     * Does nothing unless the phase is READY. The phase is cleared first, so a second call, or one
     * made from inside the callback, does nothing.
     */
    public final void completeIfReady() {
        switch (this.variant) {
            case 0: {
                final Object stateA = this.state;
                if (stateA == SubprocessPhase.READY) {
                    this.state = null;
                    final Callback pendingCallbackA = (Callback)this.pendingCallback;
                    if (pendingCallbackA != null) {
                        // Fields are cleared before the callback runs, so a callback that starts a
                        // new round finds the session empty. If no list was loaded, the callback
                        // gets an empty new WorkflowsWithWizard.
                        WorkflowsWithWizard chain = this.result;
                        if (chain == null) {
                            chain = new WorkflowsWithWizard();
                        }
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        pendingCallbackA.invoke(chain);
                    }
                    else {
                        // With no pending callback the collected data is dropped, and the listener
                        // hears that the session is not available.
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        final SubprocessCallback listenerA = (SubprocessCallback) this.listener;
                        if (listenerA != null) {
                            listenerA.h(new AvailabilityStep(false));
                        }
                    }
                }
                return;
            }
            case 1: {
                final Object stateB = this.state;
                // Same sequence as variant 0, using LoadState and the authstate types.
                if (stateB == LoadState.READY) {
                    this.state = null;
                    final ActionAdapter pendingCallbackB = (ActionAdapter)this.pendingCallback;
                    if (pendingCallbackB != null) {
                        WorkflowsWithWizard chain = this.result;
                        if (chain == null) {
                            chain = new WorkflowsWithWizard();
                        }
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        pendingCallbackB.invoke(chain);
                    }
                    else {
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        final WorkflowCallback listenerB = (WorkflowCallback) this.listener;
                        if (listenerB != null) {
                            listenerB.h(new authstate.Finished(false));
                        }
                    }
                }
                return;
            }
            default: {
                final Object stateC = this.state;
                // Same sequence as variant 0, using TaskState and the state types.
                if (stateC == TaskState.READY) {
                    this.state = null;
                    final DispatchingLambda pendingCallbackC = (DispatchingLambda)this.pendingCallback;
                    if (pendingCallbackC != null) {
                        WorkflowsWithWizard chain = this.result;
                        if (chain == null) {
                            chain = new WorkflowsWithWizard();
                        }
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        pendingCallbackC.invoke(chain);
                    }
                    else {
                        this.pendingCallback = null;
                        this.label = null;
                        this.code = null;
                        this.result = null;
                        this.complete = false;
                        final EventHandler listenerC = (EventHandler) this.listener;
                        if (listenerC != null) {
                            listenerC.h(new state.Finished(false));
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Marks the session READY without delivering the list; handing it to a pending callback is
     * left to a later completeIfReady call.
     */
    public final void finish(final WorkflowWithUnion union) {
        switch (this.variant) {
            case 0: {
                this.state = SubprocessPhase.READY;
                final Object pendingCallbackA = this.pendingCallback;
                String description;
                // With a pending callback the label is used as it is. Otherwise the description is
                // built from the union if one was found, or else from the code and label; for
                // example, union null and code 3 leads to buildGroupRequest(context, 3, label).
                if (pendingCallbackA != null) {
                    description = this.label;
                }
                else if (union != null) {
                    description = ResourceUtils.buildWorkflowRequest(this.context, union, this.label, 2);
                }
                else {
                    description = ResourceUtils.buildGroupRequest(this.context, this.code, this.label);
                }
                final SubprocessCallback listenerA = (SubprocessCallback) this.listener;
                if (listenerA != null) {
                    // The listener gets a SupportStep carrying the completion flag and that
                    // description; the listener the controller installs emits it.
                    listenerA.h(new SupportStep(this.complete, description));
                }
                return;
            }
            case 1: {
                this.state = LoadState.READY;
                final Object pendingCallbackB = this.pendingCallback;
                String description;
                if (pendingCallbackB != null) {
                    description = this.label;
                }
                else if (union != null) {
                    description = ResourceUtils.buildWorkflowRequest(this.context, union, this.label, 2);
                }
                else {
                    description = ResourceUtils.buildGroupRequest(this.context, this.code, this.label);
                }
                final WorkflowCallback listenerB = (WorkflowCallback) this.listener;
                if (listenerB != null) {
                    listenerB.h(new authstate.Ready(this.complete, description));
                }
                return;
            }
            default: {
                this.state = TaskState.READY;
                final Object pendingCallbackC = this.pendingCallback;
                String description;
                if (pendingCallbackC != null) {
                    description = this.label;
                }
                else if (union != null) {
                    description = ResourceUtils.buildWorkflowRequest(this.context, union, this.label, 2);
                }
                else {
                    description = ResourceUtils.buildGroupRequest(this.context, this.code, this.label);
                }
                final EventHandler listenerC = (EventHandler) this.listener;
                if (listenerC != null) {
                    listenerC.h(new state.Ready(this.complete, description));
                }
                return;
            }
        }
    }

    /**
     * Closes the input channel, then the output channel; the gathered fields are left as they are.
     */
    @Override
    public final void close() {
        this.inputChannel.close();
        this.outputChannel.close();
    }
}
