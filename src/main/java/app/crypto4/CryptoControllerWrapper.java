/*
 * Adapts a crypto controller to the CryptoProvider interface and adds token, session,
 * stored-value, key re-encryption, certificate-request, decryption and signing operations on top
 * of it. Each operation picks the SessionManager of one transaction group: tokenTransactions for
 * the storage token, sessionTransactions for the session and PIN, candidateCryptoTransactions for
 * random strings and the password candidate, secretKeysCryptoTransactions for stored keys,
 * certificateRequestCryptoTransactions for requests and fileCryptoTransactions for file work.
 * openSession and closeSession set and clear manager.session under manager.lock, and
 * removeStorageToken clears it too. Stored keys live under the label of a key plus the
 * private-key, seed and salt labels derived from it by AppUtilsKt.
 */
package app.crypto4;

import iit.trustssl.cades.CADES;
import iit.trustssl.cades.CADES_SignKt;
import iit.trustssl.engine.engine.TokenKt;
import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl;
import iit.trustssl.engine.session.Session;
import iit.trustssl.engine.session.SessionExportedKeys;
import iit.trustssl.engine.session.SessionKeyInfo;
import iit.trustssl.engine.session.Session_KeysKt;
import iit.trustssl.engine.session.Session_UtilsKt;
import iit.trustssl.engine.session.Session_ValuesKt;
import iit.trustssl.x509.X509PublicKeyInfo;
import iit.trustssl.x509.X509Util;
import iit.trustssl.x509.X509UtilError;
import iit.trustssl.x509.X509Util_CMSKt;
import iit.trustssl.x509.X509Util_CertificateKt;
import iit.trustssl.xmlsec.XMLDSigParams;
import iit.trustssl.xmlsec.XMLDSigReference;
import iit.trustssl.xmlsec.XMLSec;
import iit.trustssl.xmlsec.XMLSec_DSigKt;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.crypto3.CryptoControllerImpl;
import app.crypto3.EngineLifecycle;
import app.crypto3.SessionManager;
import app.data.LogLevel;
import app.errors.ErrorMapper;
import app.flow.AssetFileAccess;
import app.preview2.PreviewSource;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.ImageCertUtil;
import app.util5.MiscUtils;
import app.imageview.MultiImageSource;
import app.util5.ParcelAndBundleUtils;
import app.util5.ResourceUtils;
import app.util5.TiffIoUtils;
import keys.PKeyRef;
import crypto.x509.CryptoProvider;
import crypto.x509.KeyPair;
import crypto.x509.SignatureAlgorithm;
import crypto.x509.X509Object;
import errors.CertificateFailedError;
import errors.DecryptionFailedError;
import errors.EngineFailedError;
import errors.CryptoFailedError;
import errors.KeysNotFoundError;
import android.app.CertificateAndSecretKey;
import android.app.Certificate2;
import android.app.CertificateRequestInfo;
import android.app.CsrData;
import model.EncryptedCms;
import android.app.SecretKeyEntry;
import model.SignedCms;
import android.app.XmlDsigParams;
import android.app.XmlDsigReference;
import Ia.j_2;
import request.CardBinder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every CryptoProvider call to the wrapped controller. Each operation takes the
 * SessionManager of one of the controller's transaction groups, logs the caller location and
 * reports failures through ErrorMapper, with CryptoFailedError as the fallback state.
 */
public final class CryptoControllerWrapper implements CryptoProvider, AutoCloseable {
    /**
     * Public and final, so callers can reach the same controller directly. equals, hashCode and
     * toString are all derived from it, and every operation reads its managers from it.
     */
    public final CryptoControllerImpl controller;

    public CryptoControllerWrapper(CryptoControllerImpl cryptoController) {
        this.controller = cryptoController;
    }

    /**
     * The CryptoProvider getters return the controller's own results unchanged, with no logging or
     * error mapping.
     */
    @Override
    public final PKeyRef getSigningKey(String label) {
        return this.controller.getSigningKey(label);
    }

    @Override
    public final X509DispatcherImpl getDispatcher() {
        return this.controller.getDispatcher();
    }

    @Override
    public final String toString() {
        return "CryptoControllerWrapper(cryptoController=" + this.controller + ")";
    }

