/*
 * Dispatches many small deferred actions through one Action whose invoke() switches on an integer
 * state. The actions are completions of in-flight requests for several sessions, loaders and jobs,
 * one request-reply exchange over a secure socket, HTTP transfers for a download queue and a
 * request queue, log appends with rotation, and scheduled-task queue bookkeeping. Each instance
 * carries three untyped slots, target, holder and argument, whose meaning depends on the state.
 * Most request-completion branches first read the request handle from a captured lateinit box and
 * compare it by identity with the owner's current request field, so a completion from a superseded
 * request is dropped. The HTTP branches post their outcome as a follow-up action on the queue's
 * dispatcher (ResponseHandler, CertificateTask, the queue handlers, or ResumeDispatch kinds 10 and
 * 13) rather than changing queue state themselves.
 */
package app.guide.task

import app.data.Failure
import app.data.LogLevel
import app.data.Result
import app.data.Success
import http2.ConnectionError
import http2.HttpBody as Message
import http2.UnknownError
import util.CancelledError
import util.EmptyError
import util.NotFoundError
import util.ErrorDetail
import app.state.ContractorCertificate as Response
import app.workflow2.ResponseHandler
import app.dispatch.collectAsCloseable
import app.support.SupportHelpers as ResultUtils
import app.checkout.SoundMode
import app.certs.CertificateTask
import iit.trustssl.connect.Socket
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import app.util4.CommonUtils
import app.download2.SwitchTask
import app.installer.MultiTypeHolder
import app.crypto4.IntegrityControllerWrapper
import app.util5.ViewUtils3
import app.util5.NetworkAndIntentUtils
import app.util5.sendMessage
import app.util5.writeFrame
import app.util5.sendCloseFrame
import app.util5.ViewDataUtils
import app.util5.ParcelAndBundleUtils
import app.util5.TaskUtils
import app.dispatch2.ResultCallback
import app.handbook.HandbookRegionLoader
import app.handbook.HandbookUnitLoader
import app.handbook.WorkflowIdentificationTask
import app.filecache.ScheduledTask
import app.file.upload.SessionState
import app.file.upload.SecureSocketSession
import app.file.upload.SessionTask
import app.file.upload.TaskHandler as StateUpdate
import bridge.ErrorMessages
import app.identification4.ChainIdentificationSession
import app.identification4.ProcessSession
import app.identification4.StateIdentificationSession
import net.elvilio.ConnectionClosed as CloseException
import net.elvilio.ClosedException
import net.elvilio.ConnectionFailed
import net.elvilio.WebSocketFrame as Frame
import net.elvilio.Opcode
import net.elvilio.WebSocketFailure as WebSocketException
import resources.DelayedResourceHolder
import app.download3.FileDownloadQueue
import app.download3.TaskQueueHandler
import app.download3.DownloadTask
import app.download3.RequestQueue
import app.download3.RequestQueueHandler
import app.download3.RequestTask
import auth.recovery.PasswordRecoveryJob
import auth.recovery.PasswordRecoverySession
import auth.recovery.ReleaseTask
import support.tasks.FileUtilsKt
import app.filecache.ReferencedFileStore
import app.filecache.ScheduledTaskQueue
import app.filecache.FileReference
import app.filecache.FileReferenceCleanupRef
import android.app.WorkflowsWithWizard as Configuration
import android.app.CertificateIssuing
import app.flow.ResourceWrapper
import app.coroutine.ResultHolder
import Ya.t_2
import android.app.Certificate2
import android.app.WorkflowStateInfo

/**
 * Deferred action selected by [state]: request and timeout completions, a socket exchange,
 * HTTP transfers, log writes and queued-task bookkeeping.
 */
@Suppress("UNCHECKED_CAST")
class ResumeDispatch : request.Action {

    /**
     * Untyped slot read according to state. In the request-completion branches it is the owning
     * session, loader or job. In the HTTP branches it is the HttpURLConnection, in kind 17 a
     * function, and in kind 19 the text to log. holder and argument work the same way, and state
     * picks the branch in invoke.
     */
    @JvmField
    val target: Any?
    @JvmField
    val holder: Any?
    @JvmField
    val argument: Any?
    @JvmField
    val state: Int

    /**
     * Both constructors store the same four fields and differ only in the order of the first two
     * parameters, so which slot gets which value depends on the overload the caller matches. This
     * one is chosen when a Ref.ObjectRef is passed second.
     */
    constructor(target: Any?, holder: Ref.ObjectRef<*>?, argument: Any?, phase: Int) {
        this.state = phase
        this.target = target
        this.holder = holder
        this.argument = argument
    }

