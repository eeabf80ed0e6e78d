/*
 * Holds one passport read. The client id, dependencies, passport data, timer and logger are fixed
 * at creation, while PassportSessionManager sets and clears the reader, connection and task.
 * Closing the session runs its task, which createSession sets to a kind 1 SessionTask that queues
 * cancelSession on the manager's dispatcher.
 */
package app.passport.session;

import app.auth.flow.PassportReader;

import kotlin.jvm.internal.Intrinsics;

import app.data.ManagedResource;

import app.certificate3.ResumableCallback;

import app.edo.flow.EdoStepFunction;

import android.app.SecretKey;

import calleno.CallenoConnection;

public final class PassportSession implements AutoCloseable {
    public final String clientId;
    public final ManagedResource deps;
    public final SecretKey passportData;
    public final ResumableCallback timer;
    public final EdoStepFunction logger;
    public CallenoConnection connection;
    public PassportReader reader;
    public SessionTask task;

    public PassportSession(String clientId, ManagedResource deps, SecretKey passportData,
                         ResumableCallback timer, EdoStepFunction logger) {
        Intrinsics.checkNotNullParameter(clientId, "clientIdentifier");
        Intrinsics.checkNotNullParameter(passportData, "passportData");
        this.clientId = clientId;
        this.deps = deps;
        this.passportData = passportData;
        this.timer = timer;
        this.logger = logger;
    }

    @Override
    public final void close() {
        // With no task set, close does nothing.
        SessionTask t = task;
        if (t != null) {
            t.invoke();
        }
    }
}