    @Override
    public final int hashCode() {
        // Matches equals below: two wrappers around equal controllers are equal and share this
        // hash.
        return this.controller.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Only another wrapper can be equal. A bare controller is never equal to its wrapper, even
        // though the hashes match.
        if (!(obj instanceof CryptoControllerWrapper)) {
            return false;
        }

        return this.controller.equals(((CryptoControllerWrapper) obj).controller);
    }

    @Override
    public final PreviewSource getCertificateStore() {
        return this.controller.getCertificateStore();
    }

    /**
     * Closes the controller if it is AutoCloseable. Otherwise it is treated as an ExecutorService
     * and shut down; anything else gives IllegalArgumentException.
     */
    @Override
    public final void close() {
        CryptoControllerImpl controller = this.controller;

        if (controller instanceof AutoCloseable) {
            controller.close();
            return;
        }

        // Executor-backed controllers are shut down and awaited instead
        if (!((Object) controller instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }

        ExecutorService service = (ExecutorService) (Object) controller;

        // The common ForkJoinPool is left running, since shutting it down would affect the whole
        // process.
        if (service != ForkJoinPool.commonPool()) {
            boolean terminated = service.isTerminated();

            if (!terminated) {
                service.shutdown();
                boolean interrupted = false;

                // Waits in steps of one day until the executor reports termination. The loop ends
                // only when awaitTermination returns true.
                while (!terminated) {
                    try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // The first interrupt escalates to shutdownNow. Later interrupts are
                        // absorbed, and the loop keeps waiting.
                        if (!interrupted) {
                            service.shutdownNow();
                            interrupted = true;
                        }
                    }
                }

                // Any swallowed interrupt is restored on the calling thread once termination is
                // reached.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Resets the engine before creating the storage token. A failed reset is always reported as
     * EngineFailedError, whatever the cause.
     */
    public final void createStorageToken(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        CryptoControllerImpl controller = this.controller;
        // getClass() here only forces a NullPointerException when controller is null.
        controller.getClass();
        Intrinsics.checkNotNullParameter(password, "password");
        // Token creation runs on the token group's manager, not on the session group's.
        SessionManager manager = controller.tokenTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        // If the reset throws, createToken is never reached, so no token is created on an engine
        // that failed to reset.
        try {
            EngineLifecycle.resetEngine(manager);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw EngineFailedError.INSTANCE;
        }

        try {
            // The token is created under the name "storage" and the constant 25082017.
            // removeStorageToken checks and removes the same number, so the two must stay in step.
            TokenKt.createToken(manager.getEngine(), 25082017, "storage", password);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Closes any session of the token group's manager, removes the storage token, then releases
     * the engine. Token errors are mapped with CryptoFailedError as the fallback.
     */
    public final void removeStorageToken() {
        SessionManager manager = this.controller.tokenTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            // With no token present the method returns at once. The session is left as it is, and
            // releaseEngine is not called.
            if (!TokenKt.isExistToken(manager.getEngine(), 25082017)) {
                return;
            }

            // Under manager.lock the open session is closed and cleared before the token under it
            // is removed. The lock is released even when removal throws.
            ReentrantLock lock = manager.lock;

            lock.lock();

            try {
                Session session = manager.session;

                if (session != null) {
                    session.close();
                }

                manager.session = null;
                TokenKt.removeToken(manager.getEngine(), 25082017);
            } finally {
                lock.unlock();
            }
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }

        try {
            // The engine is released only after the token was removed. A release failure is
            // reported as EngineFailedError.
            EngineLifecycle.releaseEngine(manager);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw EngineFailedError.INSTANCE;
        }
    }

    /**
     * Changes the PIN of the session group's active session. Any failure, including one from
     * getActiveSession, goes through ErrorMapper with CryptoFailedError as the fallback.
     */
    public final void changePin2(String newPassword) {
        Intrinsics.checkNotNullParameter(newPassword, "password");
        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(newPassword, "password");
        SessionManager manager = controller.sessionTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            manager.getActiveSession().changePin(newPassword);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Opens a session on the token numbered 25082017 with the given password and makes it the
     * manager's current session.
     */
    public final void openSession(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(password, "password");
        SessionManager manager = controller.sessionTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            ReentrantLock lock = manager.lock;

            lock.lock();

            try {
                // The engine opens the new session before manager.session is touched. A wrong
                // password therefore throws, and the previous session stays current.
                Session session = manager.getEngine().session(25082017, password);
                Session previous = manager.session;
                manager.session = session;

                // The old session is closed only after the swap and only if it is a different
                // object. Reopening a session that returned the same instance does not close it.
                if (previous != null && previous != session) {
                    previous.close();
                }
            } finally {
                lock.unlock();
            }
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);

            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Closes and clears the session group's session without any error mapping. If close throws,
     * the error reaches the caller as thrown, and manager.session is not set to null.
     */
    public final void closeSession() {
        SessionManager manager = this.controller.sessionTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        ReentrantLock lock = manager.lock;

        lock.lock();

        try {
            Session session = manager.session;

            if (session != null) {
                session.close();
            }

            manager.session = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The routine inspection of the storage token (the token check of AuthFlowPresenter variant
     * 5). A failure the engine does not name otherwise is reported as the failed inspection
     * (errors.ErrorFactory), which the check treats as not passed.
     */
    public final void inspectToken() {
        SessionManager manager = this.controller.tokenTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            // The same slot as createStorageToken, removeStorageToken and openSession.
            TokenKt.reglamentInspectToken(manager.getEngine(), 25082017);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            // Unlike the other token operations, the fallback state here is errors.ErrorFactory
            // and not CryptoFailedError.
            throw ErrorMapper.toErrorState(throwable, errors.ErrorFactory.INSTANCE);
        }
    }

    /**
     * Reads the admin certificate from the configured asset, encrypts the session's safe PIN as
     * UTF-8 into a CMS for that certificate, and returns the CMS bytes.
     */
    public final byte[] encryptSafePin() {
        try {
            SessionManager manager = this.controller.sessionTransactions.manager;

            manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

            AssetFileAccess fileAccess = manager.config.adminCertificate;
            InputStream inputStream = fileAccess.assetManager.open(fileAccess.fileName);
            Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");

            byte[] readAllBytes;

            // If reading fails, the stream is closed with the close error attached as suppressed,
            // and the read error is rethrown.
            try {
                readAllBytes = ImageCertUtil.readBytes(inputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    TiffIoUtils.closeSuppressed(inputStream, th);
                }
            }

            // On a successful read, the stream is closed before the certificate is parsed.
            inputStream.close();
            X509Object certificate = ClientUtils.parseCertificate(manager, readAllBytes);

            // An asset that does not parse as a certificate gives CertificateFailedError.
            if (certificate == null) {
                throw CertificateFailedError.INSTANCE;
            } else {
                try {
                    // The safe PIN string is turned into UTF-8 bytes. Only CMS creation and the
                    // session lookup are mapped through ErrorMapper.
                    byte[] bytes = manager.getActiveSession().safePin.invoke().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");

                    return X509Util_CMSKt.createEncryptedCMS(X509Util.INSTANCE, bytes, certificate);
                } catch (Throwable throwable) {
                    ErrorMapper.logError(manager, throwable);

                    throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Draws 8 random bytes from the active session of the candidate group and returns them as text
     * produced by MiscUtils.encodeUnambiguous.
     */
    public final String generateRandomString() {
        SessionManager manager = this.controller.candidateCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            return MiscUtils.encodeUnambiguous(Session_UtilsKt.generateRandom(manager.getActiveSession(), 8));
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);

            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Tries each certificate and key in list order until one decrypts the CMS file at
     * encryptedFilePath, and returns the decrypted content.
     */
    public final byte[] decryptFile(Path encryptedFilePath, ArrayList<CertificateAndSecretKey> certificatesAndSecretKeys) {
        Intrinsics.checkNotNullParameter(certificatesAndSecretKeys, "certificatesAndSecretKeys");
        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(certificatesAndSecretKeys, "certificatesAndSecretKeys");
        SessionManager manager = controller.fileCryptoTransactions.manager;

        CardBinder logger = manager.tokenCache;
        LogLevel logLevel = LogLevel.INFO;
        logger.invoke(logLevel, ParcelAndBundleUtils.callerLocation());

        manager.tokenCache.invoke(logLevel, "X509Util.decryptCMS: расшифрование файла");

        Iterable iterable = certificatesAndSecretKeys;
        Iterator iterator = iterable.iterator();
        // content stays null until a decryption succeeds, so the null check after the loop covers
        // both an empty list and a list in which no key fits.
        byte[] content = null;

        while (iterator.hasNext()) {
            Object element = iterator.next();
            CertificateAndSecretKey certificateAndSecretKey = (CertificateAndSecretKey) element;
            // The key is imported before the try block. An import failure therefore leaves the
            // loop at once, without ErrorMapper and without trying later entries.
            j_2 resultWithGroup = ClientUtils.importCertificateKey(manager, certificateAndSecretKey);

            KeyPair keyPair = (KeyPair) resultWithGroup.j;
            X509Object certificate = (X509Object) resultWithGroup.k;

            try {
                content = X509Util_CMSKt.decryptCMS(
                        X509Util.INSTANCE,
                        encryptedFilePath.toString(),
                        certificate,
                        ((PKeyRef) keyPair).getHandle());
            } catch (X509UtilError.OperationFailed operationFailed) {
                // The file is not addressed to this key, try the next one
                continue;
            } catch (Throwable throwable) {
                ErrorMapper.logError(manager, throwable);
                throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
            }

            // The first success ends the search. Example: with entries [A, B, C], if A throws
            // OperationFailed and B decrypts, C is never imported.
            break;
        }

        if (content == null) {
            throw DecryptionFailedError.INSTANCE;
        }

        manager.tokenCache.invoke(logLevel, "X509Util.decryptCMS: файл успешно расшифрован");

        return content;
    }

    /**
     * Returns the value stored under "password_candidate", decoded as UTF-8, or null when nothing
     * is stored there.
     */
    public final String readPasswordCandidate() {
        SessionManager manager = this.controller.candidateCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            java.util.List value = Session_ValuesKt.readValue(manager.getActiveSession(), "password_candidate");
            byte[] bytes = (byte[]) CollectionUtils.unwrap(value);

            // UTF-8 matches the encoding writePasswordCandidate uses, so a stored string reads
            // back unchanged.
            return bytes != null ? new String(bytes, java.nio.charset.StandardCharsets.UTF_8) : null;
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Replaces the value stored under "password_candidate". A null argument only clears it.
     */
    public final void writePasswordCandidate(String candidatePassword) {
        SessionManager manager = this.controller.candidateCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        try {
            // The old value is erased first. If the write then fails, no candidate is stored at
            // all, and the failure is mapped with CryptoFailedError as the fallback.
            Session_ValuesKt.eraseValue(manager.getActiveSession(), "password_candidate");

            if (candidatePassword != null) {
                byte[] value = candidatePassword.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(value, "getBytes(...)");

                Session_ValuesKt.writeValue(manager.getActiveSession(), value, "password_candidate");
            }
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Removes the key pair under keysLabel and every value stored for it. Unlike the other
     * operations, it writes no caller-location log line.
     */
    public final void deleteKeys(String keysLabel) {
        Intrinsics.checkNotNullParameter(keysLabel, "keysLabel");
        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(keysLabel, "keysLabel");
        SessionManager manager = controller.secretKeysCryptoTransactions.manager;

        try {
            // The key pair is deleted first. If that throws, none of the values are erased.
            Session_KeysKt.deleteKeyPair(manager.getActiveSession(), keysLabel);
            Session_ValuesKt.eraseValue(manager.getActiveSession(), keysLabel);

            // The private-key, seed and salt labels are derived by the same helpers reexportKeys
            // and reencryptKeys use, so values stored by those methods are removed here.
            String privateKeyLabel = AppUtilsKt.privateKeyLabel(keysLabel);
            String seedLabel = AppUtilsKt.seedLabel(keysLabel);
            String saltLabel = AppUtilsKt.saltLabel(keysLabel);

            Session_ValuesKt.eraseValue(manager.getActiveSession(), privateKeyLabel);
            Session_ValuesKt.eraseValue(manager.getActiveSession(), seedLabel);
            Session_ValuesKt.eraseValue(manager.getActiveSession(), saltLabel);
        } catch (Throwable throwable) {
            ErrorMapper.logError(manager, throwable);
            throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Re-exports each entry's stored private key for the given certificate's public key, using
     * candidate. It overwrites the three stored values per label and returns entries holding the
     * new master keys, in input order.
     */
    public final List<SecretKeyEntry> reexportKeys(
            List<SecretKeyEntry> secretKeys,
            byte[] certificate,
            String candidate) {
        Intrinsics.checkNotNullParameter(secretKeys, "secretKeys");
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        Intrinsics.checkNotNullParameter(candidate, "candidate");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(secretKeys, "secretKeys");
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        SessionManager manager = controller.secretKeysCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        // Both an unparsable certificate and unreadable public-key info end in
        // CertificateFailedError before any entry is touched.
        X509Object withRedundancy = ClientUtils.parseCertificate(manager, certificate);

        if (withRedundancy == null) {
            manager.tokenCache.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue("Не удалось обработать сертификат"));
            throw CertificateFailedError.INSTANCE;
        }

        X509PublicKeyInfo publicKeyInfo;
        // Any error while reading the public-key info is swallowed and handled as a missing value
        // by the null check below.
        try {
            publicKeyInfo = X509Util_CertificateKt.readPublicKeyInfo(X509Util.INSTANCE, withRedundancy);
        } catch (Throwable throwable) {
            publicKeyInfo = null;
        }

        if (publicKeyInfo == null) {
            manager.tokenCache.invoke(
                    LogLevel.ERROR,
                    ParcelAndBundleUtils.describeValue("Не удалось прочитать информацию о закрытом ключе сертификата"));

            throw CertificateFailedError.INSTANCE;
        } else {
            // One SessionKeyInfo, taken from the certificate, is shared by every entry.
            SessionKeyInfo sessionKeyInfo = AppUtilsKt.toSessionKeyInfo(publicKeyInfo);

            Iterable iterable = secretKeys;

            // The result list is sized to the input up front and gains exactly one entry per input
            // entry.
            Collection result = new ArrayList(CollectionUtils2.sizeOf(iterable));
            Iterator iterator = iterable.iterator();

            // The loops run once per entry and are left only by the return when entries run out or
            // by a throw.
            while (true) {
                while (true) {
                    if (!iterator.hasNext()) {
                        return (List<SecretKeyEntry>) result;
                    }

                    SecretKeyEntry secretKeyEntry = (SecretKeyEntry) iterator.next();

                    String label = secretKeyEntry.label;
                    String privateKeyLabel = AppUtilsKt.privateKeyLabel(label);
                    String seedLabel = AppUtilsKt.seedLabel(label);
                    String saltLabel = AppUtilsKt.saltLabel(label);

                    // Each read goes through getActiveSession again. CollectionUtils.unwrap yields
                    // null for a label with no stored value.
                    java.util.List value = Session_ValuesKt.readValue(manager.getActiveSession(), privateKeyLabel);

                    byte[] privateKey = (byte[]) CollectionUtils.unwrap(value);

                    value = Session_ValuesKt.readValue(manager.getActiveSession(), seedLabel);

                    byte[] seed = (byte[]) CollectionUtils.unwrap(value);

                    value = Session_ValuesKt.readValue(manager.getActiveSession(), saltLabel);

                    byte[] salt = (byte[]) CollectionUtils.unwrap(value);

                    // All three stored values must be present. A missing one aborts with
                    // KeysNotFoundError, without going through ErrorMapper.
                    if (privateKey == null || seed == null || salt == null) {
                        manager.tokenCache.invoke(
                                LogLevel.ERROR,
                                ParcelAndBundleUtils.describeValue("Не удалось получить зашифрованный приватный ключ"));

                        throw KeysNotFoundError.INSTANCE;
                    }

                    byte[] masterKey = secretKeyEntry.key;
                    // The entry's key is passed in as the master key, together with the three
                    // stored values.
                    SessionExportedKeys sessionExportedKeys = new SessionExportedKeys(masterKey, privateKey, seed, salt);

                    try {
                        sessionExportedKeys = Session_KeysKt.reexportPrivateKey(
                                manager.getActiveSession(),
                                sessionExportedKeys,
                                sessionKeyInfo,
                                label,
                                candidate);

                        // Each value is erased before it is written under the same label. The private key,
                        // twin-key seed and salt of the reexport result go to the private-key, seed and salt
                        // labels.
                        Session_ValuesKt.eraseValue(manager.getActiveSession(), privateKeyLabel);
                        Session_ValuesKt.writeValue(manager.getActiveSession(), sessionExportedKeys.getPrivateKey(), privateKeyLabel);
                        Session_ValuesKt.eraseValue(manager.getActiveSession(), seedLabel);
                        Session_ValuesKt.writeValue(manager.getActiveSession(), sessionExportedKeys.getTwinKeySeed(), seedLabel);
                        Session_ValuesKt.eraseValue(manager.getActiveSession(), saltLabel);
                        Session_ValuesKt.writeValue(manager.getActiveSession(), sessionExportedKeys.getSecretKeySalt(), saltLabel);

                        // Only the master key and the original label are kept in the returned entry.
                        secretKeyEntry = new SecretKeyEntry(sessionExportedKeys.getMasterKey(), label);
                    } catch (Throwable throwable) {
                        ErrorMapper.logError(manager, throwable);
                        throw ErrorMapper.toErrorState(throwable, CryptoFailedError.INSTANCE);
                    }

                    // If a later entry throws, values already rewritten for earlier entries stay
                    // rewritten, and no list is returned.
                    result.add(secretKeyEntry);
                }
            }
        }
    }

    /**
     * Re-encrypts each entry's master key with its stored seed and salt and the candidate. Returns
     * new entries with the same labels, in input order, and writes nothing to storage.
     */
    public final List<SecretKeyEntry> reencryptKeys(
            String candidate,
            List<SecretKeyEntry> secretKeys) {
        Intrinsics.checkNotNullParameter(secretKeys, "secretKeys");
        Intrinsics.checkNotNullParameter(candidate, "candidate");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(secretKeys, "secretKeys");
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        SessionManager manager = controller.secretKeysCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        Iterable iterable = secretKeys;

        Collection result = new ArrayList(CollectionUtils2.sizeOf(iterable));
        Iterator iterator = iterable.iterator();

        while (true) {
            while (true) {
                if (!iterator.hasNext()) {
                    return (List<SecretKeyEntry>) result;
                }

                SecretKeyEntry secretKeyEntry = (SecretKeyEntry) iterator.next();

                byte[] masterKey = secretKeyEntry.key;
                String label = secretKeyEntry.label;
                String seedLabel = AppUtilsKt.seedLabel(label);
                String saltLabel = AppUtilsKt.saltLabel(label);

                // Only the seed and salt labels are read. The stored private key is not needed
                // here.
                byte[] seed = (byte[]) CollectionUtils.unwrap(Session_ValuesKt.readValue(manager.getActiveSession(), seedLabel));

                byte[] salt = (byte[]) CollectionUtils.unwrap(Session_ValuesKt.readValue(manager.getActiveSession(), saltLabel));

                // A missing seed or salt aborts the whole call with KeysNotFoundError, and no
                // partial list is returned.
                if (seed == null || salt == null) {
                    manager.tokenCache.invoke(
                            LogLevel.ERROR,
                            ParcelAndBundleUtils.describeValue("Не удалось получить зашифрованный приватный ключ"));

                    throw KeysNotFoundError.INSTANCE;
                }

                try {
                    // The session derives the new encrypted master key from the old master key,
                    // seed, salt and candidate.
                    byte[] encryptedMasterKey = Session_KeysKt.reencryptMasterKey(
                            manager.getActiveSession(),
                            masterKey,
                            seed,
                            salt,
                            candidate);

                    // Only the key is replaced. The label stays that of the input entry.
                    secretKeyEntry = new SecretKeyEntry(encryptedMasterKey, label);
                } catch (Throwable error) {
                    ErrorMapper.logError(manager, error);
                    throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
                }

                result.add(secretKeyEntry);
            }
        }
    }

    /**
     * Builds a certificate request under a fresh random label, then signs it into a CMS. The
     * signing certificate is publicCertificate and the key is the pair stored under
     * publicCertificate.keysLabel.
     */
    public final SignedCms signCms(CertificateRequestInfo certificateRequestInfo, Certificate2 publicCertificate) {
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");
        SessionManager manager = controller.certificateRequestCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        UUID uuid = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID(...)");
        // Each call makes its own random UUID, so two requests never share a label.
        String label = ResourceUtils.uuidToString(uuid, true);
        // The request is generated before the certificate is checked. A bad certificate therefore
        // still leaves a generated request behind, and the call fails afterwards.
        byte[] requestBytes = app.util5.KeyEventCompat.generateCsr(manager, certificateRequestInfo, label);

        X509Object certificate = ClientUtils.parseCertificate(manager, publicCertificate.certificate);
        if (certificate == null) {
            manager.tokenCache.invoke(
                    LogLevel.ERROR,
                    ParcelAndBundleUtils.describeValue("Не удалось обработать сертификат"));

            throw CertificateFailedError.INSTANCE;
        }

        KeyPair keyPair = null;

        try {
            // Any failure to look up the key pair is treated as a missing key and reported as
            // KeysNotFoundError below.
            keyPair = Session_KeysKt.getKeyPair(manager.getActiveSession(), publicCertificate.keysLabel);
        } catch (Throwable error) {
        }

        if (keyPair == null) {
            manager.tokenCache.invoke(
                    LogLevel.ERROR,
                    ParcelAndBundleUtils.describeValue("Не удалось получить приватные ключи"));
            throw KeysNotFoundError.INSTANCE;
        }

        try {
            // The CMS wraps the request bytes and is signed with the handle of the key pair found
            // above.
            byte[] signature = X509Util_CMSKt.createCMS(
                    X509Util.INSTANCE,
                    requestBytes,
                    certificate,
                    ((PKeyRef) keyPair).getHandle());

            // The returned label is the new UUID label of the request, not keysLabel.
            return new SignedCms(signature, label);
        } catch (Throwable error) {
            ErrorMapper.logError(manager, error);
            throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Generates a request under a fresh UUID label and returns it unsigned. Errors from
     * generateCsr reach the caller without ErrorMapper.
     */
    public final CsrData createCmsRequest(CertificateRequestInfo certificateRequestInfo) {
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");
        SessionManager manager = controller.certificateRequestCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        UUID uuid = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID(...)");
        String label = ResourceUtils.uuidToString(uuid, true);
        byte[] requestBytes = app.util5.KeyEventCompat.generateCsr(manager, certificateRequestInfo, label);

        return new CsrData(requestBytes, label);
    }

    /**
     * Generates a new key and request under a fresh UUID label, signs the request with the
     * supplied certificate and key, and returns the CMS with the new master key and the label.
     */
    public final EncryptedCms encryptCms(
            CertificateRequestInfo certificateRequestInfo,
            CertificateAndSecretKey certificateAndSecretKey) {
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");
        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(certificateRequestInfo, "info");
        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");
        SessionManager manager = controller.certificateRequestCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        UUID uuid = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID(...)");
        String label = ResourceUtils.uuidToString(uuid, true);

        // Key and request generation happen before the signing key is imported. An import failure
        // therefore comes after the new key already exists.
        Ia.f_2 requestResult = app.util5.KeyEventCompat.generateKeyAndCsr(manager, certificateRequestInfo, label);

        SessionExportedKeys exportedKeys = (SessionExportedKeys) requestResult.j;

        byte[] requestBytes = (byte[]) requestResult.k;

        // Import errors are not wrapped here. Only CMS creation goes through ErrorMapper.
        j_2 resultWithGroup = ClientUtils.importCertificateKey(manager, certificateAndSecretKey);

        KeyPair keyPair = (KeyPair) resultWithGroup.j;

        X509Object certificate = (X509Object) resultWithGroup.k;

        try {
            byte[] signature = X509Util_CMSKt.createCMS(
                    X509Util.INSTANCE,
                    requestBytes,
                    certificate,
                    ((PKeyRef) keyPair).getHandle());
            // Of the exported keys, only the master key leaves this method.
            return new EncryptedCms(signature, exportedKeys.getMasterKey(), label);
        } catch (Throwable error) {
            ErrorMapper.logError(manager, error);
            throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
        }
    }

    /**
     * Creates a detached CAdES-BES signature over the file at path with the imported certificate
     * and key, and returns the signature bytes.
     */
    public final byte[] createDetachedSignature(
            Path path,
            CertificateAndSecretKey certificateAndSecretKey) {
        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();
        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");
        SessionManager manager = controller.fileCryptoTransactions.manager;

        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());

        manager.tokenCache.invoke(LogLevel.INFO, "X509Util.createDetachedCMS: формирование электронной подписи");

        // As in the other file operations, importCertificateKey runs outside the try block, so its
        // errors are not mapped.
        j_2 resultWithGroup = ClientUtils.importCertificateKey(manager, certificateAndSecretKey);

        KeyPair keyPair = (KeyPair) resultWithGroup.j;

        X509Object certificate = (X509Object) resultWithGroup.k;

        byte[] signature;

        try {
            signature = CADES_SignKt.createDetachedCAdES_BES(
                    CADES.INSTANCE,
                    path.toString(),
                    certificate.getHandle(),
                    ((PKeyRef) keyPair).getHandle());
        } catch (Throwable error) {
            ErrorMapper.logError(manager, error);
            throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
        }

        // The success line is logged only after the signature exists, so a failure logs just the
        // start message.
        manager.tokenCache.invoke(LogLevel.INFO, "X509Util.createDetachedCMS: электронная подпись успешно сформирована");

        return signature;
    }

    /** The names under which the crypto tasks (app.auth.DownloadStep) call the three methods. */
    public final List<SecretKeyEntry> encrypt(List<SecretKeyEntry> secretKeys, byte[] certificate, String candidate) {
        return reexportKeys(secretKeys, certificate, candidate);
    }

    public final List<SecretKeyEntry> decrypt(String candidate, List<SecretKeyEntry> secretKeys) {
        return reencryptKeys(candidate, secretKeys);
    }

    /**
     * Takes the same arguments in the same order as signXml and adds nothing.
     */
    public final void sign(Path path, CertificateAndSecretKey certificateAndSecretKey, XmlDsigParams params, Path toSignedFile) {
        signXml(path, certificateAndSecretKey, params, toSignedFile);
    }

    /**
     * Signs the XML file at path per params with the imported certificate and key, and writes the
     * signed document to toSignedFile. Nothing is returned.
     */
    public final void signXml(
            Path path,
            CertificateAndSecretKey certificateAndSecretKey,
            XmlDsigParams params,
            Path toSignedFile) {
        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(toSignedFile, "toSignedFile");

        CryptoControllerImpl controller = this.controller;
        controller.getClass();

        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(toSignedFile, "toSignedFile");

        SessionManager manager = controller.fileCryptoTransactions.manager;
        manager.tokenCache.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());
        manager.tokenCache.invoke(LogLevel.INFO, "XMLSec.sign: формирование электронной подписи");

        j_2 resultWithGroup = ClientUtils.importCertificateKey(manager, certificateAndSecretKey);

        KeyPair keyPair = (KeyPair) resultWithGroup.j;
        X509Object certificate = (X509Object) resultWithGroup.k;

        // The signature algorithm comes from the importCertificateKey result, so it follows the
        // imported key and not params.
        SignatureAlgorithm signatureAlgorithm = (SignatureAlgorithm) resultWithGroup.l;

        // Each reference from params becomes an engine reference. Order and count are kept, and
        // the xpath serves as the reference URI.
        Collection references = new ArrayList(CollectionUtils2.sizeOf(params.references));

        Iterator iterator = params.references.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            XmlDsigReference xmlDsigReference = (XmlDsigReference) element;

            String reference_id = xmlDsigReference.id;
            String reference_uri = xmlDsigReference.xpath;
            List transforms = xmlDsigReference.transformAlgorithms;

            references.add(new XMLDSigReference(reference_id, reference_uri, transforms));
        }

        String parentElementId = params.id;
        String canonicalization_method = params.canonicalizationMethodURI;
        // params.id and the canonicalization URI pass through unchanged. Only the references and
        // the algorithm are rebuilt.
        XMLDSigParams xmlDsigParams = new XMLDSigParams(
                parentElementId,
                canonicalization_method,
                signatureAlgorithm,
                (List<XMLDSigReference>) references);

        try {
            // Both paths are passed as strings. Any engine failure is mapped with
            // CryptoFailedError as the fallback.
            XMLSec_DSigKt.signXML(
                    XMLSec.INSTANCE,
                    path.toString(),
                    certificate.getHandle(),
                    ((PKeyRef) keyPair).getHandle(),
                    xmlDsigParams,
                    toSignedFile.toString());
        } catch (Throwable error) {
            ErrorMapper.logError(manager, error);
            throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
        }

        manager.tokenCache.invoke(LogLevel.INFO, "XMLSec.sign: электронная подпись успешно сформирована");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end the
        // path for the compiler.
        throw (T) thrown;
    }
}
