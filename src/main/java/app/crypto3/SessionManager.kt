package app.crypto3

import Xa.p_2
import app.context.CombineOperation
import errors.EngineErrors
import errors.SessionErrors
import iit.trustssl.cades.CADES_Finalize
import iit.trustssl.engine.engine.Engine
import iit.trustssl.engine.engine.EntropyGenerator
import iit.trustssl.engine.engine.createToken
import iit.trustssl.engine.engine.isExistToken
import iit.trustssl.engine.session.Session
import iit.trustssl.xmlsec.IXS_Finalize
import java.util.ArrayList
import java.util.concurrent.Semaphore
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class EngineController(
    private val settings: CryptoSettings,
    private val cardBinder: p_2
) : AutoCloseable {
    private var engine: Engine? = null
    private var session: Session? = null
    private var cacheManager: Long = 0
    private var tokenSession: Session? = null
    private var sessionRefs = 0
    private var handler: p_2 = CombineOperation(2)
    private val lock = ReentrantLock()
    private val asyncRequests = ArrayList<Any?>()
    private val lockAsync = ReentrantLock()
    /**
     * Single permit, held while sessionRefs is above zero: the first open takes it and close gives
     * it back once.
     */
    private val sessionSemaphore = Semaphore(1)

    override fun close() {
        lock.withLock {
            session?.close()
            session = null
            tokenSession?.close()
            tokenSession = null
            if (sessionRefs > 0) {
                sessionRefs = 0
                sessionSemaphore.release()
            }
            lockAsync.withLock {
                asyncRequests.clear()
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
                CADES_Finalize(currentEngine.handle)
            } catch (e: Throwable) {
            }
            currentEngine.close()
            try {
                EntropyGenerator.finalize(cacheManager)
            } catch (e: Throwable) {
            }
        }
    }

    fun getEngine(): Engine {
        return try {
            // The lock is reentrant, so openSession can call this while already holding it.
            lock.withLock {
                 EngineLifecycle.acquireEngine(this)
            }
        } catch (t: Throwable) {
            logError(this, t)
            // Any failure is logged and surfaced as NOT_READY; the original cause is not rethrown.
            throw EngineErrors.NOT_READY
        }
    }

    fun getActiveSession(): Session {
        return lock.withLock {
            session ?: throw SessionErrors.NOT_OPEN
        }
    }

    @Throws(InterruptedException::class)
    fun openSession(): Session {
        return lock.withLock {
            EngineLifecycle.acquireEngine(this)
            // An existing token session is reused, and each open adds one reference.
            val currentSession = tokenSession
            if (currentSession != null) {
                // Only the first reference takes the permit. Acquire blocks while it is held
                // elsewhere, and the lock stays held while it waits.
                if (sessionRefs == 0) sessionSemaphore.acquire()
                sessionRefs++
                return@withLock currentSession
            }
            if (!isExistToken(getEngine(), 3012015)) createToken(getEngine(), 3012015, "support", "0123456789")
            val session2 = getEngine().session(3012015, "0123456789")
            tokenSession = session2
            if (sessionRefs == 0) sessionSemaphore.acquire()
            sessionRefs++
            session2
        }
    }
}
