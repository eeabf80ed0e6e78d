/*
 * WebView that drives an ESIA sign-in. The constructor enables JavaScript and storage, tags the
 * user agent, exposes an EsiaBodyBridge to page scripts as bodyHandler and installs an
 * InterceptingWebViewClient. A caller sets authorizationUrl and calls resetAuthorization, which
 * clears per-attempt state under the lock, parses the URL, reads the redirect target and loads the
 * page. startMfaAuthorization marks the redirect as handled and passes the EBS address to
 * obneVanHandler. completeAuthorization drops the URL and pending callback, resets without
 * reloading, then delivers the result. One ReentrantLock guards the view's flags, its URIs and the
 * bridge's body map.
 */
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.auth.AuthCallbacks;
import app.crypto4.SecureTransportWrapper;
import app.util5.ViewExtensionsKt;
import app.workflow4.ContractorActions;

import java.util.concurrent.locks.ReentrantLock;

/**
 * WebView для авторизации через ЕСИА.
 */
public final class EsiaAuthWebView extends WebView { public static final int DEFAULT_STATE = 0;

    public final InterceptingWebViewClient esiaAuthWebViewClient;

    /**
     * EsiaBodyBridge locks this same instance around its body map. Because it is reentrant,
     * resetAuthorization can take it again for the map while already holding it.
     */
    public final ReentrantLock lock;

    public final SecureTransportWrapper config;
    /**
     * The bridge accepts bodies only for this URI's host, and drops every body while it is null.
     */
    public Uri authorizationUri;
    public Uri redirectUri;
    public boolean redirectPending;
    public Function1 log;  public String authorizationUrl;
    public final EsiaBodyBridge bodyBridge;
    public ContractorActions pendingCallback;  public Function1 navigationHandler;
    public Function1 obneVanHandler;
    public Function0 esiaUnavailableHandler;

    public final String getAuthorizationUrl() {
        return authorizationUrl;
    }

    /** The redirect address; set with a URL, cleared with null. */
    public final String getRedirectUrl() {
        return redirectUri != null ? redirectUri.toString() : null;
    }

    public final void setRedirectUrl(final String url) {
        redirectUri = url != null ? ViewExtensionsKt.parseUriOrNull(url) : null;
    }

    /** True once startMfaAuthorization handed the page to EBS and the redirect back is awaited. */
    public final boolean getAwaitingRedirect() {
        return redirectHandled;
    }

    public final void setAwaitingRedirect(final boolean awaiting) {
        redirectHandled = awaiting;
    }

    public final Function1 getObneVanHandler() {
        return obneVanHandler;
    }

    public final void setObneVanHandler(final Function1 handler) {
        obneVanHandler = handler;
    }

    public final WebViewClient getEsiaAuthWebViewClient() {
        return esiaAuthWebViewClient;
    }

    public boolean redirectHandled;

    public final Function1 getLog() {
        return log;
    }

    public final void setLog(final Function1 callback) {
        // setLog rejects null, so log.invoke never runs on a null log.
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        log = callback;
    }

    public final Function1 getNavigationHandler() {
        return navigationHandler;
    }

    public final void setNavigationHandler(final Function1 callback) {
        navigationHandler = callback;
    }

    public final Function0 getEsiaUnavailableHandler() {
        return esiaUnavailableHandler;
    }

    public final void setEsiaUnavailableHandler(final Function0 action) {
        esiaUnavailableHandler = action;
    }

