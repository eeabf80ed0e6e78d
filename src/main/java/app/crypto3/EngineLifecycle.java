/*
 * Starts, tears down and rebuilds the native TrustSSL engine held in a SessionManager, together
 * with its XMLSec and CAdES layers, entropy generator, token and cached session. A blank_rng
 * marker file in the token directory records that the engine was started without the entropy
 * source; acquireEngine skips the entropy factory while the marker exists. releaseEngine tears
 * everything down only when the marker is absent and may then write it, and resetEngine rebuilds
 * only when it is present, deleting it first. Both take the manager's sessionPermit and then its
 * lock, so they never run alongside each other on one manager.
 */
package app.crypto3;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import Ya.o_2;
import Ya.u_2;

import app.installer.MultiTypeHolder;

import eb.c_2;

import iit.trustssl.cades.CADES;
import iit.trustssl.cades.CADESKt;
import iit.trustssl.engine.engine.Engine;
import iit.trustssl.engine.engine.EntropyGenerator;
import iit.trustssl.engine.engine.EntropyGeneratorKt;
import iit.trustssl.engine.engine.TokenKt;
import iit.trustssl.engine.engine.TrustSSLEngine;
import iit.trustssl.engine.session.Session;
import iit.trustssl.xmlsec.XMLSec;
import iit.trustssl.xmlsec.XMLSecKt;

import java.nio.file.Path;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import support.tasks.FileUtilsKt;

public abstract class EngineLifecycle {
    /**
     * Holds one property reference; CryptoEventHandler of kind 0 uses it as the key to fetch the
     * SessionManager from its holder.
     */
    public static final c_2[] PROPERTIES;

    static {
        o_2 propertyReference1Impl = new o_2(EngineLifecycle.class, "wthis", "<v#0>", 1);
        u_2.a.getClass();
        PROPERTIES = new c_2[]{propertyReference1Impl};
    }

    /**
     * Returns the cached engine if there is one; otherwise it builds and caches a new one, and it
     * takes no lock itself.
     */
    public static final Engine acquireEngine(SessionManager dispatcher) {
        Engine engine = dispatcher.engine;
        if (engine != null) {
            return engine;
        }

        CryptoSettings config = dispatcher.config;
        Path tokenDirectory = config.tokenDirectory;
        // A missing token directory is treated as a first start: creation errors are ignored, and
        // unless alwaysUseRng is set the marker is written so the entropy source is skipped below.
        if (!FileUtilsKt.exists(tokenDirectory)) {
            try {
                FileUtilsKt.createDirectories(tokenDirectory);
            } catch (Throwable th) {}
            if (!config.alwaysUseRng) {
                updateBlankRng(config, true);
            }
        }

        // The handler is a one-argument function; the engine takes it as its log callback.
        TrustSSLEngine.INSTANCE.initialize(tokenDirectory, (kotlin.jvm.functions.Function1) new CryptoEventHandler(0, new MultiTypeHolder(dispatcher)));

        // Checked after initialization, so a marker written just above already applies to this
        // start.
        Path resolve = tokenDirectory.resolve("blank_rng");
        Intrinsics.checkNotNullExpressionValue(resolve, "resolve(...)");

        // The entropy source is left out while the blank_rng marker exists
        EntropyGenerator entropyGenerator = EntropyGenerator.INSTANCE;
        Function2 engineFactory = dispatcher.engineFactory;
        // Passing null leaves the generator without the entropy factory; the returned id is kept
        // for EntropyGenerator_Finalize later.
        dispatcher.entropyId = entropyGenerator.setup(FileUtilsKt.exists(resolve) ? null : (kotlin.jvm.functions.Function2) engineFactory);

        // XMLSec and CAdES are initialized before the engine is published on the dispatcher, and
        // CAdES is bound to this engine's native handle.
        Engine engine2 = new Engine();
        XMLSec xMLSec = XMLSec.INSTANCE;
        xMLSec.getClass();
        XMLSecKt.IXS_Initialize();

        CADES cades = CADES.INSTANCE;
        long j = engine2.engine;
        cades.getClass();
        CADESKt.CADES_Initialize(j);
        dispatcher.engine = engine2;

        // The token is created only when missing, and a session on it is then kept open as
        // cachedSession.
        if (!TokenKt.isExistToken(engine2, 3012015)) {
            TokenKt.createToken(engine2, 3012015, "support", "0123456789");
        }
        dispatcher.cachedSession = engine2.session(3012015, "0123456789");

        return engine2;
    }

