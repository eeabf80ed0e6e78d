/*
 * Starts an automatic informer call for an authentication flow and reports the flow's state to a
 * view callback. The constructor installs a CallbackDispatcher as the presenter's view and pushes
 * the current state to it at once. startInformerCall chooses a request by the identity type held
 * in the presenter's TaskSession, sends it, records the returned task as pending and moves the
 * presenter to AutoinformerDone. close releases the presenter when it is AutoCloseable, or shuts
 * down an executor held in that field. When the presenter is null, close and startInformerCall do
 * nothing.
 */
package app.selection;

import androidx.lifecycle.MutableLiveData;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.callback.NoWhenBranchException;
import app.callbacks3.AccountServiceRequestsImpl;
import app.callbacks3.RegistrationRequestsImpl;
import app.callbacks3.RequestCallback;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto4.ResponseHandler;
import app.dispatch.CallbackDispatcher;
import app.hash.StringUtils;
import android.app.Identity;
import android.app.Phone;
import android.app.Registration;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.DiagnosticReporter;
import app.session8.ResultHandler;
import app.session8.TaskSession;
import app.state2.AutoinformerDone;
import app.state2.AutoinformerState;
import resource.release.ResourceReleaser;
import util.ProviderRegistry;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class AutoInformer implements Releasable {

    /**
     * May be null. Every method checks it before use.
     */
    public final AuthFlowPresenter session;
    public final androidx.lifecycle.D_2 state;

    public AutoInformer(AuthFlowPresenter authFlowPresenter) {
        this.session = authFlowPresenter;
        this.state = new androidx.lifecycle.D_2();
        if (authFlowPresenter != null) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(26, this);
            // The dispatcher is installed as the view before startInformerCall runs, so the state
            // change made there reaches it.
            authFlowPresenter.view = callbackDispatcher;
            // The cast requires the presenter's current state to be an AutoinformerState,
            // otherwise construction throws ClassCastException.
            callbackDispatcher.invoke((AutoinformerState) authFlowPresenter.state);
        }
    }

    @Override
    public void close() throws Exception {
        Object obj = this.session;
        if (obj != null) {
            // AutoCloseable is checked first. A presenter that is neither AutoCloseable nor an
            // ExecutorService makes close throw IllegalArgumentException.
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (!(obj instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            // Executors other than the common pool are shut down and awaited
            ExecutorService executorService = (ExecutorService) obj;
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executorService.isTerminated();
            if (terminated) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            // Waits in one-day slices until the executor terminates. The first interrupt escalates
            // to shutdownNow, and later interrupts are absorbed by the loop.
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // Restores the interrupt flag that was swallowed while waiting, so the caller still
            // sees the interruption.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void startInformerCall() {
        AuthFlowPresenter authFlowPresenter = this.session;
        if (authFlowPresenter != null) {
            TaskSession taskSession = (TaskSession) authFlowPresenter.resource;
            // No request is sent while the task session reports itself active.
            if (taskSession.isActive()) {
                return;
            }
            ((DiagnosticReporter) authFlowPresenter.logger).logInfo("Autoinformer: вызов звонка автоинформатора");
            // One releaser is created per call and passed to whichever ResultHandler the chosen
            // branch builds.
            ResourceReleaser resourceReleaser = new ResourceReleaser(authFlowPresenter, 1);
            Identity identity = taskSession.dispatcherTarget;
            boolean isPhone = identity instanceof Phone;
            ProviderRegistry serviceLocator = taskSession.provider;
            // Phone identities post to "call/" followed by the phone number. Registration
            // identities post to "informer/" followed by the hex form of the session handle.
            if (isPhone) {
                String phoneNumber = ((Phone) identity).phoneNumber;
                ResultHolder resultHolder = new ResultHolder();
                RequestControllerImpl requestController = serviceLocator.requestController();
                ResultHandler resultHandler = new ResultHandler(taskSession, resultHolder, resourceReleaser, 1);
                AccountServiceRequestsImpl accountServiceRequestsImpl = requestController.accountServiceRequests;
                accountServiceRequestsImpl.getClass();
                ServiceRequest serviceRequest = new ServiceRequest("POST", "call/".concat(phoneNumber), null);
                ResponseHandler responseHandler = new ResponseHandler(14, resultHandler);
                AutoCloseable task = accountServiceRequestsImpl.dispatcher.execute(serviceRequest, responseHandler);
                // The holder is filled only after execute returns the task, so the result handler
                // sees the task through the holder. The session keeps the same task as its pending
                // one.
                resultHolder.value = task;
                taskSession.pendingTask = task;
            } else {
                if (!(identity instanceof Registration)) {
                    // Any identity that is neither Phone nor Registration fails here before a
                    // request is built.
                    throw new NoWhenBranchException();
                }
                byte[] sessionHandle = ((Registration) identity).sessionIdentifier;
                ResultHolder resultHolder2 = new ResultHolder();
                RequestControllerImpl requestController2 = serviceLocator.requestController();
                ResultHandler resultHandler2 = new ResultHandler(taskSession, resultHolder2, resourceReleaser, 0);
                requestController2.getClass();
                Intrinsics.checkNotNullParameter("registrationSessionHandle", sessionHandle);
                RegistrationRequestsImpl registrationRequestsImpl = requestController2.registrationRequests;
                registrationRequestsImpl.getClass();
                Intrinsics.checkNotNullParameter("registrationSessionHandle", sessionHandle);
                // Session handle as lowercase hex
                String hex = "";
                // Each byte becomes two hex digits, for example {0x0A, (byte)0xFF} gives "0aff".
                // Formatter prints a Byte with %x as an unsigned 8-bit value, so negative bytes
                // never produce a minus sign.
                for (byte b : sessionHandle) {
                    String hexByte = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                    hex = StringUtils.concat(hex, hexByte);
                }
                String path = ConstraintUtils.concat("informer/", hex);
                ServiceRequest serviceRequest2 = new ServiceRequest("POST", path, null);
                // The informer's answer is read as on the phone path (ResponseHandler kind 14).
                ResponseHandler requestCallback = new ResponseHandler(14, resultHandler2);
                AutoCloseable task2 = registrationRequestsImpl.dispatcher.execute(serviceRequest2, requestCallback);
                resultHolder2.value = task2;
                taskSession.pendingTask = task2;
            }
            // The state becomes AutoinformerDone as soon as the request is sent, without waiting
            // for the response.
            AutoinformerDone autoinformerDone = AutoinformerDone.INSTANCE;
            authFlowPresenter.state = autoinformerDone;
            CallbackDispatcher callbackDispatcher = (CallbackDispatcher) authFlowPresenter.view;
            // The view is notified only if one is attached at this point.
            if (callbackDispatcher != null) {
                callbackDispatcher.invoke(autoinformerDone);
            }
        }
    }
}
