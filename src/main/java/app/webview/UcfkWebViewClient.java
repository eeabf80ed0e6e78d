/*
 * Bridges a scenario WebView to an app-side HTTP transport. Before each page starts loading, it
 * injects a script that wraps XMLHttpRequest so that request bodies reach the view's bridge,
 * because WebResourceRequest exposes no body. shouldInterceptRequest sends every request to the
 * scenario host through the view's sender and waits for the result. It then copies cookies, turns
 * redirects into loadUrl calls, hands attachments to a dispatcher and returns the response to the
 * WebView. shouldOverrideUrlLoading sends non-web schemes to other apps and other hosts to the
 * navigation handler, and it keeps the scenario host inside the WebView.
 */
package app.webview;

import app.data.Result;

import app.common.util.AppUtils;

import app.coroutine.ResultHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import app.util5.SessionUtils;
import app.util5.ViewHelpers;

import app.list.SurfaceHelpersKt;

import app.web.WebResourceUtils;

import app.cache.RequestUtils;

import http2.HttpRequest;
import http2.HttpResponse;

import app.util4.CommonUtils;
import app.util4.ExtensionsKt;

import authorization.ui.ImageUtils;

import app.actions.ActionDispatcher;

import app.auth.ResultDispatcher;

import app.support.SupportHelpers;

import request.Callback;

import support.tasks.ContentDisposition;
import support.tasks.ContentType;

public final class UcfkWebViewClient extends WebViewClient {
    public final Context context;
    public final UcfkWebView webView;

