/*
 * Routes results from the recovery sub-flows back into RecoveryController, and the fixed kind
 * chosen at construction picks the reaction. Kinds 0 to 3 publish an AuthEvent; kind 0 first wraps
 * AuthenticationData in Authentication. Kind 4 turns a client status into handleStatus, or into
 * fail when it is null. Kinds 5 and 7 turn a boolean outcome into fail or a next step, and kind 6
 * publishes CertificateIssuing. The controller creates these handlers and installs them on its
 * client and sub-flows, so every result lands on the controller's shared state.
 */
package app.registration.callback;

import auth.state3.Authentication;

import auth.state3.AuthEvent;

import auth.state3.CertificateIssuing;

import auth.state3.NoneState;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

import app.document2.AuthenticationData;

import android.app.DatedState;

import app.auth.flow.AuthFlowPresenter;

import app.auth.flow.ContinuationTask;

import app.identification4.ChainIdentificationSession;

/**
 * Обработчики событий контроллера восстановления, выбираемые по kind
 */
public final class EventHandler implements Callback {
    /**
     * Values 0 to 6 have their own branches, and any other value takes the default boolean branch;
     * RecoveryAction creates kind 7 for it.
     */
    public final int kind;
    
    // Host class
    public final RecoveryController controller;

    
    public EventHandler(RecoveryController outer, int kind) {
        this.kind = kind;
        this.controller = outer;
    }

    @Override
    public final Object invoke( Object obj) {
        switch(this.kind){
            case 0:
                obj= ((AuthenticationData)(Object)obj);
                Intrinsics.checkNotNullParameter((String) "it", (Object) obj);
                this.controller.publishState((AuthEvent)new Authentication((AuthenticationData)obj));
                return Unit.INSTANCE;

            case 1:
                obj = ((AuthEvent)(Object)obj);
                Intrinsics.checkNotNullParameter((String) "it", (Object) obj);
                this.controller.publishState((AuthEvent)obj);
                return Unit.INSTANCE;

            case 2:
                obj = ((AuthEvent)(Object)obj);
                Intrinsics.checkNotNullParameter((String) "it", (Object) obj);
                this.controller.publishState((AuthEvent)obj);
                return Unit.INSTANCE;

            case 3:
                obj = ((AuthEvent)(Object)obj);
                Intrinsics.checkNotNullParameter((String) "it", (Object) obj);
                this.controller.publishState((AuthEvent)obj);
                return Unit.INSTANCE;
                
            // A null status counts as failure. A non-null one goes to handleStatus, which ignores
            // it if it equals the last status it handled.
            case 4:
                DatedState result = (DatedState)(Object)obj;
                if (result== null) {
                    controller.fail();
                } else {
                    controller.handleStatus(result);
                }
                return Unit.INSTANCE;

            case 5:
                // Outcome of the passport reader's certificate step, which handleStatus starts for
                // state ordinal 3. False fails the recovery; true cancels the client and resets
                // every sub-flow before the presenter step.
                if (!(Boolean)obj) {
                        this.controller.fail();
                } else {
                        this.controller.client.cancel();
                        this.controller.resetAll();
                        RecoveryAction action = new RecoveryAction(this.controller, 0);
                        AuthFlowPresenter presenter = this.controller.stateMachine;
                        presenter.getClass();
                        // The presenter is started only while its state is null, which resetAll
                        // has just set. Writing INFO marks it started, and the RecoveryAction of
                        // kind 0 handed to the session later passes TRUE to stepHandler.
                        if ((WorkflowStage)presenter.state == null) {
                            ChainIdentificationSession session = (ChainIdentificationSession)presenter.resource;
                            boolean active = session.active;
                            session.setCallback(new ContinuationTask(presenter, action, 28));
                            presenter.state = WorkflowStage.INFO;
                            // The controller's constructor sets pending to a kind 1 handler, so
                            // this publishes NoneState to the screen.
                            EventHandler pending = (EventHandler)presenter.pending;
                            if (pending != null) {
                             pending.invoke(NoneState.INSTANCE);
                            }
                        }
                    }
                return Unit.INSTANCE;

            // Result of the wrapper's external task, which handleStatus starts for ordinal 2; the
            // flag is published inside CertificateIssuing.
            case 6:
                boolean success = (Boolean)(Object)obj;
                AuthEvent result2 = (AuthEvent)new CertificateIssuing(success);
                this.controller.publishState((AuthEvent)result2);
                return Unit.INSTANCE;

            // Reached with kind 7, the requestData callback of the status flow. False fails the
            // recovery; true resumes the identification client.
            default:
                Boolean success2 = (Boolean)(Object)obj;
                if (!success2) {
                    controller.fail();
                }
                else {
                    controller.client.resume();
                }
                return Unit.INSTANCE;

           }
        }
}
