/*
 * Provides a WebView that runs one scenario: once attached to a window it loads the address in
 * ucfkUrl, and a paired client routes that host's requests through the given request sender.
 * JavaScript, DOM storage and file and content access are turned on. A bridge object is exposed to
 * page scripts so that they can hand request bodies back to Java. The scenario state (the loaded
 * Uri, the handled flag and the bridge's stored bodies) is guarded by stateLock. Detaching the
 * view clears that state, so attaching it again starts the scenario over.
 */
package app.webview;

import request.Action;
import request.Callback;
import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.concurrent.locks.ReentrantLock;

import app.crypto4.SecureTransportWrapper;

import app.auth.AuthCallbacks;

import app.util5.ViewExtensionsKt;

public final class UcfkWebView extends WebView {
    /**
     * Registered with page scripts as "bodyHandler"; the client's injected script stores request
     * bodies here and shouldInterceptRequest takes them back out.
     */
    public final AuthBodyBridge bodyHandler;
    public Callback log;
    /**
     * Non-null while a scenario runs: loadScenario will not start a second one, and the client
     * sends only requests to this Uri's host through its own transport.
     */
    public Uri ucfkUri;
    public Function3 downloadedFileHandler;
    public Action ucfkUnavailableHandler;
    /**
     * Read only when loading starts, so it must be assigned before the view is attached to a
     * window.
     */
    public String ucfkUrl;
    public Callback navigationHandler;
    public final SecureTransportWrapper requestSender;
    /**
     * Guards ucfkUri and handled, and the bridge's bodies are cleared under it too, because
     * WebView callbacks run on threads other than the UI thread.
     */
    public final ReentrantLock stateLock;
    /**
     * Set by the first intercepted response of a scenario so that the failure dispatch in the
     * client runs at most once until resetState.
     */
    public boolean handled;

    public UcfkWebView(Context context, SecureTransportWrapper requestSender) {
        super(context);
        this.requestSender = requestSender;

        // The injected XMLHttpRequest hook and the bridge both need JavaScript enabled.
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setAllowFileAccess(true);

        this.stateLock = new ReentrantLock();
        this.log = new AuthCallbacks(6);

        final AuthBodyBridge bodyHandler = new AuthBodyBridge(this);

        // The name must match the global that the client's injected script calls as
        // bodyHandler.setBody.
        this.addJavascriptInterface(bodyHandler, "bodyHandler");
        this.bodyHandler = bodyHandler;

        // The client keeps this view to reach its lock, its Uri, its bridge and its sender.
        this.setWebViewClient(new UcfkWebViewClient(this, context));
    }

    /**
     * Returns the view to its idle state: with no Uri, no handled flag, no page load in progress
     * and no stored bodies, the next loadScenario call can start again.
     */
    public static void resetState(final UcfkWebView view) {
        final ReentrantLock lock1 = view.stateLock;
        lock1.lock();
        try {
            view.ucfkUri = null;
            view.handled = false;
            view.stopLoading();
            AuthBodyBridge bodyHandler = view.bodyHandler;
            // Takes the bridge owner's lock while the view's lock is still held; a ReentrantLock
            // lets the same thread lock it again when both are the same object.
            final ReentrantLock lock2 = bodyHandler.owner.stateLock;
            lock2.lock();
            try {
                bodyHandler.bodies.clear();
            } finally {
                lock2.unlock();
            }
        } finally {
            lock1.unlock();
        }
    }

    /**
     * Starts the scenario under the lock, so two calls running at once cannot both load. If a Uri
     * is already set, or ucfkUrl is null or does not parse, nothing happens.
     */
    public final void loadScenario() {
        final ReentrantLock lock = this.stateLock;
        lock.lock();
        try {
            this.isAttachedToWindow();
            if (this.ucfkUri != null) {
                return;
            }
            final String ucfkUrl = this.ucfkUrl;
            if (ucfkUrl != null) {
                final Uri uriOrNull = ViewExtensionsKt.parseUriOrNull(ucfkUrl);
                if (uriOrNull != null) {
                    // The Uri is stored before loadUrl, so the client's intercept and override
                    // checks already see the scenario host for the first request.
                    this.ucfkUri = uriOrNull;
                    this.log.invoke("Begin UCFK-scenario with:\n" + uriOrNull);
                    this.loadUrl(String.valueOf(ucfkUri));
                    return;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching to a window is what triggers the first load.
        this.loadScenario();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching discards the scenario, so the view is ready for a fresh one if attached again.
        resetState(this);
    }

    public final Function3 getDownloadedFileHandler() {
        return this.downloadedFileHandler;
    }

    public final void setDownloadedFileHandler(Function3 queryFunction) {
        this.downloadedFileHandler = queryFunction;
    }

    public final Callback getLog() {
        return this.log;
    }

    public final void setLog(Callback callback) {
        this.log = callback;
    }

    public final Action getUcfkUnavailableHandler() {
        return this.ucfkUnavailableHandler;
    }

    public final void setUcfkUnavailableHandler(Action action) {
        this.ucfkUnavailableHandler = action;
    }

    public final String getUcfkUrl() {
        return this.ucfkUrl;
    }

    public final Callback getNavigationHandler() {
        return this.navigationHandler;
    }

    public final void setNavigationHandler(Callback callback) {
        this.navigationHandler = callback;
    }
}
