/*
 * Wipes stored credentials and related app state in a fixed sequence, then reports when it is
 * done. start() runs at most once until reset() is called: it clears the installation and EDO
 * credentials, then, if both credentials and a TLS certificate are stored, sends a request through
 * the token store whose callback runs clearData; otherwise it calls clearData directly. clearData
 * resets credential, card and checkout storage, persists the environment, and launches a cleanup
 * task on the resource guard whose callback resets the flow and invokes the completion. close()
 * and reset() both cancel the resource guard, and close() also closes the token store.
 */
package app.auth6;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth8.CardSession;
import app.cache2.ResourceCleanupTask;
import app.cache2.ResourceGuardD;
import app.checkout.CardStorage;
import app.checkout.CheckoutForm;
import app.checkout.CheckoutSession;
import app.checkout.IdentificationAttempt;
import app.crypto.ResourceWrapper;
import app.file.upload.TaskHandler;
import app.request3.AuthorizationUpdater;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EnvironmentPersister;
import app.request3.LifecycleForwarder;
import app.request3.ResetCoordinator;
import app.chain.ContinuationDispatcher;
import util.ProcessActivityState;
import app.util5.BaseCallbackAdapter;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import android.app.Certificate2;
import android.app.Credentials;
import android.app.WorkflowFilter;
import kotlin.jvm.functions.Function0;

public final class AuthFlow implements AutoCloseable {
    /**
     * Guards start() against re-entry; it is set true by start() and cleared only by reset().
     */
    public boolean started;
    /**
     * The callback given to start(); the stage-1 AuthCallbackRunner reads it before reset() sets
     * it to null, so each run's completion is read once.
     */
    public Function0 completion;

    public final CardSession tokenStore;
    public final AuthorizationUpdater authorizationUpdater;
    public final CredentialStorage credentialStorage;
    public final EdoAuthorizationUpdater edoAuthorizationUpdater;
    public final EdoCredentialStorage edoCredentialStorage;
    public final DiagnosticReporter diagnosticReporter;
    public final ResourceGuardD resourceGuard;
    public final LifecycleForwarder lifecycleForwarder;
    public final EnvironmentPersister environmentPersister;
    public final ResetCoordinator resetCoordinator;

    /**
     * Each provider is invoked exactly once, in the order of the assignments below rather than the
     * parameter order, so the resource guard provider runs seventh. A provider that returns the
     * wrong type makes the cast throw ClassCastException.
     */
    public AuthFlow(Function0 tokenStoreProvider, Function0 authorizationUpdaterProvider, Function0 credentialStorageProvider, Function0 resourceGuardProvider, Function0 edoAuthorizationUpdaterProvider, Function0 edoCredentialStorageProvider, Function0 diagnosticReporterProvider, Function0 lifecycleForwarderProvider, Function0 environmentPersisterProvider, Function0 resetCoordinatorProvider) {
        this.tokenStore = (CardSession) tokenStoreProvider.invoke();
        this.authorizationUpdater = (AuthorizationUpdater) authorizationUpdaterProvider.invoke();
        this.credentialStorage = (CredentialStorage) credentialStorageProvider.invoke();
        this.edoAuthorizationUpdater = (EdoAuthorizationUpdater) edoAuthorizationUpdaterProvider.invoke();
        this.edoCredentialStorage = (EdoCredentialStorage) edoCredentialStorageProvider.invoke();
        this.diagnosticReporter = (DiagnosticReporter) diagnosticReporterProvider.invoke();
        this.resourceGuard = (ResourceGuardD) resourceGuardProvider.invoke();
        this.lifecycleForwarder = (LifecycleForwarder) lifecycleForwarderProvider.invoke();
        this.environmentPersister = (EnvironmentPersister) environmentPersisterProvider.invoke();
        this.resetCoordinator = (ResetCoordinator) resetCoordinatorProvider.invoke();
    }

    @Override
    public final void close() throws Exception {
        this.tokenStore.close();
        this.resourceGuard.cancel();
    }