    /**
     * Branch 9 and the final branch cannot tell which overload was used, so they test the slots'
     * types to find the box and the owner.
     */
    constructor(holder: Any?, target: Any?, argument: Any?, phase: Int) {
        this.state = phase
        this.holder = holder
        this.target = target
        this.argument = argument
    }

    /**
     * Reads a captured lateinit reference, failing like an uninitialized lateinit property. Java
     * callers hand the reference in as a t_2 or a ResultHolder, Kotlin ones as a Ref.ObjectRef.
     */
    private fun lateinitElement(box: Any?, name: String): Any =
        t_2.valueOf(box) ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    /** Fills a box of any of the three kinds that lateinitElement reads. */
    private fun setElement(box: Any?, value: Any?) = t_2.setValueOf(box, value)

    /**
     * Cancels the task referenced by the task holder from the queue referenced by the queue
     * holder, holding the lock of the ScheduledTaskQueue in holder throughout. A null task or a
     * null queue makes it a no-op. It returns Unit either way, so invoke can return its value
     * directly.
     */
    private fun cancelQueuedTask(): Any {
        val taskHolder = target as MultiTypeHolder
        val queueHolder = argument as MultiTypeHolder
        val lock = (holder as ScheduledTaskQueue).lock
        lock.lock()
        try {
            val properties = ScheduledTaskQueue.delegatedProperties
            // Index 3 of the delegated properties is read as the ScheduledTask and index 2 as the
            // ScheduledTaskQueue, both here and in the final branch of invoke.
            val task = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
            if (task != null) {
                val queue = queueHolder.getReferenceValue(properties[2]) as ScheduledTaskQueue?
                queue?.cancelTask(task)
            }
        } finally {
            // Released in finally, so a cast failure or an exception from cancelTask does not
            // leave the queue locked.
            lock.unlock()
        }
        return Unit
    }

    /** ScheduledTask's close handler (kind 20): takes the task out of its queue. */
    fun cancelScheduled(): Any = invoke()

