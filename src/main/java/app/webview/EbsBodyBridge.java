/*
 * Stores request bodies from page JavaScript for an ObneVanWebView, keyed by method and URL, and
 * gives each back once through takeBody. setBody accepts a body only while the view has an
 * authorization URI. Its host, with the port added when the URI names one, must equal the host
 * parsed from the request URL.
 */
package app.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;
import app.util5.ViewSocketUtilsKt;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class EbsBodyBridge {
    public final ObneVanWebView  owner;
    public final LinkedHashMap   bodies;

    public EbsBodyBridge(final ObneVanWebView owner) {
        this.owner = owner;
        this.bodies = new LinkedHashMap();
    }

    public final String takeBody(final String method, final String url) {
        final ReentrantLock lock = owner.lock; lock.lock();
        try {
            return (String)bodies.remove(method + " " + url);
        } finally { lock.unlock(); }
    }

    @JavascriptInterface
    public final void setBody(final String method, final String url, final String jsonBody) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(jsonBody, "jsonBody");

        final ReentrantLock lock = owner.lock; lock.lock();
        try {
            if (owner.authorizationUri == null) return;

            final Uri authUri = owner.authorizationUri;
            String host = null;
            if (authUri != null) {
                host = authUri.getHost();
                // the port is part of the expected host only when the URI names one
                final int port = authUri.getPort();
                if (port >= 0) host = ((host + ":") + port);
            }

            final String requestHost = ViewSocketUtilsKt.parseUrl(url).host;
            if (!Intrinsics.areEqual(requestHost, host)) return;

            // A later setBody for the same method and URL replaces the earlier body.
            bodies.put(method + " " + url, jsonBody);
        } finally { lock.unlock(); }
    }
}
