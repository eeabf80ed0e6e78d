/*
 * Wraps a session manager and six transaction objects as a CryptoProvider that hands out signing
 * keys, the X.509 dispatcher and certificate-store sessions from that manager's engine.
 * openSession generates a fresh key pair and certificate request under a random UUID label and
 * returns the request bytes, master key and label together. Lookups that throw are logged through
 * ErrorMapper and return null instead of propagating. Closing the controller closes only the
 * session manager; the transaction objects are left as they are.
 */
package app.crypto3;

import Ia.f_2;

import kotlin.jvm.internal.Intrinsics;

import app.cache.ResourceReleaseTask;
import app.data.LogLevel;
import app.errors.ErrorMapper;
import keys.PKeyRef;
import app.preview2.PreviewSource;
import app.transactions.AuthFlow;
import app.transactions.CandidateCryptoTransactions;
import app.transactions.CertificateRequestCryptoTransactions;
import app.transactions.FileCryptoTransactions;
import app.transactions.SecretKeysCryptoTransactions;
import app.transactions.SessionTransactions;
import app.util5.KeyEventCompat;
import app.util5.ParcelAndBundleUtils;
import app.util5.ResourceUtils;

import crypto.x509.CryptoProvider;
import crypto.x509.KeyPair;

import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl;
import iit.trustssl.engine.session.SessionExportedKeys;
import iit.trustssl.engine.session.Session_KeysKt;

import java.util.UUID;

import model.Address;
import android.app.CertificateRequestInfo;

public final class CryptoControllerImpl implements AutoCloseable, CryptoProvider {
    /**
     * Serves every CryptoProvider lookup and close(); openSession uses the manager held by
     * certificateRequestCryptoTransactions instead.
     */
    public final SessionManager dispatcher;
    public final CandidateCryptoTransactions candidateCryptoTransactions;
    public final CertificateRequestCryptoTransactions certificateRequestCryptoTransactions;
    public final FileCryptoTransactions fileCryptoTransactions;
    public final SecretKeysCryptoTransactions secretKeysCryptoTransactions;

    public final SessionTransactions sessionTransactions;
    public final AuthFlow tokenTransactions;

    /**
     * Stores each reference as given, with no null checks; equals, hashCode and toString read all
     * seven.
     */
    public CryptoControllerImpl(SessionManager sessionManager, CandidateCryptoTransactions candidateCryptoTransactions, CertificateRequestCryptoTransactions certificateRequestCryptoTransactions, FileCryptoTransactions fileCryptoTransactions, SecretKeysCryptoTransactions secretKeysCryptoTransactions, SessionTransactions sessionTransactions, AuthFlow tokenTransactions) {
        this.dispatcher = sessionManager;
        this.candidateCryptoTransactions = candidateCryptoTransactions;
        this.certificateRequestCryptoTransactions = certificateRequestCryptoTransactions;
        this.fileCryptoTransactions = fileCryptoTransactions;
        this.secretKeysCryptoTransactions = secretKeysCryptoTransactions;
        this.sessionTransactions = sessionTransactions;
        this.tokenTransactions = tokenTransactions;
    }

    @Override
    public void close() {
        // The transaction objects are not closed here, so they must not outlive the manager they
        // share.
        dispatcher.close();
    }

