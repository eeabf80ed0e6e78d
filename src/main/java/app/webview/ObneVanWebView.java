/*
 * WebView that runs the EBS authorization. The constructor enables JavaScript and storage, tags
 * the user agent, exposes an EbsBodyBridge to page scripts as bodyHandler and installs an
 * InterceptingWebViewClient with index 0. resetAuthorization, under a lock the bridge shares,
 * clears the attempt, parses authenticationUrl, takes the redirect target from its redirect query
 * parameter and loads the page. completeAuthorization clears the URL and the pending callback,
 * resets without loading, then passes the result to that callback.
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

import java.util.concurrent.locks.ReentrantLock;

public final class ObneVanWebView extends WebView {
    public static final int DEFAULT_STATE = 0;
    public final InterceptingWebViewClient obneVanWebViewClient;
    public final SecureTransportWrapper config;
    /**
     * Guards authorizationUri, redirectUri, redirectPending and the bridge's body map;
     * EbsBodyBridge locks this same instance.
     */
    public final ReentrantLock lock;
    public Function1 pendingCallback;
    public Uri authorizationUri;
    public Uri redirectUri;
    public boolean redirectPending;
    public Function1 log;
    public Function1 navigationHandler;
    public Function0 ebsUnavailableHandler;
    /**
     * Read by resetAuthorization; getEbsAuthorizationUrl and getAuthenticationUrl both return it.
     */
    public String authenticationUrl;
    public final EbsBodyBridge bodyBridge;

    /** The EBS authorization address, under the name the page callbacks use. */
    public final String getEbsAuthorizationUrl() {
        return authenticationUrl;
    }

    public final void setEbsAuthorizationUrl(final String url) {
        authenticationUrl = url;
    }

    public ObneVanWebView(final Context context, final SecureTransportWrapper config) {
        super(context);
        this.config = config;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccess(true);

        final String baseUa = getSettings().getUserAgentString();
        // Uses the WebView's own user agent when it has one, otherwise a fixed desktop string, and
        // appends the IDPoint suffix to either.
        final String ua = ((baseUa != null ? baseUa : "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36") + " IDPoint");
        getSettings().setUserAgentString(ua);

        this.lock = new ReentrantLock();
        this.log = new AuthCallbacks(4);

        final EbsBodyBridge bridge = new EbsBodyBridge(this);
        addJavascriptInterface(bridge, "bodyHandler");
        this.bodyBridge = bridge;

        this.obneVanWebViewClient = new InterceptingWebViewClient(this, 0);
        setWebViewClient(obneVanWebViewClient);
    }

    public final void resetAuthorization(final boolean clearCookies) {
        final ReentrantLock lock = this.lock; lock.lock();
        try {
            authorizationUri = null;
            redirectUri = null;
            redirectPending = false;
            stopLoading();

            final EbsBodyBridge bridge = this.bodyBridge;
            // This is the lock already held above; ReentrantLock lets the same thread take it
            // again without blocking.
            final ReentrantLock bridgeLock = bridge.owner.lock; bridgeLock.lock();
            try {
                bridge.bodies.clear();
            } finally { bridgeLock.unlock(); }

            // removeAllCookies clears cookies for all sites, and flush persists the removal.
            if (clearCookies) {
                final CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookies(null);
                cm.flush();
            }

            final String urlStr = this.authenticationUrl;
            // A missing or unparseable URL leaves every field cleared and loads nothing.
            if (urlStr == null) return;

            final Uri parsed = ViewExtensionsKt.parseUriOrNull(urlStr);
            if (parsed == null) return;

            authorizationUri = parsed;

            final String redirect = parsed.getQueryParameter("redirect");
            redirectUri = redirect != null ? ViewExtensionsKt.parseUriOrNull(redirect) : null;

            log.invoke("Begin authorization with:\n" + authorizationUri);
            loadUrl(String.valueOf(authorizationUri));
        } finally { lock.unlock(); }
    }

    public final void completeAuthorization(final String result) {
        final Function1 cb = this.pendingCallback;
        authenticationUrl = null;
        // Clearing both before the reset makes it stop early without loading, and a repeated call
        // finds no callback to invoke.
        pendingCallback = null;
        resetAuthorization(false);

        if (cb != null) {
            // The callback runs after resetAuthorization has released the lock.
            cb.invoke(result);
        }
    }

    public final String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public final WebViewClient getObneVanWebViewClient() {
        return obneVanWebViewClient;
    }

    public final Function0 getEbsUnavailableHandler() {
        return ebsUnavailableHandler;
    }

    public final Function1 getLog() {
        return log;
    }

    public final Function1 getNavigationHandler() {
        return navigationHandler;
    }

    public final void setEbsUnavailableHandler(final Function0 handler) {
        this.ebsUnavailableHandler = handler;
    }

    public final void setLog(final Function1 log) {
        // Rejects null, so log.invoke can be called without a check.
        Intrinsics.checkNotNullParameter(log, "<set-?>");
        this.log = log;
    }

    public final void setNavigationHandler(final Function1 handler) {
        this.navigationHandler = handler;
    }

}
