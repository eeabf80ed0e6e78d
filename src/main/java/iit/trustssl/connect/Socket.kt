/*
 * Wraps a native TLS client. The init block builds a context from an optional certificate and key,
 * then a session, then a verifier bound to a Callback, and undoes the earlier steps if a later one
 * throws. connect then initializes and opens a connection, after which handshake, read, write and
 * shutdown act on it. close tears down the connection and then the verifier, session and context,
 * so it has to be the last call. X509_retain and X509_release expose reference counting for native
 * certificate handles.
 */
package iit.trustssl.connect

import crypto.x509.KeyPair
import crypto.x509.SessionOpener
import crypto.x509.X509Object
import iit.trustssl.connect.http.HTTPRequest
import java.util.concurrent.CountDownLatch
import kotlin.math.max
import request.Callback
import keys.PKeyRef

private external fun SSL_connectionClose(openHandle: Int)
private external fun SSL_connectionHandshake(connectionHandle: Long)
private external fun SSL_connectionOpen(sessionHandle: Long, connectionHandle: Long, timeout: Double): Int
external fun SSL_connectionRead(connectionHandle: Long, length: Int): ByteArray
external fun SSL_connectionShutdown(connectionHandle: Int)
private external fun SSL_connectionWrite(connectionHandle: Long, bytesToSend: ByteArray, length: Int)
private external fun SSL_createSession(contextHandle: Long): Long
private external fun SSL_deleteSession(sessionHandle: Long)
private external fun SSL_deinitializeConnection(connectionHandle: Long)
private external fun SSL_freeVerificator(verificatorHandle: Long)
private external fun SSL_initializeConnection(contextHandle: Long, connectionHandle: Long, host: String, port: String): Long
private external fun SSL_prepareContext(x509Certificate: Long, privateKey: Long): Long
private external fun SSL_setupVerificator(contextHandle: Long, verificator: Verificator): Long
private external fun SSL_unprepareContext(contextHandle: Long)

external fun X509_retain(handle: Long): Long
external fun X509_release(handle: Long)

/**
 * A verificator that asks opener to check the server certificate and waits for its answer: true
 * (the check succeeded, as the certificate watcher reports it) accepts the certificate, anything
 * else refuses it.
 */
private fun verifyingWith(opener: SessionOpener) = Callback { certificate ->
    val latch = CountDownLatch(1)
    // Set on the callback's thread and read after await; the latch's countDown and await order the
    // write before the read, so the verdict is visible here.
    var verdict: Any? = null
    opener.openSession(certificate as X509Object) { result ->
        verdict = result
        latch.countDown()
        Unit
    }.use { latch.await() }
    verdict == true
}

class Socket(x509: X509Object? = null, keyPair: KeyPair? = null, verificator: Callback) : AutoCloseable {
    private val contextHandle: Long
    /**
     * Zero means no connection; cancel tests against it, so it only releases handles that were set
     * and can run more than once.
     */
    private var connectionHandle: Long = 0
    private var openHandle = 0
    private val sessionHandle: Long
    /**
     * The native open receives max(timeout, 10.0), so anything below 10 acts as 10: for example,
     * 3.0 opens with 10.0.
     */
    var timeout: Double
    private val verificatorHandle: Long

    companion object {
        init {
            System.loadLibrary("connect")
        }
    }

    /** The session handle that reads and writes go through. */
    val handle: Long
        get() = sessionHandle

    /**
     * Opens a secure connection to address with the credential's certificate and key, if any;
     * opener checks the server certificate. A failed connect or handshake closes the socket.
     */
    constructor(
        address: HTTPRequest.Address,
        credential: HTTPRequest.Credential?,
        opener: SessionOpener,
        timeout: Double,
    ) : this(credential?.x509, credential?.pkey, verifyingWith(opener)) {
        this.timeout = timeout
        try {
            connect(address.host, address.port)
            handshake()
        } catch (error: Throwable) {
            close()
            throw error
        }
    }

    init {
        // A missing certificate or key is passed as 0L; keyPair has to be a PKeyRef or null,
        // because any other KeyPair makes the cast throw.
        contextHandle = SSL_prepareContext(x509?.handle ?: 0L, (keyPair as PKeyRef?)?.handle ?: 0L)
        // Each later step frees what the earlier steps created before it rethrows, so a failed
        // init releases the handles made so far.
        sessionHandle = try {
            SSL_createSession(contextHandle)
        } catch (error: Throwable) {
            SSL_unprepareContext(contextHandle)
            throw error
        }
        verificatorHandle = try {
            SSL_setupVerificator(contextHandle, Verificator(verificator))
        } catch (error: Throwable) {
            SSL_deleteSession(sessionHandle)
            SSL_unprepareContext(contextHandle)
            throw error
        }
        // The secondary constructor overwrites this after init runs and only then calls connect,
        // so connect sees the caller's value.
        timeout = 10.0
    }

    /**
     * Releases the open handle and then the connection handle, zeroing each; the session, context
     * and verifier stay alive for close.
     */
    private fun cancel() {
        if (openHandle != 0) {
            SSL_connectionClose(openHandle)
            openHandle = 0
        }
        if (connectionHandle != 0L) {
            SSL_deinitializeConnection(connectionHandle)
            connectionHandle = 0L
        }
    }

    /**
     * The connection is released first, before the session and context it was built on.
     */
    override fun close() {
        cancel()
        SSL_freeVerificator(verificatorHandle)
        SSL_deleteSession(sessionHandle)
        SSL_unprepareContext(contextHandle)
    }

    fun connect(host: String, port: String) {
        try {
            // connectionHandle is stored before the open call, so if the open throws, cancel can
            // still deinitialize it.
            connectionHandle = SSL_initializeConnection(contextHandle, sessionHandle, host, port)
            openHandle = SSL_connectionOpen(sessionHandle, connectionHandle, max(timeout, 10.0))
        } catch (error: Throwable) {
            cancel()
            throw error
        }
    }

    fun handshake() {
        return SSL_connectionHandshake(sessionHandle)
    }

    fun read(length: Int): ByteArray {
        return SSL_connectionRead(sessionHandle, length)
    }

    fun shutdown() {
        // Passes openHandle, the Int returned by the open call, while handshake, read and write
        // pass the session handle.
        SSL_connectionShutdown(openHandle)
    }

    fun write(data: ByteArray, length: Int = data.size) {
        return SSL_connectionWrite(sessionHandle, data, length)
    }
}
