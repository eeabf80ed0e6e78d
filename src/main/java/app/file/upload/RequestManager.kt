/*
 * Runs HTTP requests over a secure connection, queued in pendingRequests and started in order
 * while at most 4 are active. enqueue adds a task on dispatchQueue and calls startNextRequest,
 * which opens a session, builds credentials and the HTTP/1.1 message, and connects through the
 * dispatcher. failRequest, the task's cancel handle and close each release a task's request and
 * session through releaseRequest. A task counts toward activeCount only while its request is
 * non-null, and each path decrements it only after removing such a task, so a task is never
 * counted twice.
 */
package app.file.upload

import app.data.Failure
import app.data.LogLevel
import crypto.x509.CryptoProvider
import crypto.x509.SessionOpener
import app.storage.LocationProvider
import app.selection.Releasable
import http2.NetworkError
import http2.TlsFailure
import http2.HttpRequest
import D9.RequestPerformer
import request.Callback
import app.dispatch.collectAsCloseable
import iit.trustssl.connect.http.HTTP
import iit.trustssl.connect.http.HTTPRequest
import iit.trustssl.connect.http.HTTPRequestDispatcher
import iit.trustssl.connect.http.HTTPRequestImpl
import iit.trustssl.connect.http.headerContentLength
import app.installer.WeakRef
import app.util5.describe
import bridge.CredentialBuilder
import bridge.HttpUtils
import bridge.localized

/**
 * Выполняет HTTP-запросы через защищённое соединение, не более 4 одновременно.
 */