    /**
     * Ensures an engine exists first, then does nothing more if the marker is present, so an
     * engine already started without entropy is kept.
     */
    public static final void releaseEngine(SessionManager dispatcher) throws InterruptedException {
        CryptoSettings config = dispatcher.config;

        Semaphore sessionPermit = dispatcher.sessionPermit;
        // The permit is taken before the lock and both are released in reverse order by the nested
        // finally blocks.
        sessionPermit.acquire();

        try {
            ReentrantLock lock = dispatcher.lock;
            lock.lock();
            try {
                Engine engine = acquireEngine(dispatcher);
                boolean alwaysUseRng = config.alwaysUseRng;

                Path resolve = config.tokenDirectory.resolve("blank_rng");
                Intrinsics.checkNotNullExpressionValue(resolve, "resolve(...)");

                if (FileUtilsKt.exists(resolve)) {
                    return;
                }

                // Both sessions are closed and cleared before the token is removed and the
                // libraries are finalized.
                Session session = dispatcher.cachedSession;
                if (session != null) {
                    session.close();
                }
                dispatcher.cachedSession = null;

                Session session2 = dispatcher.session;
                if (session2 != null) {
                    session2.close();
                }
                dispatcher.session = null;

                // Each teardown step swallows its own failure so the later steps still run.
                try {
                    TokenKt.removeToken(dispatcher.getEngine(), 3012015);
                } catch (Throwable th) {}

                try {
                    XMLSec xMLSec = XMLSec.INSTANCE;
                    xMLSec.getClass();
                    XMLSecKt.IXS_Finalize();
                } catch (Throwable th2) {}

                // CAdES is finalized with the engine's handle before that engine is closed just
                // below.
                try {
                    CADES cades = CADES.INSTANCE;
                    long j = engine.engine;
                    cades.getClass();
                    CADESKt.CADES_Finalize(j);
                } catch (Throwable th3) {}

                // Clearing the field makes the next acquireEngine build a fresh engine.
                engine.close();
                dispatcher.engine = null;

                try {
                    EntropyGenerator entropyGenerator = EntropyGenerator.INSTANCE;
                    long j2 = dispatcher.entropyId;
                    entropyGenerator.getClass();
                    EntropyGeneratorKt.EntropyGenerator_Finalize(j2, true);
                } catch (Throwable th4) {}

                // Writing the marker here means the next start skips the entropy source, and
                // resetEngine is then needed to restore it.
                if (!alwaysUseRng) {
                    updateBlankRng(config, true);
                }
            } finally {
                lock.unlock();
            }
        } finally {
            sessionPermit.release();
        }
    }

    // Creates or deletes the blank_rng marker file in the token directory
    public static final void updateBlankRng(CryptoSettings config, boolean create) {
        Path resolve = config.tokenDirectory.resolve("blank_rng");
        // Write and delete failures are ignored, so callers cannot tell whether the marker
        // changed.
        try {
            if (create) {
                Intrinsics.checkNotNull(resolve);
                FileUtilsKt.writeText(resolve, "blank_rng", null, 6);
            } else {
                Intrinsics.checkNotNull(resolve);
                FileUtilsKt.deleteRecursively(resolve);
            }
        } catch (Throwable th) {}
    }

    /**
     * Rebuilds the engine with the entropy source when the marker shows it was started without
     * one; it is a no-op otherwise.
     */
    public static final void resetEngine(SessionManager dispatcher) throws InterruptedException {
        CryptoSettings config = dispatcher.config;

        Semaphore engineLock = dispatcher.sessionPermit;
        engineLock.acquire();
        try {
            ReentrantLock lock = dispatcher.lock;
            lock.lock();
            try {
                Engine engine = acquireEngine(dispatcher);

                Path resolve = config.tokenDirectory.resolve("blank_rng");
                Intrinsics.checkNotNullExpressionValue(resolve, "resolve(...)");

                // Only an engine set up without the entropy source is rebuilt
                if (!FileUtilsKt.exists(resolve)) {
                    return;
                }

                // Read before the teardown so the rebuild below can hand it to the generator.
                Function2 engineFactory = dispatcher.engineFactory;

                Session session = dispatcher.cachedSession;
                if (session != null) {
                    session.close();
                }
                dispatcher.cachedSession = null;

                Session session2 = dispatcher.session;
                if (session2 != null) {
                    session2.close();
                }
                dispatcher.session = null;

                try {
                    TokenKt.removeToken(dispatcher.getEngine(), 3012015);
                } catch (Throwable th) {}

                try {
                    XMLSec xMLSec = XMLSec.INSTANCE;
                    xMLSec.getClass();
                    XMLSecKt.IXS_Finalize();
                } catch (Throwable th2) {}

                try {
                    CADES cades = CADES.INSTANCE;
                    long j = engine.engine;
                    cades.getClass();
                    CADESKt.CADES_Finalize(j);
                } catch (Throwable th3) {}

                engine.close();
                dispatcher.engine = null;

                try {
                    EntropyGenerator entropyGenerator = EntropyGenerator.INSTANCE;
                    long j2 = dispatcher.entropyId;
                    entropyGenerator.getClass();
                    EntropyGeneratorKt.EntropyGenerator_Finalize(j2, true);
                } catch (Throwable th4) {}

                // The marker is deleted before setup, so this engine is recorded as started with
                // entropy.
                updateBlankRng(config, false);
                EntropyGenerator entropyGenerator2 = EntropyGenerator.INSTANCE;
                // Unlike acquireEngine, the factory is always passed here, whatever the marker
                // said before.
                dispatcher.entropyId = entropyGenerator2.setup((kotlin.jvm.functions.Function2) engineFactory);

                // Repeats the start sequence of acquireEngine without calling
                // TrustSSLEngine.initialize again or touching the token directory.
                Engine engine2 = new Engine();
                XMLSec xMLSec2 = XMLSec.INSTANCE;
                xMLSec2.getClass();
                XMLSecKt.IXS_Initialize();

                CADES cades2 = CADES.INSTANCE;
                long j3 = engine2.engine;
                cades2.getClass();
                CADESKt.CADES_Initialize(j3);
                dispatcher.engine = engine2;

                if (!TokenKt.isExistToken(engine2, 3012015)) {
                    TokenKt.createToken(engine2, 3012015, "support", "0123456789");
                }
                // The new cached session replaces the one closed above; dispatcher.session stays
                // null until something else sets it.
                dispatcher.cachedSession = engine2.session(3012015, "0123456789");
            } finally {
                lock.unlock();
            }
        } finally {
            engineLock.release();
        }
    }
}
