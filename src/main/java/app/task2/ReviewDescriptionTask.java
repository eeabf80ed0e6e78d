/*
 * Creates a job and a session from the given factories, then runs a one-time fetch. execute starts
 * the job with the update callback, attaches a CallbackDispatcher to the session and sets the
 * state to FETCH. updateReviewDescription delivers the description to the stored callback only
 * when the state is WAIT and the job is no longer active; WAIT is not assigned by the methods
 * here. close closes the session and then cancels the job.
 */
package app.task2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.callbacks2.DispatchLambda;

import app.chain.FullWorkflowRunner;

import app.callbacks3.CallbackDispatcher;

import app.task.ManagedResource;

import app.checkout.ProcessStep;

public final class ReviewDescriptionTask implements AutoCloseable {

    public FetchPhase state;

    public String description;

    public Function1 callback;

    public final ManagedResource job;

    public final FullWorkflowRunner session;

    /**
     * Each factory is called once; the session factory receives the id.
     */
    public ReviewDescriptionTask(int id, Function0 createJob, Function1 createSession) {
        super();
        this.job = (ManagedResource) createJob.invoke();
        this.session = (FullWorkflowRunner) createSession.invoke(id);
    }

    @Override
    public final void close() {
        this.session.close();
        this.job.cancel();
    }

    public final void execute(Function1 pendingCallback) {
        // Once a state is set, later calls return at once and keep the first callback.
        if (this.state != null) {
            return;
        }
        this.callback = pendingCallback;
        DispatchLambda update = new DispatchLambda(0, this, ReviewDescriptionTask.class, "updateReviewDescription", "updateReviewDescription()V", 0, 19);
        // The job is started at the WAIT_EXTERNAL_TASK step with the update lambda.
        this.job.startTask(ProcessStep.WAIT_EXTERNAL_TASK, update);
        FullWorkflowRunner session = this.session;
        boolean started = session.started;
        session.attach(new CallbackDispatcher(29, this));
        this.state = FetchPhase.FETCH;
    }

    public final void updateReviewDescription() {
        // Both conditions must hold, so the callback waits for the job to finish as well as for
        // the WAIT state.
        if (this.state == FetchPhase.WAIT && !this.job.isActive()) {
            Function1 it = this.callback;
            if (it != null) {
                String str = this.description;
                // A null description is delivered as an empty string.
                it.invoke(str == null ? "" : str);
            }
        }
    }
}