class RequestManager(
    locationProvider: LocationProvider,
    private val sessionProvider: CryptoProvider,
    private val transport: SessionOpener,
) : Releasable, RequestPerformer<SecureTransportCredentials> {

    /**
     * The factory is the provider's backupLocation reference, so the dispatcher gets a fresh queue
     * from each call, while dispatchQueue below is the one queue taken at construction.
     */
    private val dispatcher = HTTPRequestDispatcher(
        serialQueueFactory = locationProvider::backupLocation,
    )
    @JvmField
    val dispatchQueue = locationProvider.backupLocation()
    @JvmField
    val pendingRequests = arrayListOf<SecureTask>()

    companion object {
        /** The weakly held task of a queued request (see [enqueue]), as the Java queue tasks read it. */
        @JvmField
        val delegatedProperties: Array<eb.c_2<*>> =
            arrayOf(
                app.coroutine.PropertyRef(RequestManager::class.java, "wtask", "<v#0>", 0),
                // The task that startNextRequest's completion holds weakly (app.dispatch2.ResultCallback kind 8).
                app.coroutine.PropertyRef(RequestManager::class.java, "wtask", "<v#1>", 0),
            )

        /** Releases the task's request and session; the completion (ResultCallback kind 8) calls it too. */
        @JvmStatic
        fun releaseRequest(task: SecureTask) {
            // Nulling both fields means a second release does nothing, and it keeps "request !=
            // null" meaning the task is active.
            task.request?.cancelConnect()
            task.request = null
            task.session?.close()
            task.session = null
        }
    }
    /**
     * Number of pending tasks that have a request; startNextRequest refuses to start more at 4.
     */
    @JvmField var activeCount = 0
    var paused = false

    /** Logs each step under the "SecureTransport" tag. */
    @JvmField val debugLog = app.callbacks3.ResponseParser(29)
    var eventLog: (LogLevel, String) -> Unit = { _, _ -> }

    override fun performSecure(
        request: HttpRequest,
        credentials: SecureTransportCredentials,
        completion: Callback,
    ): SecureTask {
        return enqueue(request, credentials, completion)
    }

    /**
     * With null credentials the credential step in startNextRequest is skipped and the connection
     * is made without client credentials.
     */
    override fun perform(request: HttpRequest, completion: Callback): AutoCloseable {
        return enqueue(request, null, completion)
    }

    /** Queues the request as [enqueue] does; Kotlin callers get the result typed. */
    fun send(
        request: HttpRequest,
        credentials: SecureTransportCredentials?,
        completion: (app.data.Result<*, *>) -> Unit,
    ): SecureTask = enqueue(request, credentials, Callback { completion(it as app.data.Result<*, *>) })

    fun enqueue(
        request: HttpRequest,
        credentials: SecureTransportCredentials?,
        completion: Callback,
    ): SecureTask {

        val task = SecureTask(request, credentials, completion)
        // Held weakly so the cancel handle does not keep a finished task alive; if it is gone,
        // cancelling does nothing.
        val wtask by WeakRef(task)
        task.handle = {
            dispatchQueue.collectAsCloseable {
                val cancelled = wtask ?: return@collectAsCloseable
                // remove returns false if the task already failed, finished or was cancelled, so a
                // second cancel neither decrements activeCount nor releases again.
                if (pendingRequests.remove(cancelled)) {
                    if (cancelled.request != null) {
                        activeCount -= 1
                    }
                    releaseRequest(cancelled)
                    startNextRequest()
                }
            }
        }

        // Все изменения очереди выполняются на dispatchQueue.
        dispatchQueue.collectAsCloseable {
            pendingRequests.add(task)
            startNextRequest()
        }

        return task
    }

    fun startNextRequest() {

        // Не более 4 одновременных запросов.
        if (paused || activeCount >= 4) {
            return
        }

        // Started tasks stay in the list, so this takes the oldest unstarted one; with none left
        // the call ends here.
        val task = pendingRequests.firstOrNull { it.request == null } ?: return
        val trace = String.format(localized("Request begin %s: %s"), task.input.method, task.input.url)
        debugLog(trace)
        eventLog(LogLevel.INFO, trace)

        val session = sessionProvider.openSession()
        if (session == null) {
            val error = describe(localized("Не удалось получить CryptoSession"))
            eventLog(LogLevel.ERROR, error)
            // failRequest removes the task from the list, so the startNextRequest it calls moves
            // on to the next task instead of retrying this one.
            failRequest(task, TlsFailure.INSTANCE)
            return
        }
        task.session = session

        // When credentials cannot be built, the session just stored is closed by failRequest
        // through releaseRequest.
        val credentials = task.credentials?.let { credentials ->
            CredentialBuilder.createCredential(sessionProvider, credentials)
                ?: run {
                    val error = describe(localized("Не удалось получить Credentials"))
                    eventLog(LogLevel.ERROR, error)
                    failRequest(task, TlsFailure.INSTANCE)
                    return
                }
        }

        val hostPortPath = HttpUtils.parseUrl(task.input.url)
        // Each cast throws if the parsed part is not a String.
        val host = hostPortPath.j as String
        val port = hostPortPath.k as String
        val path = hostPortPath.l as String

        @Suppress("UNCHECKED_CAST")
        val messageHeaders = HttpUtils.toHeaderList(task.input.headers) as ArrayList<HTTP.Header>
        // A URL with host h and port 8443 adds "Host: h:8443"; the port is always included.
        messageHeaders.add(HTTP.Header("Host", "$host:$port"))

        val body = task.input.body?.let { data ->
            HTTP.RequestBody.Buffer(data).also {
                // Any caller Content-Length is dropped, whatever its case, and replaced by the
                // buffer's size, so a 12-byte body always sends 12.
                messageHeaders.removeAll { it.field.equals("Content-Length", ignoreCase = true) }
                messageHeaders.add(HTTP.headerContentLength(data.size))
            }
        }

        val message = HTTP.RequestMessage(
            HTTP.RequestHeader(
                HTTP.RequestLine(task.input.method, path, "HTTP/1.1"),
                messageHeaders.toList(),
            ),
            body,
        )

        val address = HTTPRequest.Address(host, port)
        // The completion (ResultCallback kind 8) compares against this exact object, filled in once
        // made; a result from a request that was released, and so set to null, is dropped. The body
        // is read into a buffer, and the completion hands on the answer as a Result<HttpResponse>.
        val requestRef = Ya.t_2()
        @Suppress("UNCHECKED_CAST")
        val request = dispatcher.makeRequest(
            message,
            app.callbacks3.ResponseParser(28) as (HTTP.ResponseHeader) -> HTTP.BodyReceiving?,
            completion = app.callbacks3.RequestHandler(this, requestRef, app.installer.MultiTypeHolder(task), 17)
                as (iit.trustssl.connect.http.HTTPRequestResult) -> Unit,
        )
        // Filled in only after makeRequest returns, because the request object does not exist
        // before.
        requestRef.j = request
        task.request = request
        activeCount += 1
        (request as HTTPRequestImpl).performConnect(address, credentials, transport)

        // Recursion starts further unstarted tasks until 4 are active or none remain.
        startNextRequest() // Для активации нескольких запросов.
    }

    fun failRequest(task: SecureTask, error: NetworkError) {

        // Returning early also means the completion is not called a second time.
        if (!pendingRequests.remove(task)) {
            // Этот запрос уже отменён.
            return
        }

        val trace = String.format(localized("Request failed %s: %s"), task.input.method, task.input.url)
        debugLog(trace)
        eventLog(LogLevel.INFO, trace)
        eventLog(LogLevel.ERROR, describe(error))

        // A task that failed before getting a request was never counted, so activeCount stays as
        // it is.
        if (task.request != null) {
            activeCount -= 1
        }
        releaseRequest(task)
        val completion = task.completion
        val result = Failure<Any?, NetworkError>(error)
        completion(result)

        startNextRequest() // Для активации нескольких запросов.
    }

    override fun close() {
        // Setting paused stops any later startNextRequest, so unstarted tasks stay queued but
        // never start.
        dispatchQueue.collectAsCloseable {

            paused = true

            while (true) {
                val task = pendingRequests.firstOrNull { it.request != null } ?: break

                // After release the task's request is null, so the next firstOrNull skips it even
                // before it is removed.
                releaseRequest(task)
                pendingRequests.remove(task)
                activeCount -= 1
            }
        }
    }
}
