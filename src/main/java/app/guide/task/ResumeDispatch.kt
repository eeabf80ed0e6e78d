package app.guide.task

import app.data.Failure
import app.data.LogLevel
import app.data.Result
import app.data.Success
import Ba.RotatingLog
import http2.ConnectionError
import D9.Message
import http2.UnknownError
import util.CancelledError
import util.EmptyError
import util.NotFoundError
import E3.NotReadyError
import util.ErrorDetail
import F3.Response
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
import app.util4.RangeHeaders
import app.download2.ScheduledAction
import app.installer.MultiTypeHolder
import app.crypto4.ServiceControl
import app.util5.ErrorFrames
import app.util5.ErrorReporter
import app.util5.ParcelAndBundleUtils
import app.util5.SocketReader
import app.util5.SocketWriter
import app.util5.Timers
import app.dispatch2.ResultDelivery
import app.handbook.CodeRequestController
import app.handbook.EntriesLoader
import app.handbook.ItemsLoader
import app.filecache.ScheduledTask
import app.file.upload.SessionState
import app.file.upload.SocketSession
import app.file.upload.StateUpdate
import bridge.SocketErrors
import app.identification4.ConfigurationLoader
import app.identification4.DocumentPoller
import app.identification4.StatusPoller
import net.elvilio.ConnectionClosed as CloseException
import net.elvilio.ClosedException
import net.elvilio.ConnectionFailed
import net.elvilio.WebSocketFrame as Frame
import net.elvilio.Opcode
import net.elvilio.WebSocketFailure as WebSocketException
import resources.ToggleTask
import app.download3.FileDownloadQueue
import app.download3.TaskQueueHandler
import app.download3.DownloadTask
import app.download3.RequestQueue
import app.download3.RequestQueueHandler
import app.download3.RequestTask
import auth.recovery.RetryTask
import auth.recovery.WorkflowPoller
import auth.recovery.WorkflowStateLoader
import support.tasks.FileUtilsKt
import app.filecache.ReferencedFileStore
import app.filecache.ScheduledTaskQueue
import app.filecache.FileReference
import app.filecache.FileReferenceCleanupRef
import android.app.Configuration
import android.app.Document
import android.app.WorkflowProgress
import android.app.WorkflowStateInfo

/**
 * Deferred action selected by [state]: request and timeout completions, a socket exchange,
 * HTTP transfers, log writes and queued-task bookkeeping.
 */
@Suppress("UNCHECKED_CAST")
class ResumeDispatch : Function0<Any> {

    @JvmField
    val target: Any?
    @JvmField
    val holder: Any?
    @JvmField
    val argument: Any?
    @JvmField
    val state: Int

    constructor(target: Any?, holder: Ref.ObjectRef<*>?, argument: Any?, phase: Int) {
        this.state = phase
        this.target = target
        this.holder = holder
        this.argument = argument
    }

    constructor(holder: Any?, target: Any?, argument: Any?, phase: Int) {
        this.state = phase
        this.holder = holder
        this.target = target
        this.argument = argument
    }

    private fun cancelQueuedTask(): Any {
        val taskHolder = target as MultiTypeHolder
        val queueHolder = argument as MultiTypeHolder
        val lock = (holder as ScheduledTaskQueue).lock
        lock.lock()
        try {
            val properties = ScheduledTaskQueue.delegatedProperties
            val task = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
            if (task != null) {
                val queue = queueHolder.getReferenceValue(properties[2]) as ScheduledTaskQueue?
                queue?.cancelTask(task)
            }
        } finally {
            lock.unlock()
        }
        return Unit
    }