    public final void start(Function0 completion) {
        // A second call during an active run is ignored, and its completion is dropped rather than
        // queued.
        if (this.started) {
            return;
        }
        this.started = true;
        this.completion = completion;
        // Both updaters are cleared unconditionally before either branch below is taken.
        this.authorizationUpdater.updateInstallation(null);
        this.edoAuthorizationUpdater.setEdoCredentials(null);
        CredentialStorage credentialStorage = this.credentialStorage;
        Credentials credentials = credentialStorage.getCredentials();
        Certificate2 tlsCertificate = credentialStorage.getTlsCertificate();
        // Server-side removal needs both values; if either one is missing, the flow goes straight
        // to the local wipe.
        if (credentials != null && tlsCertificate != null) {
            this.diagnosticReporter.logInfo("Удаление данных: удаление ключевой информации на сервере");
            CardSession tokenStore = this.tokenStore;
            // Stage 0 makes the server callback run clearData, so the local wipe follows the
            // server step.
            AuthCallbackRunner callback = new AuthCallbackRunner(this, 0);
            ProcessActivityState client = tokenStore.store;
            client.setCredentials(credentials);
            client.setCertificate(tlsCertificate);
            t_2 holder = new t_2();
            AutoCloseable closeable = client.getRequestController().continueAccountRequest(new ContinuationDispatcher(tokenStore, holder, callback, 28));
            holder.j = closeable;
            // A null closeable ends start() with Kotlin's uninitialized-property exception, and
            // started stays true.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
            // Stored on the token store, whose cancel() and close() are called from reset() and
            // close().
            tokenStore.resource = closeable;
            return;
        }
        clearData();
    }

    /**
     * Runs either directly from start() or from the stage-0 callback. The cleanup task that ends
     * the flow is launched last, after every store has been cleared and the environment persisted.
     */
    public final void clearData() {
        CredentialStorage credentialStorage = this.credentialStorage;
        Intrinsics.checkNotNullParameter(credentialStorage, "<this>");
        credentialStorage.setCredentials(null);
        credentialStorage.setTlsCertificate(null);
        credentialStorage.setIssuedTlsCertificateLabel(null);
        ViewDataUtils.clearCredentials(this.edoCredentialStorage);
        LifecycleForwarder lifecycleForwarder = this.lifecycleForwarder;
        Intrinsics.checkNotNullParameter(lifecycleForwarder, "<this>");
        CardStorage cardStorage = lifecycleForwarder.lifecycleManager;
        cardStorage.setSecret(null);
        // The last attempt is replaced by a zeroed IdentificationAttempt instead of null.
        cardStorage.setLastAttempt(new IdentificationAttempt(0, 0L));
        cardStorage.setVerified(false);
        lifecycleForwarder.sendBytes(null);
        cardStorage.setSession(null);
        cardStorage.setActivated(false);
        cardStorage.setBlocked(false);
        cardStorage.setSynced(false);
        cardStorage.setExpired(false);
        lifecycleForwarder.sendString(null);
        ResetCoordinator resetCoordinator = this.resetCoordinator;
        ResourceWrapper draftManager = resetCoordinator.draftManager;
        Intrinsics.checkNotNullParameter(draftManager, "<this>");
        // Submitting a new empty CheckoutForm replaces any draft instead of setting it to null.
        draftManager.submitInvoice(new CheckoutForm());
        CheckoutSession checkoutSession = resetCoordinator.persistenceManager;
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        checkoutSession.setSubmitted(false);
        checkoutSession.setName(null);
        checkoutSession.setPaid(false);
        checkoutSession.setConfirmed(false);
        checkoutSession.setCancelled(false);
        checkoutSession.setArchived(false);
        checkoutSession.setItems(Ja.t_2.j);
        // Both session keys get their own new WorkflowFilter built with the same arguments, rather
        // than null.
        checkoutSession.setSessionKey(new WorkflowFilter(null, 15));
        checkoutSession.setFallbackSessionKey(new WorkflowFilter(null, 15));
        checkoutSession.setDescription("");
        checkoutSession.setTitle("");
        BaseCallbackAdapter.clearAllAlerts(checkoutSession);
        BaseCallbackAdapter.clearOptionalAlerts(checkoutSession);
        TaskHandler taskHandler = new TaskHandler(22);
        resetCoordinator.storageManager.awaitResult(taskHandler);
        // Persisting comes after all the resets above.
        this.environmentPersister.persistEnvironment();
        this.diagnosticReporter.logInfo("Удаление данных: сброс токена");
        ResourceGuardD resourceGuard = this.resourceGuard;
        // Stage 1 makes the cleanup task's callback reset this flow and then invoke the completion
        // that was passed to start().
        AuthCallbackRunner callback = new AuthCallbackRunner(this, 1);
        t_2 holder = new t_2();
        ResourceCleanupTask cleanupTask = new ResourceCleanupTask(resourceGuard, holder, callback);
        AutoCloseable closeable = TaskUtils.launch(resourceGuard.runManager, cleanupTask, 1);
        holder.j = closeable;
        // Kept on the resource guard, whose cancel() is called from reset() and close().
        resourceGuard.resource = closeable;
    }

    /**
     * Returns the flow to its initial state so that start() can run again; the stage-1 callback
     * calls this after it has captured the completion.
     */
    public final void reset() {
        this.started = false;
        this.completion = null;
        this.tokenStore.cancel();
        this.resourceGuard.cancel();
    }
}
