/*
 * Holds the parts of the info sub-flow for one session id: a logger and a ResetCoordinator from
 * providers, plus a ChainLoader channel and a RequestScope job created for that id.
 * IdpointWorkflow sets its listener and stage and reads the logger for the final report. Closing
 * closes the channel and cancels the job.
 */
package idpoint.workflow;

import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;
import app.chain.ChainLoader;
import app.chain.RequestScope;
import app.request3.DiagnosticReporter;
import app.request3.ResetCoordinator;

public final class InfoSession implements AutoCloseable {
    public final int sessionId;
    public final DiagnosticReporter logger;
    public final ResetCoordinator fetcher;
    public final ChainLoader channel;
    public final RequestScope job;
    public StateListener listener;
    /**
     * null means idle; IdpointWorkflow starts preparation only while it is null.
     */
    public InfoStep stage;
    public InfoSession(int sessionId, ComponentProvider provider, ComponentProvider resetCoordinator, IntComponentFactory intComponentFactory, IntComponentFactory intComponentFactory2) {
        this.sessionId = sessionId;
        this.logger = (DiagnosticReporter) provider.get();
        this.fetcher = (ResetCoordinator) resetCoordinator.get();
        this.channel = (ChainLoader) intComponentFactory.create(sessionId);
        this.job = (RequestScope) intComponentFactory2.create(sessionId);
    }

    @Override
    public final void close() {
        this.channel.close();
        this.job.cancel();
    }
}
