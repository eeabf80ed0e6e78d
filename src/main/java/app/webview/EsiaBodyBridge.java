/*
 * Stores request bodies that the ESIA page reports through JavaScript, keyed as method, space,
 * URL, and gives each back once via takeBody. Both methods hold the EsiaAuthWebView's lock.
 * setBody keeps a body only when the request host equals the getHost value of the authorization
 * URI, which carries no port.
 */
package app.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;
import app.util5.ViewSocketUtilsKt;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class EsiaBodyBridge {
    public final EsiaAuthWebView owner;
    public final LinkedHashMap   bodies;

    public EsiaBodyBridge(final EsiaAuthWebView owner) {
        this.owner = owner;
        this.bodies = new LinkedHashMap();
    }

    public final String takeBody(final String method, final String url) {
        final ReentrantLock lock = owner.lock; lock.lock();
        try {
            // Returns null when nothing matches the key.
            return (String)bodies.remove(method + " " + url);
        } finally { lock.unlock(); }
    }

    @JavascriptInterface
    public final void setBody(final String method, final String url, final String body) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(body, "body");

        final ReentrantLock lock = owner.lock; lock.lock();
        try {
            // Bodies are dropped until resetAuthorization has set a URI, and also after it finds
            // none.
            if (owner.authorizationUri == null) return;

            final Uri authorizationUri = owner.authorizationUri;
            final String host = authorizationUri != null ? authorizationUri.getHost() : null;
            final String parsedHost = ViewSocketUtilsKt.parseUrl(url).host;
            if (!Intrinsics.areEqual(parsedHost, host)) return;

            bodies.put(method + " " + url, body);
        } finally { lock.unlock(); }
    }
}
