/*
 * Runs an authorization flow inside a WebView, with behaviour chosen by an integer mode.
 * shouldOverrideUrlLoading decides whether the WebView follows a link, finishes the authorization
 * through the container's completeAuthorization, or hands the URL to a navigation or deeplink
 * handler. onPageStarted injects a script that wraps XMLHttpRequest so request bodies reach a
 * page-side bodyHandler, and shouldInterceptRequest looks bodies up through the container's
 * bodyBridge by method and URL. Requests to the authorization host are re-sent through the
 * container's HTTP client, with cookies copied both ways, while the WebView's worker thread blocks
 * on latches. State such as authorizationUri, redirectUri, redirectPending and redirectHandled is
 * read under the container's lock, and completion and reloads are posted to the main thread.
 */
package app.webview

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.auth.TaskRunnable
import app.cache.RequestUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.Result
import app.support.postDelayed
import app.util4.CommonUtils
import app.util4.createMainThreadHandler
import app.util4.openDeeplink
import app.util5.withDefaultPort
import app.util5.ViewHelpers
import app.web.WebResourceUtils
import http2.HttpRequest
import http2.HttpResponse
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import pdf.bridge.PdfImageHelper

/**
 * Behaviour is picked by mode. Mode 0 treats the container as an ObneVanWebView and mode 1 as an
 * EsiaAuthWebView; any other container type for those modes throws ClassCastException at the first
 * cast.
 */