    override fun invoke(): Any {
        when (this.state) {
            0 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val controller = target as RequestController
                if (request === controller.request) {
                    controller.request = null
                    val result = argument as Result<*, *>
                    val response = ResultUtils.getOrNull(result) as Response?
                    val progress = controller.progress
                    if (response != null) {
                        val callback = controller.callback
                        progress.update(null)
                        controller.callback = null
                        controller.errorShown = false
                        callback?.invoke(response.payload.value)
                    } else {
                        val error = (result as Failure<*, *>).error
                        if (error == CancelledError) {
                            val callback = controller.callback
                            progress.update(null)
                            controller.callback = null
                            controller.errorShown = false
                            callback?.invoke(null)
                        } else {
                            if (controller.retryEnabled) {
                                val retryRef = Ref.ObjectRef<AutoCloseable>()
                                val retry = Timers.scheduleRetry(controller.scheduler, ScheduledAction(retryRef, 26, controller))
                                retryRef.element = retry
                                controller.retryHandle = retry
                            }
                            var mode = SoundMode.SILENT
                            if (!controller.errorShown) {
                                controller.errorShown = true
                                mode = SoundMode.DEFAULT
                            }
                            ErrorReporter.report(controller.context, error, mode)
                        }
                    }
                }
            }
            1 -> {
                val timeout = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val controller = target as CodeRequestController
                if (timeout === controller.timeout) {
                    controller.timeout = null
                    controller.requestCode(argument as String?)
                }
            }
            2 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val controller = target as CodeRequestController
                if (request === controller.request) {
                    controller.request = null
                    val result = argument as Result<*, *>
                    val code = ResultUtils.getOrNull(result) as String?
                    if (code != null) {
                        controller.retryCount = 0
                        controller.requestCode(code)
                    } else if (ResultUtils.exceptionOrNull(result) != NotReadyError) {
                        val callback = controller.callback
                        controller.pendingCode = null
                        controller.callback = null
                        controller.retryCount = 0
                        callback?.invoke(null)
                        val error = ResultUtils.exceptionOrNull(result)
                        ErrorReporter.report(controller.context, error, SoundMode.SILENT)
                    } else if (++controller.retryCount >= 3) {
                        val callback = controller.callback
                        controller.pendingCode = null
                        controller.callback = null
                        controller.retryCount = 0
                        callback?.invoke(null)
                    } else {
                        // not ready yet: ask again later
                        val timeoutRef = Ref.ObjectRef<AutoCloseable>()
                        val timeout = Timers.schedule(controller.scheduler, ScheduledAction(timeoutRef, 27, controller), 2)
                        timeoutRef.element = timeout
                        controller.timeout = timeout
                    }
                }
            }
            3 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val loader = target as ItemsLoader
                if (request === loader.request) {
                    loader.request = null
                    val result = argument as Result<*, *>
                    val list = ResultUtils.getOrNull(result) as List<*>?
                    if (list != null) {
                        loader.pending = false
                        val callback = loader.callback
                        loader.callback = null
                        loader.errorShown = false
                        callback?.invoke(list)
                    } else {
                        if (loader.retryEnabled) {
                            val retryRef = Ref.ObjectRef<AutoCloseable>()
                            val retry = Timers.scheduleRetry(loader.scheduler, ScheduledAction(retryRef, 28, loader))
                            retryRef.element = retry
                            loader.retryHandle = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.errorShown) {
                            loader.errorShown = true
                            mode = SoundMode.DEFAULT
                        }
                        ErrorReporter.report(loader.context, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            4 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val loader = target as EntriesLoader
                if (request === loader.request) {
                    loader.request = null
                    val result = argument as Result<*, *>
                    val list = ResultUtils.getOrNull(result) as List<*>?
                    if (list != null) {
                        loader.pending = false
                        val callback = loader.callback
                        loader.callback = null
                        loader.errorShown = false
                        callback?.invoke(list)
                    } else {
                        if (loader.retryEnabled) {
                            val retryRef = Ref.ObjectRef<AutoCloseable>()
                            val retry = Timers.scheduleRetry(loader.scheduler, ScheduledAction(retryRef, 29, loader))
                            retryRef.element = retry
                            loader.retryHandle = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.errorShown) {
                            loader.errorShown = true
                            mode = SoundMode.DEFAULT
                        }
                        ErrorReporter.report(loader.context, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            5 -> {
                val callback = holder as (Any?) -> Unit
                val session = target as SocketSession
                val message = argument as Message
                session.logger.log(LogLevel.INFO, ParcelAndBundleUtils.callerLocation())
                val sessionState = session.state
                val socket: Socket? = synchronized(sessionState) {
                    if (session.state != SessionState.ACTIVE) {
                        session.logger.log(
                            LogLevel.ERROR,
                            ParcelAndBundleUtils.describeValue(SocketErrors.fromMessage(ParcelAndBundleUtils.describeValue("\u0421\u0435\u0441\u0441\u0438\u044f \u043d\u0435 \u0430\u043a\u0442\u0438\u0432\u043d\u0430")))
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
                        SocketWriter.send(socket, message)
                        val reply = SocketReader.read(socket)
                        Success<Any?, Throwable>(reply)
                    } catch (e: WebSocketException) {
                        if (e != ClosedException && e !is ConnectionFailed) {
                            try {
                                if (e is CloseException) {
                                    // close frame payload: the status code as two big-endian bytes
                                    val code = e.description.statusCode
                                    var payload = ByteArray(0)
                                    if (code > 0) {
                                        val withHighByte = payload.copyOf(1)
                                        withHighByte[0] = (code shr 8 and 0xff).toByte()
                                        val length = withHighByte.size
                                        payload = withHighByte.copyOf(length + 1)
                                        payload[length] = (code and 0xff).toByte()
                                    }
                                    SocketWriter.sendFrame(socket, Frame(Opcode.CLOSE, payload, true))
                                } else {
                                    SocketWriter.sendError(socket, ErrorFrames.of(e))
                                    SocketReader.read(socket)
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        session.disconnect()
                        session.logger.log(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(SocketErrors.describe(e)))
                        Failure<Any?, Throwable>(SocketErrors.toError(e))
                    } catch (e: Throwable) {
                        session.disconnect()
                        Failure<Any?, Throwable>(UnknownError.INSTANCE)
                    }
                }
                callback(outcome)
            }
            6 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val loader = target as ConfigurationLoader
                if (request === loader.request) {
                    loader.request = null
                    val result = argument as Result<*, *>
                    val configuration = ResultUtils.getOrNull(result) as Configuration?
                    if (configuration != null) {
                        loader.pending = false
                        loader.errorShown = false
                        val callback = loader.callback
                        loader.callback = null
                        callback?.invoke(configuration)
                    } else if (ResultUtils.exceptionOrNull(result) == NotFoundError) {
                        loader.pending = false
                        loader.errorShown = false
                        val callback = loader.callback
                        loader.callback = null
                        callback?.invoke(Configuration())
                    } else {
                        if (loader.retryEnabled) {
                            val retryRef = Ref.ObjectRef<AutoCloseable>()
                            val retry = Timers.scheduleRetry(loader.scheduler, ScheduledTask(retryRef, 8, loader))
                            retryRef.element = retry
                            loader.retryHandle = retry
                        }
                        var mode = SoundMode.SILENT
                        if (!loader.errorShown) {
                            loader.errorShown = true
                            mode = SoundMode.DEFAULT
                        }
                        ErrorReporter.report(loader.context, ResultUtils.exceptionOrNull(result), mode)
                    }
                }
            }
            7 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val poller = target as StatusPoller
                if (request === poller.request) {
                    poller.request = null
                    if (poller.pollingEnabled) {
                        val pollRef = Ref.ObjectRef<AutoCloseable>()
                        val poll = Timers.schedulePoll(poller.scheduler, ScheduledTask(pollRef, 9, poller))
                        pollRef.element = poll
                        poller.pollHandle = poll
                    }
                    val result = argument as Result<*, *>
                    if (result is Success<*, *>) {
                        poller.errorShown = false
                        poller.callback?.invoke((result.value as WorkflowStateInfo).state)
                    } else {
                        if (result !is Failure<*, *>) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (result.error == NotFoundError) {
                            poller.errorShown = false
                            poller.callback?.invoke(null)
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.errorShown) {
                                poller.errorShown = true
                                mode = SoundMode.DEFAULT
                            }
                            ErrorReporter.report(poller.context, result.error, mode)
                        }
                    }
                }
            }
            8 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val poller = target as DocumentPoller
                if (request === poller.request) {
                    poller.request = null
                    val result = argument as Result<*, *>
                    val pair = ResultUtils.getOrNull(result) as Pair<*, *>?
                    val content = (pair?.first as Document?)?.content
                    if (content != null) {
                        poller.pending = false
                        poller.errorShown = false
                        val callback = poller.callback
                        poller.callback = null
                        callback?.invoke(content)
                    } else if (ResultUtils.exceptionOrNull(result) == NotFoundError) {
                        poller.pending = false
                        poller.errorShown = false
                        val callback = poller.callback
                        poller.callback = null
                        callback?.invoke(null)
                    } else {
                        if (poller.pollingEnabled) {
                            val pollRef = Ref.ObjectRef<AutoCloseable>()
                            val poll = Timers.schedulePoll(poller.scheduler, ScheduledTask(pollRef, 10, poller))
                            pollRef.element = poll
                            poller.pollHandle = poll
                        }
                        val error = ResultUtils.exceptionOrNull(result) as ErrorDetail?
                        if (error == null) {
                            poller.errorShown = false
                        } else if (error == EmptyError) {
                            poller.errorShown = false
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.errorShown) {
                                poller.errorShown = true
                                mode = SoundMode.DEFAULT
                            }
                            ErrorReporter.report(poller.context, error, mode)
                        }
                    }
                }
            }
            9 -> {
                val task = target as ToggleTask
                val outcome = runCatching {
                    val service = task.wrapper.service as ServiceControl
                    if (task.enable) service.start() else service.stop()
                }
                val gateway = task.gateway
                val resultRef = holder as Ref.ObjectRef<*>
                val callback = argument as (Any?) -> Unit
                Timers.schedule(gateway, ResultDelivery(resultRef, task, callback, outcome, 19), 3)
            }
            10 -> {
                (holder as FileDownloadQueue).onFailure(target as DownloadTask, ConnectionError.INSTANCE, argument as Throwable?)
            }
            11 -> {
                val task = holder as DownloadTask
                val client = argument as FileDownloadQueue
                val dispatcher = client.outputDispatcher
                val request = task.input
                val connection = target as HttpURLConnection
                try {
                    val body = request.body
                    if (body != null) {
                        connection.doOutput = true
                        BufferedOutputStream(connection.outputStream).use { it.write(body) }
                    }
                    val responseCode = connection.responseCode.takeIf { it >= 0 }
                    if (responseCode == null) {
                        dispatcher.collectAsCloseable { TaskQueueHandler(client, task, 2).invoke() }
                        return Unit
                    }
                    val headerFields = connection.headerFields
                    if (200 > responseCode || responseCode >= 300) {
                        val errorBytes = connection.errorStream.readBytes()
                        dispatcher.collectAsCloseable { ResponseHandler(client, task, responseCode, headerFields, errorBytes, 1).invoke() }
                        return Unit
                    }
                    val ranges = RangeHeaders.parse(request.range)
                    val firstRange = ranges?.firstOrNull() as Pair<*, *>?
                    val rangeStart = (firstRange?.first as Int?) ?: 0
                    headerFields["Content-Length"]?.firstOrNull()?.toIntOrNull()
                    // a ranged request appends to what is already there
                    val output = FileUtilsKt.openOutputStream(task.targetFile, rangeStart > 0)
                    output.use { out ->
                        BufferedInputStream(connection.inputStream).use { input ->
                            val buffer = ByteArray(262144)
                            while (true) {
                                val read = input.read(buffer).takeIf { it >= 0 } ?: break
                                out.write(buffer, 0, read)
                            }
                        }
                    }
                    dispatcher.collectAsCloseable { CertificateTask(client, task, responseCode, headerFields).invoke() }
                } catch (e: Throwable) {
                    dispatcher.collectAsCloseable { ResumeDispatch(client, task, e, 10).invoke() }
                }
            }
            12 -> {
                val task = holder as RequestTask
                val client = argument as RequestQueue
                val dispatcher = client.dispatcher
                val connection = target as HttpURLConnection
                try {
                    val body = task.request.body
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
                        val bytes = stream.readBytes()
                        dispatcher.collectAsCloseable { ResponseHandler(client, task, responseCode, headerFields, bytes, 2).invoke() }
                        return Unit
                    }
                    dispatcher.collectAsCloseable { RequestQueueHandler(client, task, 2).invoke() }
                    return Unit
                } catch (e: Throwable) {
                    dispatcher.collectAsCloseable { ResumeDispatch(client, task, e, 13).invoke() }
                }
            }
            13 -> {
                (holder as RequestQueue).onFailure(target as RequestTask, ConnectionError.INSTANCE, argument as Throwable?)
            }
            14 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val loader = target as WorkflowStateLoader
                if (request === loader.request) {
                    loader.request = null
                    val update = StateUpdate(15)
                    val progress = loader.progress
                    progress.update(update)
                    val result = argument as Result<*, *>
                    if (result is Success<*, *>) {
                        loader.pending = false
                        progress.set(null)
                        loader.errorShown = false
                        val callback = loader.callback
                        loader.callback = null
                        callback?.invoke((result.value as WorkflowStateInfo).state)
                    } else {
                        val error = (result as Failure<*, *>).error
                        if (error is NotFoundError) {
                            loader.pending = false
                            progress.set(null)
                            loader.errorShown = false
                            val callback = loader.callback
                            loader.callback = null
                            callback?.invoke(null)
                        } else {
                            if (loader.retryEnabled) {
                                val retryRef = Ref.ObjectRef<AutoCloseable>()
                                val retry = Timers.scheduleRetry(loader.scheduler, RetryTask(1, retryRef, loader))
                                retryRef.element = retry
                                loader.retryHandle = retry
                            }
                            var mode = SoundMode.SILENT
                            if (!loader.errorShown) {
                                loader.errorShown = true
                                mode = SoundMode.DEFAULT
                            }
                            ErrorReporter.report(loader.context, error, mode)
                        }
                    }
                }
            }
            15 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val loader = target as WorkflowStateLoader
                if (request === loader.request) {
                    loader.progress.set(argument as WorkflowProgress?)
                }
            }
            16 -> {
                val request = (holder as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
                val poller = target as WorkflowPoller
                if (request === poller.request) {
                    poller.request = null
                    if (poller.pollingEnabled) {
                        val pollRef = Ref.ObjectRef<AutoCloseable>()
                        val poll = Timers.schedulePoll(poller.scheduler, ScheduledTask(pollRef, 14, poller))
                        pollRef.element = poll
                        poller.pollHandle = poll
                    }
                    val result = argument as Result<*, *>
                    if (result is Success<*, *>) {
                        poller.errorShown = false
                        val callback = poller.callback
                        if (callback != null) {
                            (callback as (Any?) -> Unit)((result.value as WorkflowStateInfo).state)
                        }
                    } else {
                        if (result !is Failure<*, *>) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (result.error == NotFoundError) {
                            poller.errorShown = false
                            val callback = poller.callback
                            if (callback != null) {
                                (callback as (Any?) -> Unit)(null)
                            }
                        } else {
                            var mode = SoundMode.SILENT
                            if (!poller.errorShown) {
                                poller.errorShown = true
                                mode = SoundMode.DEFAULT
                            }
                            ErrorReporter.report(poller.context, result.error, mode)
                        }
                    }
                }
            }
            17 -> {
                val value = (target as Function0<*>).invoke()
                (holder as Ref.ObjectRef<Any?>).element = value
                (argument as CountDownLatch).countDown()
            }
            18 -> {
                val tracker = holder as ReferencedFileStore
                val references = tracker.references
                val queue = tracker.referenceQueue
                val path = argument as Path
                val file = target as FileReference
                references.add(FileReferenceCleanupRef(file, queue, path))
            }
            19 -> {
                val bytes = (target as String).toByteArray(Charsets.UTF_8)
                val output = holder as OutputStream
                output.write(bytes)
                output.flush()
                val log = argument as RotatingLog
                val logPath = log.path as Path
                // rotate once the log reaches 2 MiB
                if (Files.size(logPath) >= 2097152) {
                    val current = log.output as OutputStream?
                    current?.close()
                    val backup = log.backupPath()
                    try {
                        FileUtilsKt.deleteRecursively(backup)
                        FileUtilsKt.moveFile(logPath, backup)
                        log.output = RotatingLog.open(logPath)
                    } catch (ignored: Throwable) {
                    }
                }
            }
            20 -> {
                return cancelQueuedTask()
            }
            else -> {
                val delayRef = holder as Ref.ObjectRef<*>
                val taskHolder = argument as MultiTypeHolder
                val queueHolder = target as MultiTypeHolder
                val properties = ScheduledTaskQueue.delegatedProperties
                val queue = queueHolder.getReferenceValue(properties[2]) as ScheduledTaskQueue?
                if (queue != null) {
                    val lock = queue.lock
                    if (lock != null) {
                        lock.lock()
                        try {
                            val task = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
                            val current = task?.resource
                            val delayOperation = delayRef.element
                                ?: throw UninitializedPropertyAccessException("lateinit property delayOperation has not been initialized")
                            // only the delay that is still pending may release the queue
                            if (current === delayOperation) {
                                val pending = taskHolder.getReferenceValue(properties[3]) as ScheduledTask?
                                if (pending != null) {
                                    pending.resource = null
                                }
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
        return Unit
    }
}
