package app.crypto3

import app.context.CombineOperation
import app.errors.ErrorMapper.logError
import errors.EngineFailedError
import errors.SessionClosedError
import iit.trustssl.cades.CADESKt.CADES_Finalize
import iit.trustssl.engine.engine.Engine
import iit.trustssl.engine.engine.EntropyGenerator
import iit.trustssl.engine.engine.TokenKt.createToken
import iit.trustssl.engine.engine.TokenKt.isExistToken
import iit.trustssl.engine.session.Session
import iit.trustssl.xmlsec.XMLSecKt.IXS_Finalize
import java.util.ArrayList
import java.util.concurrent.Semaphore
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import request.CardBinder

class SessionManager(
    @JvmField val config: CryptoSettings,
    @JvmField val engineFactory: (Any?, Any?) -> Any?
) : AutoCloseable {
    @JvmField var engine: Engine? = null
    /** The storage token's session, opened with the user's password (CryptoControllerWrapper.openSession); getActiveSession returns it. */
    @JvmField var session: Session? = null
    @JvmField var entropyId: Long = 0
    /** The engine's own session on the support token, opened by EngineLifecycle.acquireEngine; openSession shares it, counted by sessionRefCount. */
    @JvmField var cachedSession: Session? = null
    @JvmField var sessionRefCount = 0
    /** Log sink, called with a LogLevel and a message; it logs under the "CryptoController" tag. */
    @JvmField var tokenCache: CardBinder = CombineOperation(2)
    @JvmField val lock = ReentrantLock()
    @JvmField val pendingSessions = ArrayList<Any?>()
    @JvmField val queueLock = ReentrantLock()
    /**
     * Single permit, held while sessionRefCount is above zero: the first open takes it and close gives
     * it back once.
     */
    @JvmField val sessionPermit = Semaphore(1)

    override fun close() {
        // queueLock before lock, as getCertificateStore takes them.
        queueLock.withLock { lock.withLock {
            session?.close()
            session = null
            cachedSession?.close()
            cachedSession = null
            if (sessionRefCount > 0) {
                sessionRefCount = 0
                sessionPermit.release()
            }
            queueLock.withLock {
                pendingSessions.clear()
            }
            val currentEngine = engine ?: return
            // Cleared before teardown, so a repeated close returns early and skips finalization.
            engine = null
            // Finalization failures are ignored so the engine is closed regardless.
            try {
                IXS_Finalize()
            } catch (e: Throwable) {
            }
            try {
                CADES_Finalize(currentEngine.engine)
            } catch (e: Throwable) {
            }
            currentEngine.close()
            try {
                EntropyGenerator.finalize(entropyId)
            } catch (e: Throwable) {
            }
        } }
    }

    fun getEngine(): Engine {
        return try {
            // The lock is reentrant, so openSession can call this while already holding it.
            lock.withLock {
                 EngineLifecycle.acquireEngine(this)
            }
        } catch (t: Throwable) {
            logError(this, t)
            // Any failure is logged and surfaced as EngineFailedError; the original cause is not
            // rethrown.
            throw EngineFailedError.INSTANCE
        }
    }

    fun getActiveSession(): Session {
        return lock.withLock {
            // Closed until the storage token is opened with the user's password.
            session ?: throw SessionClosedError.INSTANCE
        }
    }

    @Throws(InterruptedException::class)
    fun openSession(): Session {
        // Only the first reference takes the permit, before lock, as releaseEngine and resetEngine
        // take them; a first open that fails gives it back.
        val first = sessionRefCount == 0
        if (first) sessionPermit.acquire()
        return try { lock.withLock {
            EngineLifecycle.acquireEngine(this)
            // An existing token session is reused, and each open adds one reference.
            val currentSession = cachedSession
            if (currentSession != null) {
                sessionRefCount++
                return@withLock currentSession
            }
            if (!isExistToken(getEngine(), 3012015)) createToken(getEngine(), 3012015, "support", "0123456789")
            val session2 = getEngine().session(3012015, "0123456789")
            cachedSession = session2
            sessionRefCount++
            session2
        } } catch (t: Throwable) {
            if (first) sessionPermit.release()
            throw t
        }
    }
}