    /**
     * Runs the action for the stored state and returns Unit on every normal path. Kinds 11 and 12
     * may return early from inside their try. A slot holding the wrong type for the state fails
     * with ClassCastException. A state outside 0 to 20 falls into the scheduled-queue branch at
     * the end.
     */
    override fun invoke(): Any {
        when (this.state) {
            // Kind 0 completes a ResourceSession request. Success hands the contractor id to the
            // one-shot callback, and CancelledError hands it null. Any other error keeps the
            // callback, may start a retry and reports the error. running marks an already reported
            // error: the first failure sets it and plays DEFAULT, later failures are SILENT, and a
            // success or cancel resets it.
            0 -> {
                // Throws UninitializedPropertyAccessException when the box was never filled, so
                // the completion must not run before the request handle is stored.
                val request = lateinitElement(holder, "request")
                val controller = target as ResourceSession
                // Identity, not equality: a completion whose request was replaced or cancelled no
                // longer matches firstResource and is ignored entirely.
                if (request === controller.firstResource) {
                    // Cleared before any callback, so whatever the callback starts can install a
                    // new request without this completion overwriting it.
                    controller.firstResource = null
                    val result = argument as Result<*, *>
                    val response = ResultUtils.getOrNull(result) as Response?
                    // The session's token store: a finished request clears the token, as cancel() does.
                    val progress = controller.tokenStore
                    if (response != null) {
                        val callback = controller.callback
                        // The callback is copied to a local and the field nulled before it is
                        // invoked, so it fires at most once per request and may register a new
                        // callback.
                        progress.setToken(null)
                        controller.callback = null
                        controller.running = false
                        callback?.invoke(response.contractor.contractorId)
                    } else {
                        val error = (result as Failure<*, *>).error
                        // CancelledError is compared by equality and treated as a normal end with
                        // a null id and no error report.
                        if (error == CancelledError) {
                            val callback = controller.callback
                            progress.setToken(null)
                            controller.callback = null
                            controller.running = false
                            callback?.invoke(null)
                        } else {
                            // Retries only while a start is requested. The handle goes to
                            // secondResource, not firstResource, so it never matches the identity
                            // check above.
                            if (controller.startRequested) {
                                val retryRef = ResultHolder()
                                // The ResultHolder is created empty, given to SwitchTask kind 26,
                                // and filled afterwards with the handle repeatFlow returns, so the
                                // task can reach its own handle through the holder.
                                val retry = TaskUtils.repeatFlow(controller.runManager, SwitchTask(retryRef, 26, controller))
                                retryRef.value = retry
                                controller.secondResource = retry
                            }
                            // Example: with running false, two failures in a row report with
                            // DEFAULT and then SILENT.
                            var mode = SoundMode.SILENT
                            if (!controller.running) {
                                controller.running = true
                                mode = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(controller.errorManager, error as Throwable?, mode)
                        }
                    }
                }
            }
            // Kind 1 fires a WorkflowIdentificationTask timeout. Only the timeout still stored as
            // pendingRequest triggers fetchWorkflow, with the code in argument, which may be null.
            1 -> {
                val timeout = lateinitElement(holder, "timeout")
                val controller = target as WorkflowIdentificationTask
                if (timeout === controller.pendingRequest) {
                    controller.pendingRequest = null
                    controller.fetchWorkflow(argument as String?)
                }
            }
            // Kind 2 completes the workflow lookup. A returned code resets the attempt counter and
            // fetches the workflow. Any error except NotFoundError ends the lookup with a null
            // callback and a silent error report. NotFoundError schedules another attempt until
            // step reaches 3.
            2 -> {
                val request = lateinitElement(holder, "request")
                val controller = target as WorkflowIdentificationTask
                if (request === controller.activeRequest) {
                    controller.activeRequest = null
                    val result = argument as Result<*, *>
                    val code = ResultUtils.getOrNull(result) as String?
                    if (code != null) {
                        // Reset so that a later run of NotFoundError results counts from zero
                        // again.
                        controller.step = 0
                        controller.fetchWorkflow(code)
                    } else if (ResultUtils.exceptionOrNull(result) != NotFoundError) {
                        val callback = controller.callback
                        controller.flowId = null
                        controller.callback = null
                        controller.step = 0
                        callback?.invoke(null)
                        val error = ResultUtils.exceptionOrNull(result)
                        ViewDataUtils.handleErrorWith(controller.errorManager, error, SoundMode.SILENT)
                    } else if (++controller.step >= 3) {
                        val callback = controller.callback
                        controller.flowId = null
                        controller.callback = null
                        controller.step = 0
                        callback?.invoke(null)
                    } else {
                        // not found yet: ask again later
                        val timeoutRef = ResultHolder()
                        // A one-off launch of SwitchTask kind 27 rather than a repeating flow. Its
                        // handle becomes pendingRequest, which kind 1 matches by identity.
                        val timeout = TaskUtils.launch(controller.runManager, SwitchTask(timeoutRef, 27, controller), 2)
                        timeoutRef.value = timeout
                        controller.pendingRequest = timeout
                    }
                }
            }
            // Kind 3 completes a HandbookRegionLoader request. A list goes to the one-shot result
            // callback and resets started and loading. A failure starts a repeat flow with
            // SwitchTask kind 28 when completed is set, then reports the error, audibly only on
            // the first failure in a row.
            3 -> {
                val request = lateinitElement(holder, "request")
                val loader = target as HandbookRegionLoader
                if (request === loader.request) {
                    loader.request = null
                    val result = argument as Result<*, *>
                    val list = ResultUtils.getOrNull(result) as List<*>?
                    if (list != null) {
                        loader.started = false
                        val callback = loader.result
                        loader.result = null
                        loader.loading = false
                        callback?.invoke(list)
                    } else {
                        if (loader.completed) {
                            val retryRef = ResultHolder()
                            val retry = TaskUtils.repeatFlow(loader.runManager, SwitchTask(retryRef, 28, loader))
                            retryRef.value = retry
                            loader.resource = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.loading) {
                            loader.loading = true
                            mode = SoundMode.DEFAULT
                        }
                        // loading serves as the reported-error flag: the first failure sets it,
                        // and only a successful list clears it.
                        ViewDataUtils.handleErrorWith(loader.errorManager, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            // Kind 4 is the same flow for HandbookUnitLoader and differs only in using SwitchTask
            // kind 29 for the retry.
            4 -> {
                val request = lateinitElement(holder, "request")
                val loader = target as HandbookUnitLoader
                if (request === loader.request) {
                    loader.request = null
                    val result = argument as Result<*, *>
                    val list = ResultUtils.getOrNull(result) as List<*>?
                    if (list != null) {
                        loader.started = false
                        val callback = loader.result
                        loader.result = null
                        loader.loading = false
                        callback?.invoke(list)
                    } else {
                        if (loader.completed) {
                            val retryRef = ResultHolder()
                            val retry = TaskUtils.repeatFlow(loader.runManager, SwitchTask(retryRef, 29, loader))
                            retryRef.value = retry
                            loader.resource = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.loading) {
                            loader.loading = true
                            mode = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(loader.errorManager, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            // Kind 5 performs one request-reply exchange over the SecureSocketSession's socket and
            // hands a Result to the callback in holder. That Result is the reply on success,
            // ConnectionError when the session is not active, a mapped WebSocket error kind, or
            // UnknownError.
            5 -> {
                val callback = holder as (Any?) -> Any?
                val session = target as SecureSocketSession
                val message = argument as Message
                session.logger.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation())
                val sessionState = session.state
                // The lock is the state object read just before, and the state is re-read inside
                // it. The socket is taken under the lock, but sending and reading happen after the
                // lock is released.
                val socket: Socket? = synchronized(sessionState) {
                    // When the session is not ACTIVE, an error message is logged and no exchange
                    // takes place, which yields a ConnectionError failure.
                    if (session.state != SessionState.ACTIVE) {
                        session.logger.invoke(
                            LogLevel.ERROR,
                            ParcelAndBundleUtils.describeValue(ErrorMessages.withEmojiPrefix(ParcelAndBundleUtils.describeValue("\u0421\u0435\u0441\u0441\u0438\u044f \u043d\u0435 \u0430\u043a\u0442\u0438\u0432\u043d\u0430")))
                        )
                        null
                    } else {
                        session.socket!!
                    }
                }
                val outcome: Any = if (socket == null) {
                    Failure<Any?, Throwable>(ConnectionError.INSTANCE)
                } else {
                    try {
                        // The reply is the next message read from the socket after this send.
                        socket.sendMessage(message)
                        val reply = NetworkAndIntentUtils.readMessage(socket)
                        Success<Any?, Throwable>(reply)
                    } catch (e: WebSocketException) {
                        // No close handshake is attempted when the socket is already closed or the
                        // connection failed. Otherwise a close frame goes to the peer before
                        // disconnecting.
                        if (e != ClosedException && e !is ConnectionFailed) {
                            // Any failure while closing is swallowed, so disconnect, the log entry
                            // and the failure result below still happen.
                            try {
                                if (e is CloseException) {
                                    // close frame payload: the status code as two big-endian bytes
                                    val code = e.description.statusCode
                                    // Example: status code 1000 gives the bytes 0x03 (1000 shr 8)
                                    // and 0xE8 (1000 and 0xff). A code of 0 or less leaves the
                                    // payload empty.
                                    var payload = ByteArray(0)
                                    if (code > 0) {
                                        // The payload grows one byte at a time with copyOf, which
                                        // pads the new slot with zero before the byte is written
                                        // into it.
                                        val withHighByte = payload.copyOf(1)
                                        withHighByte[0] = (code shr 8 and 0xff).toByte()
                                        val length = withHighByte.size
                                        payload = withHighByte.copyOf(length + 1)
                                        payload[length] = (code and 0xff).toByte()
                                    }
                                    // Sends the status code carried by the received close back to
                                    // the peer.
                                    socket.writeFrame(Frame(Opcode.CLOSE, payload, true))
                                } else {
                                    // For other failures this side starts the close, with a code
                                    // derived from the exception, and then reads one message back.
                                    socket.sendCloseFrame(ViewUtils3.closeCodeOf(e))
                                    NetworkAndIntentUtils.readMessage(socket)
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        // disconnect runs on every WebSocket failure, whether or not a close frame
                        // was sent.
                        session.disconnect()
                        session.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.describeWebSocketError(e)))
                        Failure<Any?, Throwable>(ErrorMessages.toWebSocketErrorKind(e))
                    } catch (e: Throwable) {
                        // Any other exception also disconnects, but it is reported as UnknownError
                        // without a log entry.
                        session.disconnect()
                        Failure<Any?, Throwable>(UnknownError.INSTANCE)
                    }
                }
                // Each path above yields one Result, delivered here once.
                callback.invoke(outcome)
            }
            // Kind 6 completes a ChainIdentificationSession request. A configuration ends the wait
            // through the one-shot callback. NotFoundError ends it with an empty Configuration
            // rather than null. Other errors may start a repeat flow with SessionTask kind 8 and
            // are reported, audibly only on the first failure in a row.
            6 -> {
                val request = lateinitElement(holder, "request")
                val loader = target as ChainIdentificationSession
                if (request === loader.chainRequest) {
                    loader.chainRequest = null
                    val result = argument as Result<*, *>
                    val configuration = ResultUtils.getOrNull(result) as Configuration?
                    if (configuration != null) {
                        loader.active = false
                        loader.awaitingResult = false
                        val callback = loader.callback
                        loader.callback = null
                        callback?.invoke(configuration)
                    } else if (ResultUtils.exceptionOrNull(result) == NotFoundError) {
                        loader.active = false
                        loader.awaitingResult = false
                        val callback = loader.callback
                        loader.callback = null
                        callback?.invoke(Configuration())
                    } else {
                        // The retry uses a t_2 box that is filled after repeatFlow returns, the
                        // same create-then-fill order as the ResultHolder retries.
                        if (loader.started) {
                            val retryRef = t_2()
                            val retry = TaskUtils.repeatFlow(loader.runManager, SessionTask(retryRef, 8, loader))
                            retryRef.j = retry
                            loader.pendingRequest = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.awaitingResult) {
                            loader.awaitingResult = true
                            mode = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(loader.errorManager, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            // Kind 7 handles a StateIdentificationSession poll. While started is set, the next
            // poll is scheduled with SessionTask kind 9 before the result is examined, so polling
            // continues after successes and failures alike. The callback is not cleared, so it
            // receives every polled state.
            7 -> {
                val request = lateinitElement(holder, "request")
                val poller = target as StateIdentificationSession
                if (request === poller.activeRequest) {
                    poller.activeRequest = null
                    if (poller.started) {
                        val pollRef = t_2()
                        val poll = TaskUtils.refreshFlow(poller.runManager, SessionTask(pollRef, 9, poller))
                        pollRef.j = poll
                        poller.pendingRequest = poll
                    }
                    val result = argument as Result<*, *>
                    // Success passes the datedState and NotFoundError passes null. Both clear
                    // awaitingResult, so the next error is reported audibly.
                    if (result is Success<*, *>) {
                        poller.awaitingResult = false
                        poller.callback?.invoke((result.value as WorkflowStateInfo).datedState)
                    } else {
                        // Result is handled as having only Success and Failure; anything else
                        // throws NoWhenBranchMatchedException.
                        if (result !is Failure<*, *>) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (result.error == NotFoundError) {
                            poller.awaitingResult = false
                            poller.callback?.invoke(null)
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.awaitingResult) {
                                poller.awaitingResult = true
                                mode = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(poller.errorManager, result.error, mode)
                        }
                    }
                }
            }
            // Kind 8 completes a ProcessSession request. The certificate is read from the first
            // element of the returned pair when that element is a CertificateIssuing. A present
            // certificate or a NotFoundError ends the wait through the one-shot callback, with the
            // certificate or with null.
            8 -> {
                val request = lateinitElement(holder, "request")
                val poller = target as ProcessSession
                if (request === poller.activeRequest) {
                    poller.activeRequest = null
                    val result = argument as Result<*, *>
                    val pair = ResultUtils.getOrNull(result) as Ia.f_2?
                    // identification/cert answers (issuing state with the certificate bytes, reissue flag).
                    val content = (pair?.first as CertificateIssuing?)?.certificate
                    if (content != null) {
                        poller.started = false
                        poller.waiting = false
                        val callback = poller.callback
                        poller.callback = null
                        callback?.invoke(content)
                    } else if (ResultUtils.exceptionOrNull(result) == NotFoundError) {
                        poller.started = false
                        poller.waiting = false
                        val callback = poller.callback
                        poller.callback = null
                        callback?.invoke(null)
                    } else {
                        // Any other outcome, including a success whose pair carries no
                        // certificate, schedules a follow-up with SessionTask kind 10 when
                        // processActive is set.
                        if (poller.processActive) {
                            val pollRef = t_2()
                            val poll = TaskUtils.refreshFlow(poller.runManager, SessionTask(pollRef, 10, poller))
                            pollRef.j = poll
                            poller.followUpRequest = poll
                        }
                        // A missing error or an EmptyError only clears waiting and makes no
                        // report. Other errors are reported, audibly only on the first in a row.
                        val error = ResultUtils.exceptionOrNull(result) as ErrorDetail?
                        if (error == null) {
                            poller.waiting = false
                        } else if (error == EmptyError) {
                            poller.waiting = false
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.waiting) {
                                poller.waiting = true
                                mode = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(poller.errorManager, error, mode)
                        }
                    }
                }
            }
            // Kind 9 runs an integrity read and passes its outcome to ResultCallback kind 19 on
            // the task's runManager. The outcome is the raw bytes when oneShot is set, otherwise
            // the MD5 checksum.
            9 -> {
                // Java hands (holder, box) in, which lands in the (holder, target) constructor.
                val task = (if (holder is DelayedResourceHolder) holder else target) as DelayedResourceHolder
                // The box is whichever slot is not the DelayedResourceHolder.
                val box = if (holder is DelayedResourceHolder) target else holder
                // runCatching turns any exception from the cast or the read into a failure, so an
                // outcome is always forwarded.
                val outcome = runCatching {
                    val service = task.integrityManager.resource as IntegrityControllerWrapper
                    if (task.oneShot) service.readBytes() else service.md5Checksum()
                }
                val gateway = task.runManager
                // ResultCallback kind 19 reads the handle from a Ref.ObjectRef.
                val resultRef = Ref.ObjectRef<Any?>()
                // The transaction handle must already be in the box. It is copied into a fresh
                // Ref.ObjectRef, the form kind 19 reads.
                resultRef.element = lateinitElement(box, "transaction")
                val callback = argument as (Any?) -> Unit
                // Kind 19 takes the unboxed outcome: the bytes, or the failure as a value.
                val value = outcome.getOrElse { app.util3.CommonUtils.wrapException(it) }
                // The callback in argument is not called here; it is passed on to ResultCallback
                // together with the outcome.
                TaskUtils.launch(gateway, ResultCallback(resultRef as Any, task as Any, callback as Any, value as Any, 19), 3)
            }
            // Kind 10 reports a failed download: the queue's onFailure receives the DownloadTask,
            // ConnectionError and the exception caught in kind 11.
            10 -> {
                (holder as FileDownloadQueue).onFailure(target as DownloadTask, ConnectionError.INSTANCE, argument as Throwable?)
            }
            // Kind 11 performs a download over an already opened HttpURLConnection and posts
            // exactly one follow-up to the queue's outputDispatcher. That follow-up is
            // TaskQueueHandler kind 2 for a response that is not valid HTTP, ResponseHandler kind
            // 1 with the error body for a non-2xx code, CertificateTask once the body is saved, or
            // ResumeDispatch kind 10 on any exception.
            11 -> {
                val task = holder as DownloadTask
                val client = argument as FileDownloadQueue
                val dispatcher = client.outputDispatcher
                val request = task.input
                val connection = target as HttpURLConnection
                try {
                    val body = request.body
                    if (body != null) {
                        // doOutput must be set before outputStream is requested. Without a body,
                        // the request goes out with none.
                        connection.doOutput = true
                        BufferedOutputStream(connection.outputStream).use { it.write(body) }
                    }
                    // HttpURLConnection reports -1 when the response is not valid HTTP, and that
                    // case is mapped to null here.
                    val responseCode = connection.responseCode.takeIf { it >= 0 }
                    if (responseCode == null) {
                        dispatcher.collectAsCloseable { TaskQueueHandler(client, task, 2).invoke() }
                        return Unit
                    }
                    val headerFields = connection.headerFields
                    // Example: 200 and 206 count as success, while 304 or 404 go to
                    // ResponseHandler with whatever the error stream holds.
                    if (200 > responseCode || responseCode >= 300) {
                        // errorStream can be null, so the fallback is an empty array.
                        val errorBytes = connection.errorStream?.use { it.readBytes() } ?: ByteArray(0)
                        dispatcher.collectAsCloseable { ResponseHandler(client, task, responseCode, headerFields, errorBytes, 1).invoke() }
                        return Unit
                    }
                    // Only the start of the first parsed range matters. With no range or a start
                    // of 0 the target file is overwritten; a positive start appends to it.
                    val ranges = CommonUtils.parseRangeHeader(request.headers)
                    val firstRange = ranges?.firstOrNull() as Pair<*, *>?
                    val rangeStart = (firstRange?.first as Int?) ?: 0
                    headerFields["Content-Length"]?.firstOrNull()?.toIntOrNull()
                    // a ranged request appends to what is already there
                    val output = FileUtilsKt.openOutputStream(task.targetFile, rangeStart > 0)
                    output.use { out ->
                        BufferedInputStream(connection.inputStream).use { input ->
                            val buffer = ByteArray(262144)
                            // Copies through a 256 KiB buffer until read returns -1. Both streams
                            // are closed by use even if a write fails.
                            while (true) {
                                val read = input.read(buffer).takeIf { it >= 0 } ?: break
                                out.write(buffer, 0, read)
                            }
                        }
                    }
                    // Reached only after the whole body is on disk.
                    dispatcher.collectAsCloseable { CertificateTask(client, task, responseCode, headerFields).invoke() }
                } catch (e: Throwable) {
                    // Any exception, including one from the dispatcher calls above, is re-posted
                    // as kind 10. The queue goes in holder, the task in target and the exception
                    // in argument, which is the order kind 10 casts.
                    dispatcher.collectAsCloseable { ResumeDispatch(client, task, e, 10).invoke() }
                }
            }
            // Kind 12 sends a RequestQueue request and reads the whole response into memory. It
            // uses the input stream for 2xx and the error stream otherwise, or an empty array when
            // that stream is null. The outcome goes to ResponseHandler kind 2, to
            // RequestQueueHandler kind 2 for a response that is not valid HTTP, or to
            // ResumeDispatch kind 13 on any exception.
            12 -> {
                val task = holder as RequestTask
                val client = argument as RequestQueue
                val dispatcher = client.dispatcher
                val connection = target as HttpURLConnection
                try {
                    val body = task.input.body
                    if (body != null) {
                        connection.doOutput = true
                        BufferedOutputStream(connection.outputStream).use { it.write(body) }
                    }
                    val responseCode = connection.responseCode.takeIf { it >= 0 }
                    if (responseCode != null) {
                        val headerFields = connection.headerFields
                        val stream = if (200 <= responseCode && responseCode < 300) {
                            connection.inputStream
                        } else {
                            connection.errorStream
                        }
                        val bytes = stream?.use { it.readBytes() } ?: ByteArray(0)
                        dispatcher.collectAsCloseable { ResponseHandler(client, task, responseCode, headerFields, bytes, 2).invoke() }
                        return Unit
                    }
                    dispatcher.collectAsCloseable { RequestQueueHandler(client, task, 2).invoke() }
                    return Unit
                } catch (e: Throwable) {
                    // Same slot order as kind 11's failure path: queue, task, exception.
                    dispatcher.collectAsCloseable { ResumeDispatch(client, task, e, 13).invoke() }
                }
            }
            // Kind 13 is the RequestQueue counterpart of kind 10.
            13 -> {
                (holder as RequestQueue).onFailure(target as RequestTask, ConnectionError.INSTANCE, argument as Throwable?)
            }
            // Kind 14 completes a PasswordRecoveryJob request. After the identity check, it pushes
            // StateUpdate 15 into the processor before looking at the result. Success and
            // NotFoundError clear running, the processor value and cancelRequested, then fire the
            // one-shot result callback. Other errors may start a repeat flow with ReleaseTask and
            // are reported.
            14 -> {
                val request = lateinitElement(holder, "request")
                val loader = target as PasswordRecoveryJob
                if (request === loader.requestHandle) {
                    loader.requestHandle = null
                    val update = StateUpdate(15)
                    val progress = loader.processor
                    progress.update(update)
                    val result = argument as Result<*, *>
                    if (result is Success<*, *>) {
                        loader.running = false
                        progress.set(null)
                        loader.cancelRequested = false
                        val callback = loader.result
                        loader.result = null
                        callback?.invoke((result.value as WorkflowStateInfo).datedState)
                    } else {
                        val error = (result as Failure<*, *>).error
                        if (error is NotFoundError) {
                            loader.running = false
                            progress.set(null)
                            loader.cancelRequested = false
                            val callback = loader.result
                            loader.result = null
                            callback?.invoke(null)
                        } else {
                            // Retries only while inForeground. The handle goes to processHandle,
                            // not requestHandle.
                            if (loader.inForeground) {
                                val retryRef = ResultHolder()
                                val retry = TaskUtils.repeatFlow(loader.runManager, ReleaseTask(1, retryRef, loader))
                                retryRef.value = retry
                                loader.processHandle = retry
                            }
                            var mode = SoundMode.SILENT
                            // cancelRequested is the reported-error flag in this branch: the first
                            // failure plays DEFAULT and later ones are SILENT until a success or
                            // NotFoundError clears it.
                            if (!loader.cancelRequested) {
                                loader.cancelRequested = true
                                mode = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(loader.errorManager, error as Throwable?, mode)
                        }
                    }
                }
            }
            // Kind 15 is an intermediate update for the same job. While the request is still
            // current, the Certificate2 in argument is stored in the processor. requestHandle is
            // left in place, so this does not end the request.
            15 -> {
                val request = lateinitElement(holder, "request")
                val loader = target as PasswordRecoveryJob
                if (request === loader.requestHandle) {
                    loader.processor.set(argument as Certificate2?)
                }
            }
            // Kind 16 handles a PasswordRecoverySession poll like kind 7. When closed is set, the
            // next poll is scheduled with SessionTask kind 14 before the result is handled. The
            // recoveryState callback stays registered for later polls.
            16 -> {
                val request = lateinitElement(holder, "request")
                val poller = target as PasswordRecoverySession
                if (request === poller.recoveryRequest) {
                    poller.recoveryRequest = null
                    if (poller.closed) {
                        val pollRef = t_2()
                        val poll = TaskUtils.refreshFlow(poller.runManager, SessionTask(pollRef, 14, poller))
                        pollRef.j = poll
                        poller.activeHandle = poll
                    }
                    val result = argument as Result<*, *>
                    // waiting plays the reported-error role here. Success and NotFoundError clear
                    // it, and the first other failure sets it and plays DEFAULT.
                    if (result is Success<*, *>) {
                        poller.waiting = false
                        val callback = poller.recoveryState
                        if (callback != null) {
                            (callback as (Any?) -> Unit)((result.value as WorkflowStateInfo).datedState)
                        }
                    } else {
                        if (result !is Failure<*, *>) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (result.error == NotFoundError) {
                            poller.waiting = false
                            val callback = poller.recoveryState
                            if (callback != null) {
                                (callback as (Any?) -> Unit)(null)
                            }
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.waiting) {
                                poller.waiting = true
                                mode = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(poller.errorManager, result.error, mode)
                        }
                    }
                }
            }
            // Kind 17 runs the function in target and hands its value over through the box. The
            // value is stored first and the latch is counted down after, so a thread returning
            // from await on that latch sees the value. If the function throws, the exception
            // leaves invoke before countDown.
            17 -> {
                val value = (target as Function0<*>).invoke()
                setElement(holder, value)
                (argument as CountDownLatch).countDown()
            }
            // Kind 18 records a FileReference in the store. The new FileReferenceCleanupRef
            // carries the path and the store's referenceQueue and is added to the store's
            // references.
            18 -> {
                val tracker = holder as ReferencedFileStore
                val references = tracker.references
                val queue = tracker.referenceQueue
                val path = argument as Path
                val file = target as FileReference
                references.add(FileReferenceCleanupRef(file, queue, path))
            }
            // Kind 19 appends one text entry to the log stream in holder. It then rotates the file
            // named by the ResourceWrapper's handle once that file has reached 2 MiB.
            19 -> {
                // Encoded as UTF-8. No separator is added here.
                val bytes = (target as String).toByteArray(Charsets.UTF_8)
                val output = holder as OutputStream
                output.write(bytes)
                // Flushed before the size check, so Files.size counts this entry.
                output.flush()
                val log = argument as ResourceWrapper
                val logPath = log.handle as Path
                // rotate once the log reaches 2 MiB
                if (Files.size(logPath) >= 2097152) {
                    // Example: a log at 2,097,000 bytes that receives a 200-byte entry reaches
                    // 2,097,200, which is at least 2,097,152 (2 × 1024 × 1024), so it rotates. The
                    // size is checked after writing, so the file may exceed the limit by one
                    // entry.
                    val current = log.delegate as OutputStream?
                    current?.close()
                    // Only one backup is kept: the previous backup is deleted, the current log is
                    // moved into its place, and a new stream is opened at the original path.
                    val backup = log.previousPath()
                    // Failures during the delete, move or reopen are ignored.
                    try {
                        FileUtilsKt.deleteRecursively(backup)
                        FileUtilsKt.moveFile(logPath, backup)
                        log.delegate = ResourceWrapper.openLogStream(logPath)
                    } catch (ignored: Throwable) {
                    }
                }
            }
            // Kind 20 is the close handler exposed as cancelScheduled.
            20 -> {
                return cancelQueuedTask()
            }
            else -> {
                // ScheduledTaskQueue hands (queue, box) in, which lands in the (holder, target)
                // constructor; a Ref.ObjectRef box lands in the other one.
                val boxIsHolder = target is MultiTypeHolder
                // Any other state is a scheduled-task delay finishing. Under the queue's lock, if
                // the task's resource is still the delay operation this action was built for, the
                // resource is cleared and the queue starts its next task. A delay that was
                // replaced or cancelled finds a different resource and does nothing.
                val delayRef = if (boxIsHolder) holder else target
                val taskHolder = argument as MultiTypeHolder
                val queueHolder = (if (boxIsHolder) target else holder) as MultiTypeHolder
                val properties = ScheduledTaskQueue.delegatedProperties
                // A missing queue or a missing lock makes the completion a no-op.
                val queue = queueHolder.getReferenceValue(properties[2]) as ScheduledTaskQueue?
                if (queue != null) {
                    val lock = queue.lock
                    if (lock != null) {
                        lock.lock()
                        try {
                            val task = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
                            val current = task?.resource
                            // The box must be filled before this runs, otherwise lateinitElement
                            // throws while the lock is held. The finally still releases the lock
                            // in that case.
                            val delayOperation = lateinitElement(delayRef, "delayOperation")
                            // only the delay that is still pending may release the queue
                            if (current === delayOperation) {
                                val pending = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
                                if (pending != null) {
                                    // Clearing the resource marks the task as no longer waiting on
                                    // a delay before startNextTask runs.
                                    pending.resource = null
                                }
                                // The queue is read again from its holder, and startNextTask runs
                                // while the lock is still held.
                                val owner = queueHolder.getReferenceValue(properties[2]) as ScheduledTaskQueue?
                                owner?.startNextTask()
                            }
                        } finally {
                            lock.unlock()
                        }
                    }
                }
            }
        }
        // Shared return for every branch that does not return early.
        return Unit
    }
}