    public EsiaAuthWebView(final Context context, final SecureTransportWrapper secureTransportWrapper) {
        super(context);
        this.config = secureTransportWrapper;
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setAllowFileAccess(true);
        // Falls back to a fixed desktop browser string when the WebView reports none; the suffix
        // is appended in either case.
        String s = this.getSettings().getUserAgentString();  if (s == null) {
            s = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36";
        }

        this.getSettings().setUserAgentString(s + " IDPoint");
        this.lock = new ReentrantLock();
        this.log = new AuthCallbacks(5);
        final EsiaBodyBridge esiaBodyBridge = new EsiaBodyBridge(this);
        // Page scripts reach the bridge as bodyHandler, and only its @JavascriptInterface methods
        // are callable from JavaScript.
        this.addJavascriptInterface((Object)esiaBodyBridge, "bodyHandler");
        this.bodyBridge = esiaBodyBridge;
        // This client is created with index 1, where ObneVanWebView passes 0.
        this.esiaAuthWebViewClient = new InterceptingWebViewClient(this, 1);
        this.setWebViewClient((WebViewClient)this.esiaAuthWebViewClient);
    }

    public final void resetAuthorization(final boolean clearCookie) {
        // Everything from here to the load runs under the lock, so a setBody call cannot land
        // between the state reset and the new authorization URI.
        final ReentrantLock r3 = this.lock;  r3.lock();  try {  this.redirectHandled = false;  this.authorizationUri = null;  this.redirectUri = null;  this.redirectPending = false;
            this.stopLoading();
            final EsiaBodyBridge bridge = this.bodyBridge;
            final ReentrantLock bridgeLock = bridge.owner.lock;  bridgeLock.lock();
            try {
                bridge.bodies.clear();
            } finally { bridgeLock.unlock(); }
            // removeAllCookies clears cookies for every site, not only the sign-in host, and flush
            // persists the removal.
            if (clearCookie) {
                final CookieManager instance = CookieManager.getInstance();
                instance.removeAllCookies(null);
                instance.flush();
            }

            final String authenticationUrl = this.authorizationUrl;
            // With no URL, or one that does not parse, the view stays fully cleared and nothing is
            // loaded; completeAuthorization relies on this.
            if (authenticationUrl == null) {
                return;
            }

            final Uri uriOrNull = ViewExtensionsKt.parseUriOrNull(authenticationUrl);
            if (uriOrNull == null) {
                return;
            }

            this.authorizationUri = uriOrNull;  Uri uriOrNull2;
            // Reads "redirect_uri", unlike the "redirect" parameter that ObneVanWebView reads. The
            // result is null when the parameter is absent or does not parse.
            final String queryParameter = uriOrNull.getQueryParameter("redirect_uri");  if (queryParameter != null) {
                uriOrNull2 = ViewExtensionsKt.parseUriOrNull(queryParameter);
            }
            else {
                uriOrNull2 = null;
            }

            this.redirectUri = uriOrNull2;  final Function1 log = this.log;
            final StringBuilder sb = new StringBuilder();
            sb.append("Begin authorization with:\n").append(this.authorizationUri);
            log.invoke(sb.toString());
            this.loadUrl(String.valueOf(this.authorizationUri));
        } finally { r3.unlock(); }
    }

    /**
     * Hands the page over to the EBS confirmation at redirectUrl. From here on the view neither
     * consumes navigation nor intercepts requests, until resetAuthorization starts a new attempt.
     */
    public final void startMfaAuthorization(final String redirectUrl) {
        final ReentrantLock r = this.lock;
        r.lock();
        try {
            this.redirectHandled = true;
        } finally {
            r.unlock();
        }
        // The lock covers only the flag write. The log and the handler run outside it, and with no
        // handler the request is only logged.
        this.log.invoke("EBS confirmation requested:\n" + redirectUrl);
        final Function1 handler = this.obneVanHandler;
        if (handler != null) {
            handler.invoke(redirectUrl);
        }
    }

    /**
     * The callback is read before it is cleared, so it fires once. Clearing authorizationUrl first
     * makes resetAuthorization stop before loading anything. A repeated call finds no callback and
     * only resets again.
     */
    public final void completeAuthorization(final String s) {  final ContractorActions cb = this.pendingCallback;  this.authorizationUrl = null;  this.pendingCallback = null;
        this.resetAuthorization(false);  if (cb != null) {
            cb.h(s);
        }
    }

}
