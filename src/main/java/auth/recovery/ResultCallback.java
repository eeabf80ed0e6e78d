/*
 * Routes a delivered result to one of five job types, chosen by kind. invoke casts the incoming
 * value to Result and the job to the type for its kind. It then launches an
 * app.dispatch2.ResultCallback on that job's runManager through TaskUtils.launch, handing over the
 * holder, the job, the typed callback and the outcome. Every path returns Unit.INSTANCE.
 */
package auth.recovery;

import app.data.Result;

import kotlin.Unit;

import request.Callback;

import app.coroutine.ResultHolder;

import app.util5.TaskUtils;

import media.resource.MediaResourceHolder;
import media.resource.DrmResourceHolder;
import media.resource.ProviderResourceHolder;
import media.resource.RunResourceHolder;

import auth.flow3.RecoveryHandler;

import app.auth5.RegistrationCallback;
import app.auth5.AuthCallback;


import session.Cancellable;

public final class ResultCallback implements Callback {
    public final Cancellable job;
    /** The request box: a ResultHolder from Java callers, a Ref.ObjectRef from Kotlin ones. */
    public final Object holder;
    public final Callback callback;
    public final int kind;

    /**
     * kind must agree with the runtime types of job and callback. A mismatch is not checked here
     * and surfaces only in invoke as a ClassCastException.
     */
    public ResultCallback(Cancellable job, Object holder, Callback callback, int kind) {
        this.kind = kind;
        this.job = job;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        // The code handed to the launched callback follows the kind: 0 gives 24, 1 gives 25, 2
        // gives 26 and 3 gives 27. Any other kind, negatives included, takes the default path with
        // 28.
        switch (this.kind) {
            case 0: {
                Result outcome = (Result) result;
                AuthSession session = (AuthSession) this.job;
                // invoke returns right after the launch call. The outcome is handled by the
                // launched callback, not by this method.
                TaskUtils.launch(session.runManager, new app.dispatch2.ResultCallback(this.holder, session, (RecoveryHandler) this.callback, outcome, 24), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                Result outcome = (Result) result;
                MediaResourceHolder resourceHolder = (MediaResourceHolder) this.job;
                TaskUtils.launch(resourceHolder.runManager, new app.dispatch2.ResultCallback(this.holder, resourceHolder, (RegistrationCallback) this.callback, outcome, 25), 3);
                return Unit.INSTANCE;
            }
            case 2: {
                Result outcome = (Result) result;
                DrmResourceHolder resourceHolder = (DrmResourceHolder) this.job;
                TaskUtils.launch(resourceHolder.runManager, new app.dispatch2.ResultCallback(this.holder, resourceHolder, (AuthCallback) this.callback, outcome, 26), 3);
                return Unit.INSTANCE;
            }
            case 3: {
                Result outcome = (Result) result;
                ProviderResourceHolder resourceHolder = (ProviderResourceHolder) this.job;
                TaskUtils.launch(resourceHolder.runManager, new app.dispatch2.ResultCallback(this.holder, resourceHolder, (RegistrationCallback) this.callback, outcome, 27), 3);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 3 lands here and requires the job to be a RunResourceHolder
            // and the callback an AuthCallback.
            default: {
                Result outcome = (Result) result;
                RunResourceHolder resourceHolder = (RunResourceHolder) this.job;
                TaskUtils.launch(resourceHolder.runManager, new app.dispatch2.ResultCallback(this.holder, resourceHolder, (AuthCallback) this.callback, outcome, 28), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
