/*
 * Routes the result of each authentication step back into a WorkflowController, with stage
 * choosing which result type is expected. Stages 0 to 3 handle the outcome of an auth attempt:
 * success sets the controller state to COMPLETION and passes the payload to the function in
 * decryptState, a recognised refusal sets FAILURE and passes a typed error, and a send failure
 * clears state, items and certificates and calls requestAuthMethods. Stage 4 takes the method list
 * and, if a passport method exists, requests client info through the ProcessSession with a stage-5
 * handler. The default branch stores that client info and publishes the items.
 */
package app.auth6;

import A2.o_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.document2.AuthWayConstant;
import app.document2.PassportDataMismatched;
import app.document2.UnfilledESIAAccount;
import app.media.ProcessSession;
import app.request3.DiagnosticReporter;
import auth.cloud.AuthError;
import auth.cloud.AuthFailure;
import auth.cloud.AuthResult;
import auth.cloud.AuthSuccess;
import auth.state4.AuthStatus;
import auth.state4.ClientDataMismatched;
import auth.state4.Confirmed;
import auth.state4.SendFailed;
import android.app.AuthMethod;
import android.app.AuthenticationMethodWithDescription;
import android.app.ClientInfo;
import android.app.DatedState;
import registration.WorkflowController;

import java.util.List;

public final class AuthResultHandler implements Function1 {
    /**
     * Selects the branch in invoke(). Values 0 to 4 have their own cases; any other value,
     * including the 5 created in stage 4, takes the client-info branch.
     */
    public final int stage;
    /**
     * Shared by every handler built from it; invoke() writes its state, items and certificates
     * fields.
     */
    public final WorkflowController controller;