    public UcfkWebViewClient(UcfkWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Runs for every page start, so the hook is installed again on each newly loaded document.
     */
    @Override
    public final void onPageStarted(
            WebView view, String url,
            final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Wraps open so that each XHR remembers its method and URL. Wraps send so that a non-empty
        // body is converted to JSON first: a FormData becomes an array of name and content items,
        // with each File as name, type, size and base64 data, or an error message if reading it
        // fails. The JSON goes to bodyHandler.setBody(method, url, json) before the real send is
        // called. Empty bodies skip the bridge.
        final String code = ("\n    function arrayBufferToBase64(buffer) {\n        var binary = '';\n        const bytes = new Uint8Array(buffer);\n        const len = bytes.byteLength;\n        for (var i = 0; i < len; i++) {\n            binary += String.fromCharCode(bytes[i]);\n        }\n        return window.btoa(binary);\n    }\n\n    async function getPlainValue(value) {\n        if (!(value instanceof File)) return value;\n        const file = value;\n\n        const plainFile = new Map();\n        plainFile[\"name\"] = file.name;\n        plainFile[\"type\"] = file.type;\n        plainFile[\"dataSize\"] = file.size;\n        try {\n            let buffer = await file.arrayBuffer();\n            plainFile[\"data\"] = arrayBufferToBase64(buffer);\n        } catch(err) {\n            plainFile[\"err\"] = err.message;\n        }\n        return plainFile;\n    }\n\n    async function getPlainBody(body) {\n        if (!(body instanceof FormData)) return body;\n        const formData = body;\n\n        const plainBody = new Array();\n        for (const pair of formData.entries()) {\n            const item = new Map();\n            item[\"name\"] = pair[0];\n            item[\"content\"] = await getPlainValue(pair[1]);\n            plainBody.push(item);\n        }\n        return plainBody;\n    }\n\n    (function() {\n        XMLHttpRequest.prototype.origOpen = XMLHttpRequest.prototype.open;\n        XMLHttpRequest.prototype.open = function(method, url) {\n            // these will be the key to retrieve the payload\n            this.requestedMethod = method;\n            this.requestedUrl = url;\n            this.origOpen(method, url);\n        };\n\n        XMLHttpRequest.prototype.origSend = XMLHttpRequest.prototype.send;\n        XMLHttpRequest.prototype.send = function(body) {\n            if (!body) {\n                this.origSend(body);\n                return;\n            }\n\n            (async () => {\n                const plainBody = await getPlainBody(body);\n                const jsonBody = JSON.stringify(plainBody);\n                bodyHandler.setBody(this.requestedMethod, this.requestedUrl, jsonBody);\n                this.origSend(body);\n            })();\n        };\n    }\n    )();\n");
        // No result is needed from the script, so no callback is passed.
        view.evaluateJavascript(code, null);
    }

    /**
     * Returns null, which lets the WebView load the URL itself, when no scenario is running, the
     * host differs, or the transport yields no usable response.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(
            WebView view,
            WebResourceRequest request) {

        WebResourceResponse response = null;
        final ReentrantLock lock1 = this.webView.stateLock;
        lock1.lock();
        Uri ucfkUri;
        try {
            // The Uri is copied out under the lock so that the lock is not held during the network
            // wait below.
            ucfkUri = this.webView.ucfkUri;
        } finally {
            lock1.unlock();
        }
        if (ucfkUri != null) {
            String host = request.getUrl().getHost();
            if (Objects.equals(host, ucfkUri.getHost())) {
                String url = request.getUrl().toString();
                // Requests and cookie lookups use the URL with a default port filled in, while the
                // bridge is still keyed by the raw URL string.
                String address = SessionUtils.withDefaultPort(url);
                final Map<String, String> headers = request.getRequestHeaders();
                final LinkedHashMap headerMap = new LinkedHashMap<>(AppUtils.mapCapacity(headers.size()));
                final Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry<String, String> item = it.next();
                    // Each header value is wrapped singly, giving the name-to-list form that the
                    // transport request takes.
                    headerMap.put(item.getKey(), SurfaceHelpersKt.wrapSingle(item.getValue()));
                }
                // Stored cookies for the address are merged into the headers, because this request
                // bypasses the WebView's own cookie handling.
                final LinkedHashMap plus = AppUtils.INSTANCE.mergeMaps(headerMap, WebResourceUtils.getCookiesFiltered(CookieManager.getInstance(), address, null));
                byte[] payload = null;
                try {
                    // Removes the body that the injected script recorded for this method and URL;
                    // null means no body was recorded.
                    final String takeBody = this.webView.bodyHandler
                            .takeBody(request.getMethod(), request.getUrl().toString());
                    if (takeBody != null) {
                        final ContentType contentType = CommonUtils.parseContentType(headerMap);
                        // A boundary is passed only for multipart/form-data; for example, a
                        // text/plain body is built with a null boundary.
                        final String boundary = contentType != null && contentType.mime.equals("multipart/form-data") ? contentType.boundary : null;
                        payload = RequestUtils.buildMultipartBody(takeBody, boundary);
                    }
                } catch (Throwable t) {
                    // the request is sent without a body
                }
                // The merged headers (with cookies) are sent, but the content type was parsed from
                // the unmerged copy.
                final HttpRequest builtRequest = new HttpRequest(request.getMethod(), address, plus, payload);
                final Ya.t_2 resultHolder = new Ya.t_2();
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // The callback fills the holder's j field with a Result and counts the latch down.
                this.webView.requestSender.transport.send(builtRequest, null,
                        new ResultCallback(resultHolder, countDownLatch, 2));
                try {
                    // Blocks this intercept thread until the transport answers, since a response
                    // must be returned synchronously.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // Interruption is rethrown unchecked, because this override cannot declare
                    // InterruptedException.
                    throw sneakyThrow(e);
                }
                final ReentrantLock lock2 = this.webView.stateLock;
                lock2.lock();
                // Only the first request to reach here after a reset wins the handled flag. If
                // that first request fails, the dispatcher is posted and null is returned. If it
                // succeeds, later failing requests simply fall through and return null without any
                // dispatch.
                boolean canHandle = false;
                try {
                    if (!this.webView.handled) {
                        this.webView.handled = true;
                        canHandle = true;
                    }
                } finally {
                    lock2.unlock();
                }
                if (canHandle) {
                    final Result pending = (Result) resultHolder.j;
                    final HttpResponse httpResponse = pending != null ? (HttpResponse) SupportHelpers.getOrNull(pending) : null;
                    if (httpResponse == null) {
                        // Posted to the main thread with no delay, because the view's handlers
                        // must not run on the intercept thread.
                        ImageUtils.collectAsCloseableWithDelay(
                                ExtensionsKt.createMainThreadHandler(),
                                0.0,
                                new ActionDispatcher(5, webView));
                        return null;
                    }
                }
                final Result outcome = (Result) resultHolder.j;
                // Reads the result again, so a success on the first request and any later request
                // both follow the same path.
                final HttpResponse result = outcome != null ? (HttpResponse) SupportHelpers.getOrNull(outcome) : null;
                if (result != null) {
                    final CookieManager cookieManager = CookieManager.getInstance();
                    final Map<String, List<String>> headers2 = result.headers;
                    // Set-Cookie headers are written back to the CookieManager so that later
                    // WebView and intercepted requests both see them.
                    WebResourceUtils.setCookiesFromHeaders(cookieManager, address, headers2);
                    final String resolvedUrl = ViewHelpers.resolveRedirectUrl(result, address);
                    // For a redirect, the target is loaded on the main thread and null is returned
                    // rather than the redirect response.
                    if (resolvedUrl != null) {
                        ImageUtils.collectAsCloseableWithDelay(
                                ExtensionsKt.createMainThreadHandler(),
                                0.0,
                                new LoadUrlAction(view, resolvedUrl, 2));
                        return null;
                    }
                    final ContentDisposition parsedDisp = CommonUtils.parseContentDisposition(headers2);
                    // Only a disposition whose parameter is exactly "attachment" counts; inline or
                    // unparsed values skip the file hand-off.
                    final ContentDisposition disp = parsedDisp != null ? ((parsedDisp instanceof ContentDisposition) && (parsedDisp.parameter.equals("attachment")) ? parsedDisp : null) : null;
                    if (disp != null) {
                        final byte[] data = result.data;
                        if (data != null) {
                            final ContentType parsedType = CommonUtils.parseContentType(headers2);
                            final String contentMimeType = parsedType != null ? parsedType instanceof ContentType ? parsedType.mime : "*/*" : "*/*";
                            // A missing filename becomes "file".
                            final String fileName = disp.filename != null ? disp.filename : "file";
                            ImageUtils.collectAsCloseableWithDelay(
                                    ExtensionsKt.createMainThreadHandler(),
                                    0.0,
                                    new ResultDispatcher(webView, data, fileName, contentMimeType, 1));
                        }
                    }
                    // The response is still returned after an attachment is dispatched, so the
                    // WebView also receives it.
                    response = WebResourceUtils.toWebResourceResponse(result);
                }
            }
        }
        return response;
    }

    /**
     * Returning true keeps the WebView on its current page; returning false lets it load the URL.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView view,
            WebResourceRequest request) {

        final UcfkWebView webView = this.webView;
        final Uri ucfkUri = webView.ucfkUri;
        if (ucfkUri == null) {
            // With no scenario running, all navigation is blocked.
            return true;
        }
        final Uri uri = request.getUrl();
        // Only non-web schemes are kept here; http, https and about:blank yield null and go on to
        // the host check.
        final Uri uri2 = Objects.equals(uri.getScheme(), "http") ||
                Objects.equals(uri.getScheme(), "https") ||
                Objects.equals(uri.toString(), "about:blank") ? null : uri;
        if (uri2 != null) {
            final Context context = this.context;
            try {
                final Intent intent = new Intent("android.intent.action.VIEW", uri2);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity requires when
                // the context is not an Activity.
                intent.setFlags(268435456);
                context.startActivity(intent);
                return true;
            } catch (Throwable t) {
                // If no app accepts the intent, false lets the WebView try the URL itself.
                return false;
            }
        }

        final String host = request.getUrl().getHost();
        // Other hosts never load in the view; their URL goes to the navigation handler if one is
        // set, and otherwise it is dropped.
        if (!Objects.equals(host, ucfkUri.getHost())) {
            final Callback navigationHandler = webView.getNavigationHandler();
            if (navigationHandler != null) {
                final String url = request.getUrl().toString();
                navigationHandler.invoke(url);
            }
            return true;
        }
        // Same-host navigation stays in the WebView, where shouldInterceptRequest routes it
        // through the transport.
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
