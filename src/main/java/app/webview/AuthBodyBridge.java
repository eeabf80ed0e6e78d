/*
 * JavaScript bridge that stores request bodies reported by page scripts and hands each one back
 * once. setBody keeps a body only while the owner has a ucfkUri and the host of the request URL
 * matches that URI's host. takeBody removes and returns the body stored for the same method and
 * URL. Both hold the owner's stateLock, so the page's JavaScript thread and the caller of takeBody
 * work on one consistent map.
 */
package app.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;
import app.util5.ViewSocketUtilsKt;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class AuthBodyBridge {
    public final UcfkWebView owner;

    public final LinkedHashMap bodies = new LinkedHashMap();

    public AuthBodyBridge(UcfkWebView ucfkWebView) {
        this.owner = ucfkWebView;
    }

    public final String takeBody(String method, String url) {
        ReentrantLock reentrantLock = this.owner.stateLock;
        reentrantLock.lock();
        try {
            // remove returns null when no body was stored, so a second take for the same key also
            // returns null.
            return (String)this.bodies.remove(method + " " + url);
        } finally {
            reentrantLock.unlock();
        }
    }

    @JavascriptInterface
    public final void setBody(String method, String url, String jsonBody) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(jsonBody, "jsonBody");
        ReentrantLock reentrantLock = this.owner.stateLock;
        reentrantLock.lock();
        try {
            Uri uri = this.owner.ucfkUri;
            if (uri == null) {
                return;
            }
            String requestHost = ViewSocketUtilsKt.parseUrl(url).host;
            Uri uri2 = this.owner.ucfkUri;
            String expectedHost = null;
            if (uri2 != null) {
                expectedHost = uri2.getHost();
            }
            if (!Intrinsics.areEqual(requestHost, expectedHost)) {
                return;
            }
            String key = method + " " + url;
            this.bodies.put(key, jsonBody);
            return;
        } finally {
            reentrantLock.unlock();
        }
    }
}
