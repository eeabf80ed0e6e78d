/*
 * Adapts callbacks from the signing parts into calls on one SubprocessWorkflow, with the
 * adaptation chosen by kind. Kinds 0 to 2 turn a substep event, a substep result or a signing
 * substep into a SubstepEvent and emit it. Kind 3 turns a session update into a DatedState, and
 * kind 4 passes a DatedState on to handleState. Any kind above 4 hands a WorkflowsWithWizard to
 * the workflow's finishCallback.
 */
package esign.session;

import app.caption.ActionTask;

import app.chain.CertificateRequestProcess;

import app.util5.MapValueExtractorsKt;

import app.workflow2.RunController;

import esign.substep.SubstepEvent;

import esign.substep.SubstepResult;

import esign.substep.SubstepWrapper;

import signing.SigningSubstep;

import esign.substep.SigningSubstepEvent;

import android.app.DatedState;

import android.app.WorkflowFullInfo;

import android.app.WorkflowState;

import android.app.WorkflowWithFullInfo;

import android.app.WorkflowsWithWizard;

/**
 * Обработчик-адаптер
 *
 * @param kind Тип обработчика
 * @param target Рабочий процесс, получающий события
 */
public final class Forwarder implements request.Callback {

    public final int kind;

    public final SubprocessWorkflow target;

    public Forwarder(SubprocessWorkflow target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object updatePayload) {
        switch (this.kind) {
            case 0: {
                SubstepEvent it = (SubstepEvent) updatePayload;
                this.target.emit(it);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SubstepResult it = (SubstepResult) updatePayload;
                SubstepWrapper wrapped = new SubstepWrapper(it);
                this.target.emit(wrapped);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                SigningSubstep step = (SigningSubstep) updatePayload;
                SigningSubstepEvent event = new SigningSubstepEvent(step);
                this.target.emit(event);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Ia.j_2 it = (Ia.j_2) updatePayload;
                WorkflowFullInfo fullInfo = ((WorkflowWithFullInfo) it.j).fullInfo;
                WorkflowState state = fullInfo.state;
                DatedState event = new DatedState(state, fullInfo.updateTime);
                boolean terminal = MapValueExtractorsKt.isTerminalState(state);
                SubprocessWorkflow target = this.target;
                // For a non-terminal state, the timer is started with a kind 4 forwarder, whose
                // DatedState values go to handleState, and the current state is handled at once.
                // For a terminal state, nothing is handled here; the event is given to the loader
                // inside an ActionTask instead.
                if (!terminal) {
                    CertificateRequestProcess timer = target.timer;
                    boolean force = timer.started;
                    timer.start(new Forwarder(target, 4));
                    target.handleState(event);
                } else {
                    RunController loader = target.loader;
                    boolean replace = loader.requested;

                    loader.setCallback(new ActionTask(target, 30, event));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                DatedState it = (DatedState) updatePayload;
                this.target.handleState(it);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                WorkflowsWithWizard result = (WorkflowsWithWizard) updatePayload;
                this.target.finishCallback.invoke(result);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