internal class InterceptingWebViewClient(
    private val container: ViewGroup,
    private val mode: Int,
) : WebViewClient() {

    /**
     * Returning true consumes the navigation so the WebView does not load it, and false lets the
     * WebView load it. Modes 0 and 1 use their own authorization checks; other modes keep only web
     * links in the view.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        when (mode) {
            0 -> shouldOverrideIesia(request)
            1 -> shouldOverrideEsia(request)
            else -> {
                // Web links stay in the view, everything else is handed to the deeplink handling
                val url = request.url.takeUnless {
                    // about:blank counts as a web link here, so url becomes null and the view
                    // keeps it.
                    it.scheme == "http" || it.scheme == "https" || it.toString() == "about:blank"
                }
                if (url == null) {
                    false
                } else {
                    // The application context is cast to PresentationContextHost, and an
                    // application of another type throws ClassCastException here.
                    val applicationContext = container.context.applicationContext
                    val deeplinkHandling = (applicationContext as PresentationContextHost)
                        .toActivity()
                        .getInstruments()
                        .deeplinkHandling
                    deeplinkHandling.router.openDeeplink(url.toString())
                    // true after the hand-off, so the WebView never tries to load a non-web scheme
                    // itself.
                    true
                }
            }
        }

    private fun shouldOverrideIesia(request: WebResourceRequest): Boolean {
        with(container as ObneVanWebView) {
            if (authorizationUri != null) {
                when {
                    request.url == redirectUri -> {
                        log.invoke("Authentication aborted")
                        completeAuthorization(null)
                    }

                    // With a null redirectUri the right side is null, so this branch matches only
                    // a request URL that has no host.
                    request.url.host == redirectUri?.host -> {
                        log.invoke("Authorization finish with:\n${request.url}")
                        completeAuthorization(request.url.toString())
                    }

                    // navigationHandler may be null, in which case the URL is dropped but still
                    // consumed.
                    request.url.host != authorizationUri?.host -> {
                        navigationHandler?.invoke(request.url.toString())
                    }

                    else -> return false
                }
            }
        }
        return true
    }

    private fun shouldOverrideEsia(request: WebResourceRequest): Boolean {
        with(container as EsiaAuthWebView) {
            // While redirectHandled is set, navigation is consumed just as when there is no
            // authorization URI.
            if (authorizationUri != null && !redirectHandled) {
                if (request.url.host == redirectUri?.host
                    && request.url.path == redirectUri?.path
                ) {
                    log.invoke("Authorization finish with:\n${request.url}")
                    completeAuthorization(request.url.toString())
                    return true
                }
                // Landing on this fixed host during authorization ends the flow with null, as the
                // root path of the authorization host does below.
                if (request.url.host == "lk.gosuslugi.ru") {
                    log.invoke("Authorization session expired")
                    completeAuthorization(null)
                } else if (request.url.host != authorizationUri?.host) {
                    navigationHandler?.invoke(request.url.toString())
                } else {
                    val path = request.url.path
                    // On the authorization host only a non-empty path other than "/" is loaded by
                    // the WebView. For example, /login is loaded, while an empty path or "/" ends
                    // authorization with null.
                    if (!path.isNullOrEmpty() && request.url.path != "/") {
                        return false
                    } else {
                        log.invoke("Authorization session expired")
                        completeAuthorization(null)
                    }
                }
            }
        }
        return true
    }

    /**
     * The script is evaluated on every page start, because each new document begins with its own
     * unwrapped XMLHttpRequest prototype. super runs first in every branch.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when(mode) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                // This script turns FormData bodies into an array of name/content entries. File
                // values are replaced by name, type, size and Base64 data, or by an error message,
                // and the result is JSON-encoded for bodyHandler.setBody, keyed by the method and
                // URL recorded in open. The original send waits for this async conversion, so the
                // body is handed over before the request leaves the page. Empty bodies are sent
                // without storage.
                view.evaluateJavascript("""
    function arrayBufferToBase64(buffer) {
        var binary = '';
        const bytes = new Uint8Array(buffer);
        const len = bytes.byteLength;
        for (var i = 0; i < len; i++) {
            binary += String.fromCharCode(bytes[i]);
        }
        return window.btoa(binary);
    }

    async function getPlainValue(value) {
        if (!(value instanceof File)) return value;
        const file = value;

        const plainFile = new Map();
        plainFile["name"] = file.name;
        plainFile["type"] = file.type;
        plainFile["dataSize"] = file.size;
        try {
            let buffer = await file.arrayBuffer();
            plainFile["data"] = arrayBufferToBase64(buffer);
        } catch(err) {
            plainFile["err"] = err.message;
        }
        return plainFile;
    }

    async function getPlainBody(body) {
        if (!(body instanceof FormData)) return body;
        const formData = body;

        const plainBody = new Array();
        for (const pair of formData.entries()) {
            const item = new Map();
            item["name"] = pair[0];
            item["content"] = await getPlainValue(pair[1]);
            plainBody.push(item);
        }
        return plainBody;
    }

    (function() {
        XMLHttpRequest.prototype.origOpen = XMLHttpRequest.prototype.open;
        XMLHttpRequest.prototype.open = function(method, url) {
            // these will be the key to retrieve the payload
            this.requestedMethod = method;
            this.requestedUrl = url;
            this.origOpen(method, url);
        };

        XMLHttpRequest.prototype.origSend = XMLHttpRequest.prototype.send;
        XMLHttpRequest.prototype.send = function(body) {
            if (!body) {
                this.origSend(body);
                return;
            }

            (async () => {
                const plainBody = await getPlainBody(body);
                const jsonBody = JSON.stringify(plainBody);
                bodyHandler.setBody(this.requestedMethod, this.requestedUrl, jsonBody);
                this.origSend(body);
            })();
        };
    }
    )();
""", null)
            }
            1 -> {
                super.onPageStarted(view, url, favicon)
                // This script passes any non-empty body to setBody as it is, synchronously, before
                // the original send, with no FormData or File conversion.
                view.evaluateJavascript("""
            (function() {
                XMLHttpRequest.prototype.origOpen = XMLHttpRequest.prototype.open;
                XMLHttpRequest.prototype.open = function(method, url) {
                    this.requestedMethod = method;
                    this.requestedUrl = url;
                    this.origOpen(method, url);
                };
                XMLHttpRequest.prototype.origSend = XMLHttpRequest.prototype.send;
                XMLHttpRequest.prototype.send = function(body) {
                    if (body) bodyHandler.setBody(this.requestedMethod, this.requestedUrl, body);
                    this.origSend(body);
                };
            }
            )();
        """, null)
            }
            else -> {
                // Other modes inject nothing.
                super.onPageStarted(view, url, favicon)
            }
        }
    }

    /**
     * Runs on a WebView worker thread rather than the main thread, which is why it can block on
     * latches and why completeAuthorization, startMfaAuthorization and loadUrl are posted to the
     * main thread. A null result lets the WebView load the request itself, while a non-null
     * response replaces it.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        when(mode) {
            0 -> {
                // authorizationUri and redirectUri are read under the lock as separate snapshots,
                // and the checks below use these copies.
                val authorizationUri = with(container as ObneVanWebView) {
                    lock.withLock { this.authorizationUri }
                }
                // response stays null on every path except a non-redirect answer from the
                // authorization host, so the WebView loads all other requests itself.
                var response: WebResourceResponse? = null
                if (authorizationUri != null) {
                    val redirectUri = with(container as ObneVanWebView) {
                        lock.withLock { this.redirectUri }
                    }
                    if (redirectUri != null) {
                        if (request.url == redirectUri) {
                            with(container as ObneVanWebView) {
                                log.invoke("Authentication aborted")
                            }
                            // A delay of 0.0 queues completion on the main thread. The WebView
                            // still fetches the redirect URL, because null is returned.
                            postDelayed(createMainThreadHandler(), 0.0) {
                                with(container as ObneVanWebView) {
                                    completeAuthorization(null)
                                }
                            }
                        } else if (request.url.host == redirectUri.host) {
                            with(container as ObneVanWebView) {
                                log.invoke("Authorization finish with:\n${request.url}")
                            }
                            postDelayed(createMainThreadHandler(), 0.0) {
                                with(container as ObneVanWebView) {
                                    completeAuthorization(request.url.toString())
                                }
                            }
                        } else if (request.url.host == authorizationUri.host) {
                            // The URL returned by withDefaultPort is used for the cookie lookup,
                            // for the outgoing request and for storing response cookies.
                            val requestUrl = withDefaultPort(request.url.toString())
                            // WebView gives one value per header name, so each value is wrapped in
                            // a one-element list to form a multi-value map, for example Accept ->
                            // [text/html].
                            val allHeaders = request.requestHeaders.mapValues { listOf(it.value) }
                            // Map plus keeps the right side on duplicate keys, so a header name
                            // returned by getCookiesFiltered replaces the page's own value for
                            // that name.
                            val cookieHandler = allHeaders +
                                WebResourceUtils.getCookiesFiltered(CookieManager.getInstance(), requestUrl, null)
                            // Any failure while fetching or building the body becomes null, so the
                            // request is still sent, just without a body.
                            val body = try {
                                val stored = with(container as ObneVanWebView) { bodyBridge }
                                // The lookup key is the method plus the unadjusted request URL,
                                // not the one from withDefaultPort.
                                val storedBody = stored.takeBody(request.method, request.url.toString())
                                if (storedBody != null) {
                                    // A boundary is taken only from a multipart/form-data
                                    // Content-Type. For any other type, or no Content-Type,
                                    // buildMultipartBody gets null.
                                    val boundary =
                                        CommonUtils.parseContentType(allHeaders)?.let {
                                            when (it.mime) {
                                                "multipart/form-data" -> it
                                                else -> null
                                            }
                                        }?.boundary
                                    RequestUtils.buildMultipartBody(storedBody, boundary)
                                } else null
                            } catch (e: Throwable) {
                                null
                            }
                            val method = request.method
                            val httpRequest = HttpRequest(method, requestUrl, cookieHandler, body)
                            var result: Result<*, *>? = null
                            // The send callback may run on another thread, and the latch makes
                            // this worker thread wait until result has been assigned.
                            val latch = CountDownLatch(1)
                            with(container as ObneVanWebView) {
                                config
                            }.client.send(httpRequest, null) { future ->
                                result = future
                                latch.countDown()
                            }
                            latch.await()
                            // Only the first answered request may finish the authorization on failure
                            val isFirstResponse = with(container as ObneVanWebView) {
                                // Check and set happen under one lock, so two worker threads
                                // cannot both see themselves as first.
                                lock.withLock {
                                    if (redirectPending) {
                                        false
                                    } else {
                                        // redirectPending is never reset in this class, so once
                                        // set, later failures here return without completing.
                                        redirectPending = true
                                        true
                                    }
                                }
                            }
                            // A failed Result gives null from getOrNull. A first request whose
                            // send fails ends authorization with null, while the same failure on a
                            // later request just returns null.
                            if (isFirstResponse && (result?.getOrNull() as HttpResponse?) == null) {
                                postDelayed(createMainThreadHandler(), 0.0) {
                                    with(container as ObneVanWebView) {
                                        completeAuthorization(null)
                                    }
                                }
                                return response
                            }
                            (result?.getOrNull() as HttpResponse?)?.let { httpResponse ->
                                WebResourceUtils.setCookiesFromHeaders(
                                    CookieManager.getInstance(),
                                    requestUrl,
                                    httpResponse.headers
                                )
                                // When a redirect target resolves, the view is sent there on the
                                // main thread and null is returned for this request. Otherwise the
                                // answer is converted and handed to the WebView.
                                val resolvedUrl = ViewHelpers.resolveRedirectUrl(httpResponse, requestUrl)
                                if (resolvedUrl != null) {
                                    postDelayed(createMainThreadHandler(), 0.0) {
                                        view.loadUrl(resolvedUrl)
                                    }
                                } else {
                                    response = WebResourceUtils.toWebResourceResponse(httpResponse)
                                }
                            }
                        }
                    }
                }
                return response
            }
            1 -> {
                // Each early return of null leaves the request to the WebView: when no
                // authorization is running, when redirectUri is missing, or when redirectHandled
                // is set.
                val authorizationUri = with(container as EsiaAuthWebView) {
                    lock.withLock { this.authorizationUri }
                }
                if (authorizationUri == null) return null
                val redirectUri = with(container as EsiaAuthWebView) {
                    lock.withLock { this.redirectUri }
                }
                if (redirectUri == null) return null
                // While redirectHandled is set, requests are not intercepted and the WebView fetches
                // them itself.
                if (with(container as EsiaAuthWebView) {
                        lock.withLock { redirectHandled }
                    }) return null
                when {
                    // Matched by host and path, ignoring the query, as in shouldOverrideEsia.
                    // Completion is posted and null lets the WebView load the redirect itself.
                    request.url.host == redirectUri.host && request.url.path == redirectUri.path -> {
                        with(container as EsiaAuthWebView) {
                            log.invoke("Authorization finish with:\n${request.url}")
                        }
                        postDelayed(createMainThreadHandler(), 0.0) {
                            with(container as EsiaAuthWebView) {
                                completeAuthorization(request.url.toString())
                            }
                        }
                    }
                    request.url.host == "lk.gosuslugi.ru" -> {
                        with(container as EsiaAuthWebView) {
                            log.invoke("Authorization session expired")
                        }
                        postDelayed(createMainThreadHandler(), 0.0) {
                            with(container as EsiaAuthWebView) {
                                completeAuthorization(null)
                            }
                        }
                    }
                    request.url.host == authorizationUri.host -> {
                        val requestPath = request.url.path
                        if (requestPath.isNullOrEmpty() || request.url.path == "/") {
                            with(container as EsiaAuthWebView) {
                                log.invoke("Authorization session expired")
                            }
                            postDelayed(createMainThreadHandler(), 0.0) {
                                with(container as EsiaAuthWebView) {
                                    completeAuthorization(null)
                                }
                            }
                            return null
                        }
                        val requestUrl = withDefaultPort(request.url.toString())
                        val allHeaders = request.requestHeaders.mapValues { listOf(it.value) }
                        val cookieHandler = allHeaders + WebResourceUtils.getCookiesFiltered(
                            CookieManager.getInstance(),
                            requestUrl,
                            if (requestUrl.contains("aas/oauth2/config")) {
                                listOf("ESIA_SESSION")
                            } else null
                        )
                        // Ref.ObjectRef is a mutable holder that the main-thread TaskRunnable can
                        // receive while this thread waits, since a local var cannot be handed to
                        // it.
                        val bodyHolder = Ref.ObjectRef<ByteArray?>()
                        bodyHolder.element = try {
                            val stored = with(container as EsiaAuthWebView) { bodyBridge }
                            // The stored text is encoded as UTF-8 bytes and sent as is. Unlike
                            // mode 0, it is not rebuilt as a multipart body.
                            stored.takeBody(request.method, request.url.toString())?.toByteArray(Charsets.UTF_8)
                        } catch (e: Throwable) {
                            null
                        }
                        // A POST body not captured by the script is fetched from the page on the main thread
                        if (request.method == "POST" && bodyHolder.element == null) {
                            // This worker thread waits on the latch given to TaskRunnable together
                            // with the view and bodyHolder, then reads whatever bodyHolder holds.
                            val latch = CountDownLatch(1)
                            postDelayed(createMainThreadHandler(), 0.0, TaskRunnable(view, bodyHolder, latch))
                            latch.await()
                        }
                        val method = request.method
                        val httpRequest = HttpRequest(method, requestUrl, cookieHandler, bodyHolder.element)
                        var result: Result<*, *>? = null
                        val latch = CountDownLatch(1)
                        with(container as EsiaAuthWebView) {
                            config
                        }.client.send(httpRequest, null) { future ->
                            result = future
                            latch.countDown()
                        }
                        latch.await()
                        // Only the first answered request may finish the authorization on failure
                        val isFirstResponse = with(container as EsiaAuthWebView) {
                            // Same check-and-set as mode 0: only the first request to get here may
                            // end authorization after a failed send.
                            lock.withLock {
                                if (redirectPending) {
                                    false
                                } else {
                                    redirectPending = true
                                    true
                                }
                            }
                        }
                        if (isFirstResponse && (result?.getOrNull() as HttpResponse?) == null) {
                            postDelayed(createMainThreadHandler(), 0.0) {
                                with(container as EsiaAuthWebView) {
                                    completeAuthorization(null)
                                }
                            }
                            return null
                        }
                        // A failed send on a later request also ends here with null, leaving the
                        // WebView to load it.
                        val httpResponse = result?.getOrNull() as HttpResponse?
                        if (httpResponse == null) return null
                        // Cookies from the answer go into CookieManager before any redirect
                        // handling, so the next page load sends them.
                        WebResourceUtils.setCookiesFromHeaders(
                            CookieManager.getInstance(),
                            requestUrl,
                            httpResponse.headers
                        )
                        // Only 3xx statuses are checked for a target. A 302 with a resolvable
                        // target reloads the view there, while a 3xx without one ends
                        // authorization with null.
                        if (httpResponse.statusCode in 300..399) {
                            val resolvedUrl = ViewHelpers.resolveRedirectUrl(httpResponse, requestUrl)
                            if (resolvedUrl == null) {
                                postDelayed(createMainThreadHandler(), 0.0) {
                                    with(container as EsiaAuthWebView) {
                                        completeAuthorization(null)
                                    }
                                }
                                return null
                            }
                            postDelayed(createMainThreadHandler(), 0.0) {
                                view.loadUrl(resolvedUrl)
                            }
                            return null
                        }
                        // response is built before the body is inspected, so clearing its data
                        // below changes what is returned.
                        val response = WebResourceUtils.toWebResourceResponse(httpResponse)
                        // Each step must hold for the chain to yield a URL: application/json with
                        // charset exactly UTF-8, a body containing ENTER_MFA, action ENTER_MFA,
                        // mfa_details.type EBS and a string ebs_details.redirect_url. Any failed
                        // step gives null.
                        val contentType = CommonUtils.parseContentType(httpResponse.headers)
                        // A JSON answer asking for EBS confirmation carries the URL to continue with
                        val mfaRedirect = contentType
                            ?.takeIf { parsed ->
                                parsed.mime == "application/json" && parsed.charset == "UTF-8"
                            }
                            ?.let { httpResponse.data }
                            ?.let { data -> String(data, Charsets.UTF_8) }
                            ?.takeIf { json -> "ENTER_MFA" in json }
                            ?.let { json ->
                                try {
                                    // Parse errors are swallowed, so a malformed body is returned
                                    // as a normal response.
                                    PdfImageHelper.parseJson(json) as? Map<*, *>
                                } catch (e: Throwable) {
                                    null
                                }
                            }
                            ?.takeIf { appJsonMap ->
                                appJsonMap["action"] == "ENTER_MFA"
                            }
                            ?.let { it["mfa_details"] as? Map<*, *> }
                            ?.takeIf { mfaDetails ->
                                mfaDetails["type"] == "EBS"
                            }
                            ?.let { it["ebs_details"] as? Map<*, *> }
                            ?.let { ebsDetails -> ebsDetails["redirect_url"] as? String }
                        // When an MFA URL is found, startMfaAuthorization is posted and the
                        // response is returned with its data cleared, keeping status and headers
                        // but dropping the JSON.
                        if (mfaRedirect != null) {
                            postDelayed(createMainThreadHandler(), 0.0) {
                                with(container as EsiaAuthWebView) {
                                    startMfaAuthorization(mfaRedirect)
                                }
                            }
                            response.data = null
                        }
                        return response
                    }
                }
                // Requests to any other host are not intercepted.
                return null
            }
            else -> {
                // Other modes keep WebViewClient's default, which returns null and intercepts
                // nothing.
                return super.shouldInterceptRequest(view, request)
            }
        }
    }
}