    public Address openSession(CertificateRequestInfo requestInfo) {
        // Logging and key generation both go through the certificate-request manager, not the
        // dispatcher field.
        SessionManager dispatcher = certificateRequestCryptoTransactions.manager;
        dispatcher.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        // A new UUID per call, so each key pair and CSR gets its own label, which is also returned
        // so the caller can find the key later.
        UUID randomUUID = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(randomUUID, "randomUUID(...)");
        String uuidString = ResourceUtils.uuidToString(randomUUID, true);

        // The returned pair carries the exported session keys in j and the DER or PEM request
        // bytes in k; the casts fail if generateKeyAndCsr puts other types there.
        f_2 p = KeyEventCompat.generateKeyAndCsr(dispatcher, requestInfo, uuidString);
        SessionExportedKeys exportedKeys = (SessionExportedKeys) p.j;
        byte[] csr = (byte[]) p.k;
        return new Address(csr, exportedKeys.getMasterKey(), uuidString);
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise it needs another CryptoControllerImpl
        // whose seven fields all compare equal.
        if (this != other) {
            if (other instanceof CryptoControllerImpl) {
                CryptoControllerImpl cryptoControllerImpl = (CryptoControllerImpl) other;
                if (this.dispatcher.equals(cryptoControllerImpl.dispatcher) && this.candidateCryptoTransactions.equals(cryptoControllerImpl.candidateCryptoTransactions) && this.certificateRequestCryptoTransactions.equals(cryptoControllerImpl.certificateRequestCryptoTransactions) && this.fileCryptoTransactions.equals(cryptoControllerImpl.fileCryptoTransactions) && this.secretKeysCryptoTransactions.equals(cryptoControllerImpl.secretKeysCryptoTransactions) && this.sessionTransactions.equals(cryptoControllerImpl.sessionTransactions) && this.tokenTransactions.equals(cryptoControllerImpl.tokenTransactions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // crypto.x509.CryptoProvider
    public PKeyRef getSigningKey(String str) {
        KeyPair keyPair;
        try {
            // Looks up the key pair named by str in the dispatcher's active session; any
            // throwable, including one from getting the session, ends in a logged null.
            keyPair = Session_KeysKt.getKeyPair(this.dispatcher.getActiveSession(), str);
        } catch (Throwable th) {
            ErrorMapper.logError(this.dispatcher, th);
            return null;
        }
        return (PKeyRef) keyPair;
    }

    @Override // crypto.x509.CryptoProvider
    public X509DispatcherImpl getDispatcher() {
        try {
            // Any failure reaching the engine is logged and reported as null rather than thrown.
            return this.dispatcher.getEngine().x509Dispatcher;
        } catch (Throwable th) {
            ErrorMapper.logError(this.dispatcher, th);
            return null;
        }
    }

    @Override // crypto.x509.CryptoProvider
    public PreviewSource getCertificateStore() {
        // The store's source is filled only after the session opens, and the whole registration
        // runs under queueLock.
        PreviewSource certificateStore = new PreviewSource(9);
        SessionManager sessionManager = this.dispatcher;
        sessionManager.queueLock.lock();
        try {
            sessionManager.tokenCache.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.callerLocation());
            try {
                // If opening fails, the error is logged and null is returned; the finally block
                // still releases queueLock.
                certificateStore.source = sessionManager.openSession();
            } catch (Throwable th) {
                ErrorMapper.logError(sessionManager, th);
                return null;
            }
            // Registered as pending and given a ResourceReleaseTask as target, so the manager can
            // release this session later.
            sessionManager.pendingSessions.add(certificateStore);
            certificateStore.target = new ResourceReleaseTask(sessionManager, 16, certificateStore);
            return certificateStore;
        } finally {
            sessionManager.queueLock.unlock();
        }
    }

    @Override
    public int hashCode() {
        // Folds hashes with the factor 31, starting from the dispatcher and then adding each
        // collaborator's manager hash in field order; with every hash equal to 1 the steps give
        // 32, 993, 30784, 954305, 29583457 less one, and finally 917087137, and larger inputs wrap
        // in int arithmetic.
        return this.tokenTransactions.manager.hashCode() + ((this.sessionTransactions.manager.hashCode() + ((this.secretKeysCryptoTransactions.manager.hashCode() + ((this.fileCryptoTransactions.manager.hashCode() + ((this.certificateRequestCryptoTransactions.manager.hashCode() + ((this.candidateCryptoTransactions.manager.hashCode() + (this.dispatcher.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        SessionManager sessionManager = this.dispatcher;
        CandidateCryptoTransactions candidateCryptoTransactions = this.candidateCryptoTransactions;
        CertificateRequestCryptoTransactions certificateRequestCryptoTransactions = this.certificateRequestCryptoTransactions;
        FileCryptoTransactions fileCryptoTransactions = this.fileCryptoTransactions;
        SecretKeysCryptoTransactions secretKeysCryptoTransactions = this.secretKeysCryptoTransactions;
        SessionTransactions sessionTransactions = this.sessionTransactions;
        AuthFlow authFlow = this.tokenTransactions;
        // Produces CryptoControllerImpl(dispatcher=…, …, tokenTransactions=…) from each field's
        // own toString.
        StringBuilder sb = new StringBuilder("CryptoControllerImpl(dispatcher=");
        sb.append(sessionManager);
        sb.append(", candidateCryptoTransactions=");
        sb.append(candidateCryptoTransactions);
        sb.append(", certificateRequestCryptoTransactions=");
        sb.append(certificateRequestCryptoTransactions);
        sb.append(", fileCryptoTransactions=");
        sb.append(fileCryptoTransactions);
        sb.append(", secretKeysCryptoTransactions=");
        sb.append(secretKeysCryptoTransactions);
        sb.append(", sessionTransactions=");
        sb.append(sessionTransactions);
        sb.append(", tokenTransactions=");
        sb.append(authFlow);
        sb.append(")");
        return sb.toString();
    }
}
