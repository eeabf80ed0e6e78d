/*
 * Runs one HTTP request over a socket on a queue. performConnect opens the socket inside a queue
 * block. sendAndReceive then writes the request header and, for a file body, the chosen byte range
 * of the file, and reads until HTTPResponseProcessor reports an end. The state field moves from
 * WAIT to ACTIVE to COMPLETE under the object's own monitor, and only the caller that first sets
 * COMPLETE in complete delivers a result. cancelConnect and close stop the work from another
 * thread; cancelConnect waits on connectLatch until the queue block has released the socket, then
 * posts its failure.
 */
package iit.trustssl.connect.http

import app.anim.ConstraintUtils
import app.data.SensorSource
import app.dispatch.collectAsCloseable
import crypto.x509.SessionOpener
import iit.trustssl.connect.Socket
import iit.trustssl.connect.SocketError
import iit.trustssl.connect.SSL_connectionRead
import net.jalvovia.TaskState
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import kotlin.math.min

/**
 * The progress callbacks receive bytes done and the total; when receiving, the total may be null.
 */
class HTTPRequestImpl(
    val queue: SensorSource,
    val connectionTimeout: Double = 10.0,
    val message: HTTP.RequestMessage,
    val responseHandler: (HTTP.ResponseHeader) -> HTTP.BodyReceiving? = { ResponseHeaderSkipper.INSTANCE(it) as HTTP.BodyReceiving? },
    val bodySendingProgress: ((Int, Int) -> Unit)? = null,
    val bodyReceivingProgress: ((Int, Int?) -> Unit)? = null,
    val completion: (HTTPRequestResult) -> Unit
) : HTTPRequest {

    companion object
    {
        // Used both as the file chunk size and as the most bytes asked of one socket read.
        private const val bufferSize: Int = 1024 * 1024

        // Counts both ends, so 0..9 gives 10, while a reversed range such as 5..4 gives 0 and
        // sends no body bytes.
        private fun IntRange.size(): Int = last - first + 1
    }

    /** The open socket; the connect step (app.dispatch2.ResultCallback kind 1) stores it. */
    @JvmField var connection: Socket? = null
    /** The certificate confirmation in progress (RequestHandler kind 10); a cancel closes it. */
    @JvmField var pendingConfirmation: AutoCloseable? = null
    /** Counted down when the confirmation in progress has been decided (RequestHandler kind 10). */
    @JvmField var releaseLatch: CountDownLatch? = null
    // Set by the running connect block and counted down in its finally; null until that block
    // starts.
    private var connectLatch: CountDownLatch? = null
    /** Guarded by the request itself, the lock that the confirmation (RequestHandler kind 10) also takes. */
    @JvmField var state: TaskState = TaskState.WAIT

    // Returns at once if the request has already finished; otherwise it marks the request
    // COMPLETE, shuts the socket down and closes any pending certificate confirmation.
    override fun cancelConnect() {
        val connectLatch = synchronized(this) {
            if (state == TaskState.COMPLETE) return
            state = TaskState.COMPLETE
            connection?.shutdown()
            pendingConfirmation?.let { ConstraintUtils.closeResource(it) }
            this.connectLatch
        }
        // Awaited outside the lock because the connect block's finally takes the same monitor; if
        // the block never started, the latch is null and the block will return on seeing a state
        // other than WAIT.
        connectLatch?.await()
        queue.collectAsCloseable {
            completion(HTTPRequestResult.Failure(
                HTTPRequestError.ConnectionFailed(null)
            ))
        }
    }

    // Ends the request without calling completion; the socket is only shut down here and is closed
    // and cleared by performConnect's finally.
    override fun close()
    {
        synchronized(this) {
            if (state == TaskState.COMPLETE) return
            state = TaskState.COMPLETE
            connection?.shutdown()
        }
    }

    // Delivers at most one result: the state check and the socket close happen under the lock, but
    // completion runs after the lock is released, on the caller's thread.
    fun complete(result: HTTPRequestResult)
    {
        synchronized(this)
        {
            if (state == TaskState.COMPLETE) return
            state = TaskState.COMPLETE
            connection?.close()
            connection = null
        }
        completion(result)
    }

    override fun performConnect(
        address: HTTPRequest.Address,
        credential: HTTPRequest.Credential?,
        verifier: SessionOpener)
    {
        // opens the socket on the queue, then sends the request and reads the response over it
        queue.collectAsCloseable {
            // A fresh latch for each connect block, published under the lock so cancelConnect can
            // wait on it.
            val latch = CountDownLatch(1)
            synchronized(this) {
                // Skips the block if the request was cancelled or closed before it ran, or if it
                // is already active.
                if (state != TaskState.WAIT) return@collectAsCloseable
                state = TaskState.ACTIVE
                connectLatch = latch
            }
            try {
                val socket = try {
                    Socket(address, credential, verifier, connectionTimeout)
                } catch (error: Throwable) {
                    complete(HTTPRequestResult.Failure(
                        HTTPRequestError.ConnectionFailed(error as? SocketError)
                    ))
                    return@collectAsCloseable
                }
                synchronized(this) {
                    // A cancel or close during the socket open left the state COMPLETE, so the new
                    // socket was never stored and must be closed here.
                    if (state != TaskState.ACTIVE) {
                        socket.close()
                        return@collectAsCloseable
                    }
                    connection = socket
                }
                sendAndReceive(socket)
            } finally {
                // Runs on every exit path; complete may already have cleared connection, and the
                // countDown releases a waiting cancelConnect.
                synchronized(this) {
                    connection?.close()
                    connection = null
                }
                latch.countDown()
            }
        }
    }

    // Returns true to keep reading and false once complete has been called.
    private fun processResult(result: HTTPResponseProcessor.ProcessingResult, processor: HTTPResponseProcessor): Boolean {
        when (result) {
            HTTPResponseProcessor.ProcessingResult.ResponseProgress -> {}
            is HTTPResponseProcessor.ProcessingResult.BodyProgress ->
            {
                bodyReceivingProgress?.invoke(result.currentSize, result.waitedSize)
            }
            is HTTPResponseProcessor.ProcessingResult.NeedsReceiveBody ->
            {
                // The handler chooses the receiver for the body, and the result of installing it
                // is processed at once by recursion.
                return processResult(processor.setReceiveBody(
                    responseHandler(result.responseHeader)
                ), processor)
            }
            HTTPResponseProcessor.ProcessingResult.InvalidResponse ->
            {
                complete(HTTPRequestResult.Failure(
                    HTTPRequestError.InvalidHTTPResponse))
                return false
            }
            HTTPResponseProcessor.ProcessingResult.InvalidBody ->
            {
                complete(HTTPRequestResult.Failure(
                    HTTPRequestError.InvalidHTTPBody))
                return false
            }
            HTTPResponseProcessor.ProcessingResult.BodyFileFailed ->
            {
                complete(HTTPRequestResult.Failure(
                    HTTPRequestError.FileFailed))
                return false
            }
            is HTTPResponseProcessor.ProcessingResult.Complete ->
            {
                complete(HTTPRequestResult.Message(result.response))
                return false
            }

        }
        return true
    }

    fun sendAndReceive(connection: Socket) {
        val header = message.toRequest()
        try {
            connection.write(header)
        } catch (error: SocketError) {
            complete(HTTPRequestResult.Failure(
                HTTPRequestError.ConnectionFailed(error)
            ))
            return
        } catch(throwable: Throwable) {
            complete(HTTPRequestResult.Failure(
                HTTPRequestError.ConnectionFailed(null)
            ))
            return
        }

        // A cancel or close during the header write stops here without a further completion.
        synchronized(this) {
            if (state != TaskState.ACTIVE) return
        }

        if (message.body is HTTP.RequestBody.SourceFile) {
            val input = message.body.file
            val range = message.body.range

            try
            {
                Files.newInputStream(input).use { stream ->
                    val buffer = ByteArray(bufferSize)
                    var pos = 0
                    // move to the first byte of the range
                    stream.skip(range.start.toLong())
                    // For a range 100..2_097_251 (2 MiB) the loop reads and writes two full 1 MiB
                    // chunks, reporting progress after each write.
                    while(pos < range.size()) {
                        val readNow = min(range.size() - pos, bufferSize)

                        val wasRead = stream.read(
                            buffer,
                            0,
                            readNow
                        )
                        // A zero-byte read ends the loop with the rest of the range unsent.
                        if (wasRead == 0) break
                        // A negative count means the file ended before the end of the range.
                        if (wasRead < 0)
                        {
                            complete(HTTPRequestResult.Failure(HTTPRequestError.FileFailed))
                            return
                        }

                        try {
                            connection.write(buffer, wasRead)
                            pos += wasRead
                            bodySendingProgress?.invoke(pos, range.size())
                        }
                        catch(error: SocketError)
                        {
                            complete(HTTPRequestResult.Failure(
                                HTTPRequestError.ConnectionFailed(error)
                            ))
                            return
                        } catch(throwable: Throwable)
                        {
                            complete(HTTPRequestResult.Failure(
                                HTTPRequestError.ConnectionFailed(null)
                            ))
                            return
                        }
                    }
                }
            } catch (e: Throwable)
            {
                // Covers failures opening, skipping or reading the file; the returns inside use
                // leave sendAndReceive because use is inline.
                complete(HTTPRequestResult.Failure(HTTPRequestError.FileFailed))
                return
            }

            synchronized(this) {
                if (state != TaskState.ACTIVE) return
            }
        }

        val processor = HTTPResponseProcessor()
        processor.use {
            while(true) {
                // Each call reads at most bufferSize bytes from the socket handle.
                val bytes = try { SSL_connectionRead(connection.handle, bufferSize) } catch (socketError: SocketError)
                {
                    complete(HTTPRequestResult.Failure(
                        HTTPRequestError.ConnectionFailed(socketError)))
                    return
                } catch (throwable: Throwable)
                {
                    complete(HTTPRequestResult.Failure(
                        HTTPRequestError.ConnectionFailed(null)))
                    return
                }
                // Appends and processes under the lock so a cancel cannot interleave; complete
                // re-enters the same monitor, and the result is null if the request is no longer
                // active.
                val cont = synchronized(this)
                { if (state != TaskState.ACTIVE) null else processor.append(bytes)
                    .let { result -> processResult(result, processor) } }
                // Stops on null (cancelled or closed) or on false (a result was delivered).
                if (cont != true) return
            }
        }

    }
}