    public AuthResultHandler(WorkflowController controller, int i) {
        this.stage = i;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        AuthState failure = AuthState.FAILURE;
        AuthState completion = AuthState.COMPLETION;
        Object found = null;
        Unit unit = Unit.INSTANCE;
        WorkflowController controller = this.controller;
        switch (this.stage) {
            case 0:
                {
                    // Stage 0 checks the result in this order: AuthSuccess, then equality with
                    // ACCOUNT_NOT_CONFIRMED, then AuthFailure, then CODE_NOT_SENT.
                    AuthResult result = (AuthResult) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    Object state = controller.state;
                    if (result instanceof AuthSuccess) {
                        controller.state = completion;
                        // decryptState holds one callback used for both success and failure
                        // outcomes; when it is null, the state still changes but nothing is
                        // notified.
                        Function1 onSuccess = (Function1) controller.decryptState;
                        if (onSuccess != null) {
                            onSuccess.invoke(((AuthSuccess) result).value);
                        }
                    } else {
                        // The equality test against ACCOUNT_NOT_CONFIRMED runs before the
                        // AuthFailure type check, so it takes precedence.
                        boolean notConfirmed = result.equals(AuthError.ACCOUNT_NOT_CONFIRMED);
                        DiagnosticReporter reporter = controller.log;
                        if (notConfirmed) {
                            reporter.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0430, \u0442\u0430\u043a \u043a\u0430\u043a \u0435\u0433\u043e \u0430\u043a\u043a\u0430\u0443\u043d\u0442 \u043d\u0430 \u043f\u043e\u0440\u0442\u0430\u043b\u0435 \u0413\u043e\u0441\u0443\u0441\u043b\u0443\u0433 \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d");
                            controller.state = failure;
                            Function1 onFailure = (Function1) controller.decryptState;
                            if (onFailure != null) {
                                // Passes the fixed AuthWayConstant.third value and no details from
                                // the result.
                                onFailure.invoke(AuthWayConstant.third);
                            }
                        } else if (result instanceof AuthFailure) {
                            reporter.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0430, \u0442\u0430\u043a \u043a\u0430\u043a \u0432 \u043a\u043b\u0438\u0435\u043d\u0442\u0441\u043a\u043e\u043c \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0435 \u043d\u0430 \u043f\u043e\u0440\u0442\u0430\u043b\u0435 \u0413\u043e\u0441\u0443\u0441\u043b\u0443\u0433 \u043d\u0435 \u0443\u043a\u0430\u0437\u0430\u043d\u044b \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435");
                            controller.state = failure;
                            Function1 onFailure = (Function1) controller.decryptState;
                            if (onFailure != null) {
                                AuthFailure authFailure = (AuthFailure) result;
                                // The failure's details are wrapped in UnfilledESIAAccount for the
                                // callback.
                                onFailure.invoke(new UnfilledESIAAccount(authFailure.details));
                            }
                        } else {
                            // Any result not matched above throws, so a new AuthResult kind needs
                            // its own branch here.
                            if (!result.equals(AuthError.CODE_NOT_SENT)) {
                                throw new o_2();
                            }
                            reporter.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0439 \u043a\u043e\u0434");
                            // State, items and certificates are all cleared before
                            // requestAuthMethods runs, so it starts from an empty controller.
                            controller.state = null;
                            controller.items = null;
                            controller.certificates = null;
                            controller.requestAuthMethods();
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    // Stage 1 treats a null DatedState as failure and resets the controller; a
                    // non-null one becomes the success payload.
                    DatedState datedState = (DatedState) obj;
                    Object state = controller.state;
                    if (datedState == null) {
                        controller.log.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043a\u043e\u0434 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u044f \u0415\u0411\u0421-\u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438");
                        controller.state = null;
                        controller.items = null;
                        controller.certificates = null;
                        controller.requestAuthMethods();
                    } else {
                        controller.state = completion;
                        Function1 onSuccess = (Function1) controller.decryptState;
                        if (onSuccess != null) {
                            onSuccess.invoke(datedState);
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    // Stage 2 behaves the same as stage 1 and differs only in the logged message.
                    DatedState datedState = (DatedState) obj;
                    Object state = controller.state;
                    if (datedState == null) {
                        controller.log.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0438\u043d\u0438\u0446\u0438\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0443\u044e \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044e");
                        controller.state = null;
                        controller.items = null;
                        controller.certificates = null;
                        controller.requestAuthMethods();
                    } else {
                        controller.state = completion;
                        Function1 onSuccess = (Function1) controller.decryptState;
                        if (onSuccess != null) {
                            onSuccess.invoke(datedState);
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    // Stage 3 follows the pattern of stage 0 for AuthStatus: Confirmed succeeds,
                    // ClientDataMismatched fails, SendFailed restarts, and anything else throws.
                    AuthStatus status = (AuthStatus) obj;
                    Intrinsics.checkNotNullParameter(status, "result");
                    Object state = controller.state;
                    if (status instanceof Confirmed) {
                        controller.state = completion;
                        Function1 onSuccess = (Function1) controller.decryptState;
                        if (onSuccess != null) {
                            onSuccess.invoke(((Confirmed) status).state);
                        }
                    } else {
                        boolean mismatched = status instanceof ClientDataMismatched;
                        DiagnosticReporter reporter = controller.log;
                        if (mismatched) {
                            reporter.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0430, \u0442\u0430\u043a \u043a\u0430\u043a \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u044b\u0435 \u043f\u0430\u0441\u043f\u043e\u0440\u0442\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u043d\u0435 \u0441\u043e\u0432\u043f\u0430\u0434\u0430\u044e\u0442 \u0441 \u0434\u0430\u043d\u043d\u044b\u043c\u0438 \u043a\u043b\u0438\u0435\u043d\u0442\u0430");
                            controller.state = failure;
                            Function1 onFailure = (Function1) controller.decryptState;
                            if (onFailure != null) {
                                ClientDataMismatched mismatch = (ClientDataMismatched) status;
                                // The mismatch data is wrapped in PassportDataMismatched for the
                                // callback.
                                onFailure.invoke(new PassportDataMismatched(mismatch.data));
                            }
                        } else {
                            // SendFailed is compared with equals against its single INSTANCE.
                            if (!status.equals(SendFailed.INSTANCE)) {
                                throw new o_2();
                            }
                            reporter.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u0430\u0441\u043f\u043e\u0440\u0442\u043d\u044b\u0439 \u0442\u043e\u043a\u0435\u043d");
                            controller.state = null;
                            controller.items = null;
                            controller.certificates = null;
                            controller.requestAuthMethods();
                        }
                    }
                    return unit;
                }
            case 4:
                {
                    // Stage 4 stores the method list on the controller before searching it, so
                    // publishItems sees it on either path.
                    List list = (List) obj;
                    Intrinsics.checkNotNullParameter(list, "methods");
                    Object state = controller.state;
                    controller.items = list;
                    // Takes the first entry whose method is PASSPORT; for example, a list with
                    // PASSPORT at indexes 2 and 4 yields the entry at index 2. Every element must
                    // be an AuthenticationMethodWithDescription, and found stays null when nothing
                    // matches.
                    for (Object item : list) {
                        if (((AuthenticationMethodWithDescription) item).method == AuthMethod.PASSPORT) {
                            found = item;
                            break;
                        }
                    }
                    AuthenticationMethodWithDescription passportMethod = (AuthenticationMethodWithDescription) found;
                    AuthState fetchClientInfo = AuthState.FETCH_CLIENT_INFO;
                    // With no passport method, the items are published at once without client
                    // info, yet the state is still set to FETCH_CLIENT_INFO.
                    if (passportMethod == null) {
                        controller.state = fetchClientInfo;
                        controller.publishItems();
                    } else {
                        controller.log.logInfo("\u0410\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u0437\u0430\u043f\u0440\u043e\u0441 \u0434\u0430\u043d\u043d\u044b\u0445 \u043a\u043b\u0438\u0435\u043d\u0442\u0430");
                        ProcessSession task = (ProcessSession) controller.storage;
                        boolean pending = task.running;
                        // The stage-5 handler falls into the default branch below when the session
                        // delivers client info.
                        AuthResultHandler callback = new AuthResultHandler(controller, 5);
                        // running, request and connected are set whether or not the session opens
                        // now.
                        task.running = true;
                        task.request = callback;
                        task.connected = false;
                        // openSession() only runs now when task.stopped (the foreground flag) is
                        // set. Otherwise the callback stays on the task with running set to true.
                        if (task.stopped) {
                            task.openSession();
                        }
                        // This assignment comes after openSession() returns. If it calls back
                        // synchronously, that callback runs before FETCH_CLIENT_INFO is stored.
                        controller.state = fetchClientInfo;
                    }
                    return unit;
                }
            default:
                {
                    // The default branch stores non-null client info as certificates and publishes
                    // the items, leaving state unchanged.
                    ClientInfo clientInfo = (ClientInfo) obj;
                    Intrinsics.checkNotNullParameter(clientInfo, "clientInfo");
                    Object state = controller.state;
                    controller.certificates = clientInfo;
                    controller.publishItems();
                    return unit;
                }
        }
    }
}
