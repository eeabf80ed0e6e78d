package validation;

import app.certificate3.ResumableCallback;
import app.crypto4.CryptoControllerWrapper;
import app.data.SensorSource;

import cert.chain.CertChainBuilder;

import crl.cache.ProcessError;

import crlcache.CrlCache;

import crypto.x509.X509Object;

import iit.trustssl.x509.X509Util;
import iit.trustssl.x509.X509Util_X509Kt;

import request.CardBinder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Checks one certificate: builds its chain up to a trusted certificate, loading missing issuers
 * and revocation lists from the network, then verifies the chain. The chain builder reports to a
 * ResumableCallback of step 23, which verifies and calls finish; the first result goes to
 * completion, null meaning the certificate is valid. Kind 1 starts from a parsed certificate,
 * kind 2 from its encoded bytes.
 */
public final class ChainValidationTask implements AutoCloseable {
    public final int kind;
    public final X509Object certificate;
    /** The trusted certificates and the revocation lists already known. */
    public final CrlCache context;
    /** Loads issuer certificates from their AIA addresses. */
    public final CardBinder intermediateLoader;
    /** Loads revocation lists from their distribution points. */
    public final CardBinder crlLoader;
    /** Receives (level, message) log records. */
    public final CardBinder log;
    /** Clears the cached certificates and lists before the chain is built a second time. */
    public final Object resetCaches;
    /** The work queue the chain builder runs on. */
    public final SensorSource settings;
    public final CryptoControllerWrapper engine;
    public final Function1 completion;
    public CertChainBuilder chainBuilder;
    /** Set once the chain was built again after a failed verification; it is rebuilt only once. */
    public boolean retried;
    public boolean finished;

    public ChainValidationTask(byte[] certificateData, X509Object certificate, CrlCache context, CardBinder intermediateLoader,
            CardBinder crlLoader, Function2 log, Object resetCaches, SensorSource settings, CryptoControllerWrapper engine,
            Function1 completion, int kind) {
        this.kind = kind;
        // Encoded bytes are read through the engine's object dispatcher, which owns the handles.
        this.certificate = certificate != null ? certificate
                : X509Util_X509Kt.x509FromData(X509Util.INSTANCE, certificateData, engine.getDispatcher());
        this.context = context;
        this.intermediateLoader = intermediateLoader;
        this.crlLoader = crlLoader;
        this.log = (CardBinder) log;
        this.resetCaches = resetCaches;
        this.settings = settings;
        this.engine = engine;
        this.completion = completion;
        this.chainBuilder = new CertChainBuilder(this.certificate, context, intermediateLoader, crlLoader, this.log, settings,
                new ResumableCallback(this, 23, this.certificate));
    }

    /** Reports the outcome once; later calls, and calls after close, are ignored. */
    public final void finish(ProcessError error) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.completion.invoke(error);
    }

    /** Stops the chain building in progress; no outcome is reported after this. */
    @Override
    public final void close() {
        this.finished = true;
        CertChainBuilder builder = this.chainBuilder;
        this.chainBuilder = null;
        if (builder != null) {
            builder.close();
        }
    }
}
