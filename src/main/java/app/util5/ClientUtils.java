/*
 * Gathers static helpers: a null-tolerant comparison, sizes and dialog width derived from the two
 * button sizes, bitmap scaling, timed callbacks, an APK entry filter, certificate parsing and
 * private-key import, and translation of error objects into ErrorCode values. Key import runs
 * parseCertificate, then reads the certificate's public key info, then reads three values from the
 * session manager's active session and passes them with the caller's secret key to the engine. The
 * parse, key-info and missing-value failures log at ERROR through tokenCache before throwing a
 * singleton error, while an engine import failure is logged by ErrorMapper. mapError dispatches on
 * the error's family and hands network failures to mapNetworkError, including those wrapped inside
 * validation or detail errors. Both mappers throw NoWhenBranchException for an unlisted member of
 * a family they check, while a throwable outside every family becomes UNKNOWN.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SizeF;

import app.auth8.CardSession;

import authentication.AuthenticationCanceledError;
import authentication.AuthenticationError;
import authentication.BadPassportError;
import authentication.ConfirmationConnectionError;
import authentication.ConfirmationProcessError;
import authentication.InvalidCredentialsError;
import authentication.PassportAuthenticationError;
import authentication.PassportConnectionError;
import authentication.PassportNotDetectedError;
import authentication.PassportReadingUnavailableError;

import app.callback.NoWhenBranchException;

import app.common.util.CollectionUtils;

import app.core.InfrastructureManagers;

import app.crypto3.SessionManager;

import app.data.LogLevel;
import app.data.ScaleMode;

import app.document2.DocumentEvent;
import app.document2.ErrorCode;
import app.document2.ErrorType;
import document.PresentationError;
import document.PresentationInternalError;
import document.SigningCertificateMissingError;
import document.WebPageUnavailableError;

import error.AppError;
import error.CertificateCheckFailedError;
import error.CertificateCryptoError;
import error.CertificateExpiredError;
import error.CertificateNotYetValidError;
import error.UnverifiedCertificateError;

import errors.CertificateFailedError;
import errors.CryptoFailedError;
import errors.DecryptionFailedError;
import errors.EngineFailedError;
import errors.ErrorFactory;
import errors.FlowError;
import errors.InvalidPasswordError;
import errors.KeysNotFoundError;
import errors.SessionClosedError;
import errors.SessionErrors;
import errors.TokenLockedError;

import app.geometry2.DPSize;

import http2.CancelReason;
import http.ConnectionFailedError;
import http.FileDownloadError;
import http2.NetworkError;
import http.ResponseFormatError;
import http.SecureConnectionError;

import iit.trustssl.engine.session.SessionExportedKeys;
import iit.trustssl.engine.session.SessionKeyInfo;
import iit.trustssl.engine.session.Session_KeysKt;
import iit.trustssl.engine.session.Session_ValuesKt;
import iit.trustssl.x509.X509PublicKeyInfo;
import iit.trustssl.x509.X509Util;
import iit.trustssl.x509.X509Util_CertificateKt;
import iit.trustssl.x509.X509Util_X509Kt;

import app.error2.EmptyResult;
import app.error2.HashCalculatingFailure;
import app.error2.RandGeneratorFailure;

import android.app.CertificateAndSecretKey;

import app.errors.ErrorMapper;

import Ia.j_2;

import request.Action;

import kotlin.jvm.internal.Intrinsics;

import app.selection.ButtonSize;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import support.tasks.CallbackRunnable;
import support.tasks.FutureWrapper;

import text.StringReplacer;

import app.ui.util.StatusUiUtils;

import util.AccountFieldsMismatchError;
import util.AccountUnverifiedError;
import util.AuthenticationNotConfirmedError;
import util.AuthenticationUnavailableError;
import util.AutoinformerCallBusyError;
import util.ClientStatusError;
import util.CodeAttemptsExceededError;
import util.CodeExpiredError;
import util.CodeInvalidError;
import util.ContractorDeletedError;
import util.DocumentDataMismatchError;
import util.DocumentMismatchError;
import util.EntityNotFoundError;
import util.ErrorDetail;
import util.ErrorKind;
import util.EsiaMismatchError;
import util.HttpError;
import util.InstallationMismatchError;
import util.InvalidDataFormatError;
import util.InvalidDocumentError;
import util.KeysDeletedError;
import util.MainInfo;
import util.MalformedDataError;
import util.NetworkFailureError;
import util.NotAcceptableError;
import util.NotFoundError;
import util.ObjectNotFoundError;
import util.RemoteFileNotFoundError;
import util.ResponseStatusError;
import util.SecretKeyNotFoundError;
import util.Signature2;
import util.TransportCertificateRegistrationError;
import util.UnauthorizedError;
import util.UnexpectedResponseError;
import util.UnexpectedServerError;
import util.UnexpectedStateError;
import util.UnhandledServerError;
import util.UnionDeletedError;
import util.ValidationError;

import crypto.x509.KeyPair;
import crypto.x509.X509Object;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;

/**
 * Abstract and made only of static methods, so it cannot be instantiated itself and is used
 * through the class name.
 */
public abstract class ClientUtils {

    /**
     * Orders nulls before every non-null value: compareNullable(null, 5) is -1, compareNullable(5,
     * null) is 1, and two null arguments hit the identity check and give 0. Only when both are
     * non-null does it delegate to compareTo, so the raw Comparable arguments must be mutually
     * comparable.
     */
    public static int compareNullable(Comparable a, Comparable b) {
        // Identical references, including two nulls, short-circuit to 0 without calling compareTo.
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /**
     * Chooses by ordinal rather than by constant, so reordering ButtonSize changes the result:
     * ordinal 0 gives 16 by 14 dp and ordinal 1 gives 22 by 20 dp.
     */
    public static final DPSize toIconSize(ButtonSize buttonSize) {
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            return new DPSize(16.0f, 14.0f);
        }
        // Any ordinal beyond the two handled throws, so a new ButtonSize constant needs its own
        // branch here.
        if (ordinal != 1) {
            throw new NoWhenBranchException();
        }
        return new DPSize(22.0f, 20.0f);
    }

    /**
     * The context must actually be a PreviewStore, otherwise the cast throws ClassCastException
     * before any width is chosen. The width is picked in dp by button-size ordinal and only then
     * converted to pixels.
     */
    public static final float getDialogMaxWidth(Context context) {
        float width = 320.0f;
        ButtonSize buttonSize = ((PreviewStore) context).getButtonSize();
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        // The empty branch leaves the 320 dp default in place for ordinal 0; ordinal 1 raises it
        // to 370 dp and any other ordinal throws.
        if (ordinal == 0) {
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            width = 370.0f;
        }
        // Converts the chosen dp width to pixels with the context, so the same ordinal yields
        // different pixel widths on screens of different density.
        return AppUtilsKt.dpToPxFloat(context, width);
    }

    /**
     * Returns null rather than throwing on any failure, because the whole call, including
     * sessionManager.getEngine(), sits inside a catch of Throwable. A null sessionManager or
     * unreadable certificateData therefore both yield null, and callers must check for it, as
     * importCertificateKey does.
     */
    public static final X509Object parseCertificate(SessionManager sessionManager, byte[] certificateData) {
        Intrinsics.checkNotNullParameter(certificateData, "certificateData");
        try {
            X509Util x509Util = X509Util.INSTANCE;
            return X509Util_X509Kt.x509FromData(x509Util, certificateData, sessionManager.getEngine().x509Dispatcher);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds a new CardSession from the managers' provider and run fields, in that order.
     */
    public static final CardSession toDimensions(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new CardSession(infrastructureManagers.provider, infrastructureManagers.run);
    }

    public static final j_2 importCertificateKey(SessionManager sessionManager, CertificateAndSecretKey certificateAndSecretKey) {
        X509PublicKeyInfo x509PublicKeyInfo;

        Intrinsics.checkNotNullParameter(certificateAndSecretKey, "certificateAndSecretKey");
        // A null parse result is the only sign of a bad certificate; it is logged and turned into
        // CertificateFailedError, which mapError later reports as CERTIFICATE_CertificateFailed.
        X509Object parseCertificate = ClientUtils.parseCertificate(sessionManager, certificateAndSecretKey.certificate);
        if (parseCertificate == null) {
            sessionManager.tokenCache.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue("Не удалось обработать сертификат"));
            throw CertificateFailedError.INSTANCE;
        }
        // Failure to read the public key info is swallowed to null here so it takes the same
        // log-and-throw path as a failed parse.
        try {
            x509PublicKeyInfo = X509Util_CertificateKt.readPublicKeyInfo(X509Util.INSTANCE, parseCertificate);
        } catch (Throwable ignored) {
            x509PublicKeyInfo = null;
        }
        if (x509PublicKeyInfo == null) {
            sessionManager.tokenCache.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue("Не удалось прочитать информацию о закрытом ключе сертификата"));
            throw CertificateFailedError.INSTANCE;
        }
        // The session key info drives the import below, and its algorithm is also carried into the
        // result.
        SessionKeyInfo sessionKeyInfo = AppUtilsKt.toSessionKeyInfo(x509PublicKeyInfo);
        String keysLabel = certificateAndSecretKey.keysLabel;
        // Three labels are derived from one keysLabel to locate the stored private key, seed and
        // salt; the keysLabel itself is also passed to importPrivateKey.
        String privateKeyLabel = AppUtilsKt.privateKeyLabel(keysLabel);
        String seedLabel = AppUtilsKt.seedLabel(keysLabel);
        String saltLabel = AppUtilsKt.saltLabel(keysLabel);
        // Each value is read from the active session, unwrapped by CollectionUtils.valueOrNull and
        // cast to byte[]. getActiveSession is called separately for each read and for the import,
        // so all four calls assume the same session stays active.
        byte[] privateKey = (byte[]) CollectionUtils.valueOrNull(Session_ValuesKt.readValue(sessionManager.getActiveSession(), privateKeyLabel));
        byte[] seed = (byte[]) CollectionUtils.valueOrNull(Session_ValuesKt.readValue(sessionManager.getActiveSession(), seedLabel));
        byte[] salt = (byte[]) CollectionUtils.valueOrNull(Session_ValuesKt.readValue(sessionManager.getActiveSession(), saltLabel));
        // All three stored values are required: if any one is null the import is abandoned with
        // KeysNotFoundError, which mapError maps to CRYPTO_KeysNotFound.
        if (privateKey == null || seed == null || salt == null) {
            sessionManager.tokenCache.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue("Не удалось получить зашифрованный приватный ключ"));
            throw KeysNotFoundError.INSTANCE;
        }
        // The caller's secret key is combined with the three stored values into the bundle that
        // importPrivateKey consumes.
        SessionExportedKeys sessionExportedKeys = new SessionExportedKeys(certificateAndSecretKey.secretKey, privateKey, seed, salt);
        // Any throwable from the import is logged through ErrorMapper and rethrown as the result
        // of ErrorMapper.toErrorState, which receives CryptoFailedError as its second argument.
        try {
            KeyPair importPrivateKey = Session_KeysKt.importPrivateKey(sessionManager.getActiveSession(), sessionExportedKeys, sessionKeyInfo, keysLabel);
            // The result bundles the imported key pair, the parsed certificate and the algorithm
            // from the session key info.
            return new j_2(importPrivateKey, parseCertificate, sessionKeyInfo.getAlgorithm());
        } catch (Throwable error) {
            ErrorMapper.logError(sessionManager, error);
            throw ErrorMapper.toErrorState(error, CryptoFailedError.INSTANCE);
        }

    }

    // True for APK entries that are not directories, manifests, resource tables or signature files.
    public static final boolean isNonSignatureEntry(ZipEntry zipEntry) {
        // Matches in three ways: AndroidManifest.xml, res/xml/splits0.xml, stamp-cert-sha256 and
        // resources.arsc only by exact full name; .RSA, .SF and MANIFEST.MF by name ending;
        // assets/dexopt by prefix. For example classes.dex gives true, META-INF/CERT.RSA and
        // assets/dexopt/baseline.prof give false, and a manifest placed under a subfolder is not
        // excluded by the exact-name checks.
        return (zipEntry.isDirectory() || Intrinsics.areEqual(zipEntry.getName(), "AndroidManifest.xml") || Intrinsics.areEqual(zipEntry.getName(), "res/xml/splits0.xml") || Intrinsics.areEqual(zipEntry.getName(), "stamp-cert-sha256") || Intrinsics.areEqual(zipEntry.getName(), "resources.arsc") || StringReplacer.endsWith(zipEntry.getName(), ".RSA") || StringReplacer.endsWith(zipEntry.getName(), ".SF") || StringReplacer.endsWith(zipEntry.getName(), "MANIFEST.MF") || zipEntry.getName().startsWith("assets/dexopt")) ? false : true;
    }

    /**
     * Resolves a color through StatusUiUtils: true uses the status text color for DialogAction.DO,
     * false uses the section color for SyncRole.MASTER.
     */
    public static final int getModeValue(Context context, boolean isAction) {
        if (isAction) {
            return StatusUiUtils.getStatusTextColor(context, DialogAction.DO);
        }
        return StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
    }

    /**
     * Delegates to ImageUtils.scaleBitmap, passing the display metrics of the context's resources
     * alongside the target size and scale mode.
     */
    public static final Bitmap scaleBitmap(Context context, Bitmap bitmap, SizeF sizeF, ScaleMode scaleMode) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ImageUtils.scaleBitmap(bitmap, sizeF, scaleMode, context.getResources().getDisplayMetrics());
    }

    public static final FutureWrapper scheduleTimeout(ScheduledExecutorService scheduledExecutorService, double delaySeconds, Action action) {
        Intrinsics.checkNotNullParameter(scheduledExecutorService, "<this>");
        // Seconds become whole milliseconds by multiplying by 1000 and truncating through the long
        // cast: 1.5 gives 1500 ms and 0.0004 gives 0 ms. A zero or negative delay asks the
        // executor to run the action as soon as it can.
        ScheduledFuture<?> schedule = scheduledExecutorService.schedule(new CallbackRunnable(2, action), (long) (delaySeconds * 1000.0d), TimeUnit.MILLISECONDS);
        Intrinsics.checkNotNullExpressionValue(schedule, "schedule(...)");
        // Wraps the ScheduledFuture so the caller gets a FutureWrapper instead of the raw executor
        // handle.
        return new FutureWrapper(schedule);
    }

    /**
     * Only these five network errors have a code (the transport's http2 errors and their http
     * names). Any other value throws NoWhenBranchException, so a new NetworkError needs a branch here.
     */
    public static final ErrorCode mapNetworkError(NetworkError networkError) {
        // Identity-style equality against singletons, so only the exact INSTANCE objects match; a
        // null argument matches none of them and ends at the throw below.
        if (Intrinsics.areEqual(networkError, CancelReason.INSTANCE)) {
            return ErrorCode.CANCELED;
        }
        // Each code accepts both the http error and its http2 counterpart, for example
        // ConnectionFailedError and http2.ConnectionError both give HTTP_ConnectionFailed.
        if (Intrinsics.areEqual(networkError, ConnectionFailedError.INSTANCE) || Intrinsics.areEqual(networkError, http2.ConnectionError.INSTANCE)) {
            return ErrorCode.HTTP_ConnectionFailed;
        }
        if (Intrinsics.areEqual(networkError, SecureConnectionError.INSTANCE) || Intrinsics.areEqual(networkError, http2.TlsFailure.INSTANCE)) {
            return ErrorCode.HTTP_SecureConnectionNotEstablished;
        }
        if (Intrinsics.areEqual(networkError, ResponseFormatError.INSTANCE) || Intrinsics.areEqual(networkError, http2.InvalidResponse.INSTANCE)) {
            return ErrorCode.HTTP_InvalidDataFormat;
        }
        if (Intrinsics.areEqual(networkError, FileDownloadError.INSTANCE) || Intrinsics.areEqual(networkError, http2.FileFailure.INSTANCE)) {
            return ErrorCode.HTTP_FileFailed;
        }
        // Reached by any NetworkError not listed above, so callers such as mapError propagate this
        // exception rather than receiving a code.
        throw new NoWhenBranchException();
    }

    /**
     * Tests families in a fixed order with instanceof, and the first family that matches decides.
     * Inside a family, an unlisted member throws NoWhenBranchException rather than falling through
     * to later families or to UNKNOWN. Only a throwable belonging to none of the families reaches
     * the UNKNOWN return at the end.
     */
    public static final ErrorCode mapError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "<this>");
        // Authentication errors are singletons compared by equality; cancellation maps to
        // CANCELED, the same code a canceled network request gets.
        if (error instanceof AuthenticationError) {
            AuthenticationError authenticationError = (AuthenticationError) error;
            if (Intrinsics.areEqual(authenticationError, BadPassportError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_BadPassport;
            }
            if (Intrinsics.areEqual(authenticationError, AuthenticationCanceledError.INSTANCE)) {
                return ErrorCode.CANCELED;
            }
            if (Intrinsics.areEqual(authenticationError, ConfirmationConnectionError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_ConfirmationConnectionFailed;
            }
            if (Intrinsics.areEqual(authenticationError, ConfirmationProcessError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_ConfirmationProcessFailed;
            }
            if (Intrinsics.areEqual(authenticationError, InvalidCredentialsError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_InvalidAuthenticationCredentials;
            }
            if (Intrinsics.areEqual(authenticationError, PassportAuthenticationError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_PassportAuthenticationFailure;
            }
            if (Intrinsics.areEqual(authenticationError, PassportConnectionError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_PassportConnectionFailed;
            }
            if (Intrinsics.areEqual(authenticationError, PassportNotDetectedError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_PassportNotDetected;
            }
            if (Intrinsics.areEqual(authenticationError, PassportReadingUnavailableError.INSTANCE)) {
                return ErrorCode.AUTHENTICATION_PassportReadingNotAvailable;
            }
            throw new NoWhenBranchException();
        }
        // This is the AppError from the error package; the one from app.error2 is a separate type
        // checked further down by its full name.
        if (error instanceof AppError) {
            AppError appError = (AppError) error;
            if (Intrinsics.areEqual(appError, CertificateExpiredError.INSTANCE)) {
                return ErrorCode.CERTIFICATE_CertificateExpired;
            }
            if (Intrinsics.areEqual(appError, CertificateCheckFailedError.INSTANCE)) {
                return ErrorCode.CERTIFICATE_CertificateFailed;
            }
            if (Intrinsics.areEqual(appError, CertificateNotYetValidError.INSTANCE)) {
                return ErrorCode.CERTIFICATE_CertificateNotYetValid;
            }
            // A certificate crypto failure is reported with the general CRYPTO_FAILED code rather
            // than a certificate-specific one.
            if (Intrinsics.areEqual(appError, CertificateCryptoError.INSTANCE)) {
                return ErrorCode.CRYPTO_FAILED;
            }
            if (Intrinsics.areEqual(appError, UnverifiedCertificateError.INSTANCE)) {
                return ErrorCode.CERTIFICATE_UnverifiedCertificate;
            }
            throw new NoWhenBranchException();
        }
        // Covers the errors thrown by importCertificateKey: CertificateFailedError,
        // KeysNotFoundError and CryptoFailedError each map to their own code here.
        if (error instanceof FlowError) {
            FlowError flowError = (FlowError) error;
            if (Intrinsics.areEqual(flowError, CertificateFailedError.INSTANCE)) {
                return ErrorCode.CERTIFICATE_CertificateFailed;
            }
            if (Intrinsics.areEqual(flowError, DecryptionFailedError.INSTANCE)) {
                return ErrorCode.CRYPTO_DecryptionFailed;
            }
            if (Intrinsics.areEqual(flowError, EngineFailedError.INSTANCE)) {
                return ErrorCode.CRYPTO_EngineFailed;
            }
            if (Intrinsics.areEqual(flowError, SessionErrors.INSTANCE)) {
                return ErrorCode.CRYPTO_InvalidCertificateRequest;
            }
            if (Intrinsics.areEqual(flowError, InvalidPasswordError.INSTANCE)) {
                return ErrorCode.CRYPTO_InvalidPassword;
            }
            if (Intrinsics.areEqual(flowError, KeysNotFoundError.INSTANCE)) {
                return ErrorCode.CRYPTO_KeysNotFound;
            }
            if (Intrinsics.areEqual(flowError, CryptoFailedError.INSTANCE)) {
                return ErrorCode.CRYPTO_FAILED;
            }
            if (Intrinsics.areEqual(flowError, SessionClosedError.INSTANCE)) {
                return ErrorCode.CRYPTO_SessionClosed;
            }
            if (Intrinsics.areEqual(flowError, ErrorFactory.INSTANCE)) {
                return ErrorCode.CRYPTO_TokenInspectionFailed;
            }
            if (Intrinsics.areEqual(flowError, TokenLockedError.INSTANCE)) {
                return ErrorCode.CRYPTO_TokenLocked;
            }
            throw new NoWhenBranchException();
        }
        // Mixes singleton equality with instanceof checks; the instanceof branches handle errors
        // that carry data, such as a status code or a wrapped network error.
        if (error instanceof ValidationError) {
            ValidationError validationError = (ValidationError) error;
            if (validationError instanceof ContractorDeletedError) {
                return ErrorCode.REQUEST_ContractorDeleted;
            }
            if (Intrinsics.areEqual(validationError, InvalidDocumentError.INSTANCE)) {
                return ErrorCode.REQUEST_InvalidDocument;
            }
            if (Intrinsics.areEqual(validationError, MalformedDataError.INSTANCE)) {
                return ErrorCode.HTTP_InvalidDataFormat;
            }
            if (validationError instanceof ResponseStatusError) {
                // Splits on 500: a status of 404 gives REQUEST_InvalidResponseClientStatus, while
                // 500 or 503 gives REQUEST_InvalidResponseServerStatus; every value below 500,
                // including 200, counts as a client status.
                return ((ResponseStatusError) validationError).statusCode < 500 ? ErrorCode.REQUEST_InvalidResponseClientStatus : ErrorCode.REQUEST_InvalidResponseServerStatus;
            }
            if (Intrinsics.areEqual(validationError, ObjectNotFoundError.INSTANCE)) {
                return ErrorCode.REQUEST_ObjectNotFound;
            }
            if (Intrinsics.areEqual(validationError, UnexpectedResponseError.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            if (Intrinsics.areEqual(validationError, UnexpectedStateError.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            // Unwraps the carried network error and maps it as a bare one, so an unlisted inner
            // error still throws.
            if (validationError instanceof NetworkFailureError) {
                return mapNetworkError(((NetworkFailureError) validationError).networkError);
            }
            throw new NoWhenBranchException();
        }
        // EmptyResult has no integrity code of its own and is reported as CRYPTO_FAILED.
        if (error instanceof app.error2.AppError) {
            app.error2.AppError integrityError = (app.error2.AppError) error;
            if (Intrinsics.areEqual(integrityError, HashCalculatingFailure.INSTANCE)) {
                return ErrorCode.INTEGRITY_HashCalculatingFailed;
            }
            if (Intrinsics.areEqual(integrityError, EmptyResult.INSTANCE)) {
                return ErrorCode.CRYPTO_FAILED;
            }
            if (Intrinsics.areEqual(integrityError, RandGeneratorFailure.INSTANCE)) {
                return ErrorCode.INTEGRITY_RandomGeneratingFailed;
            }
            throw new NoWhenBranchException();
        }
        // Several members share a code: DocumentMismatchError and DocumentDataMismatchError give
        // REQUEST_DocumentMismatch, EntityNotFoundError and NotFoundError give
        // REQUEST_ObjectNotFound, and three server-side singletons give UNKNOWN.
        if (error instanceof ErrorDetail) {
            ErrorDetail errorDetail = (ErrorDetail) error;
            if (Intrinsics.areEqual(errorDetail, KeysDeletedError.INSTANCE)) {
                return ErrorCode.REQUEST_AccountNotFound;
            }
            if (Intrinsics.areEqual(errorDetail, EsiaMismatchError.INSTANCE)) {
                return ErrorCode.REQUEST_ApplicationEsiaAuthenticationBroken;
            }
            if (Intrinsics.areEqual(errorDetail, NotAcceptableError.INSTANCE)) {
                return ErrorCode.REQUEST_ApplicationVersionUnsupported;
            }
            if (Intrinsics.areEqual(errorDetail, InstallationMismatchError.INSTANCE)) {
                return ErrorCode.REQUEST_ApplicationInstallationUnsupported;
            }
            if (errorDetail instanceof AccountFieldsMismatchError) {
                return ErrorCode.REQUEST_AuthenticationConsumerAccountFieldsMismatched;
            }
            if (Intrinsics.areEqual(errorDetail, AccountUnverifiedError.INSTANCE)) {
                return ErrorCode.REQUEST_AuthenticationConsumerAccountUnverified;
            }
            if (Intrinsics.areEqual(errorDetail, AuthenticationNotConfirmedError.INSTANCE)) {
                return ErrorCode.REQUEST_AuthenticationNotConfirmed;
            }
            if (Intrinsics.areEqual(errorDetail, AuthenticationUnavailableError.INSTANCE)) {
                return ErrorCode.REQUEST_AuthenticationUnavailable;
            }
            if (Intrinsics.areEqual(errorDetail, AutoinformerCallBusyError.INSTANCE)) {
                return ErrorCode.REQUEST_AutoinformerCallBusy;
            }
            // Any ClientStatusError subtype maps to the client-status code without looking at a
            // status value.
            if (errorDetail instanceof ClientStatusError) {
                return ErrorCode.REQUEST_InvalidResponseClientStatus;
            }
            if (Intrinsics.areEqual(errorDetail, CodeAttemptsExceededError.INSTANCE)) {
                return ErrorCode.REQUEST_CodeAttemptsExceeded;
            }
            if (Intrinsics.areEqual(errorDetail, CodeExpiredError.INSTANCE)) {
                return ErrorCode.REQUEST_CodeExpired;
            }
            if (Intrinsics.areEqual(errorDetail, CodeInvalidError.INSTANCE)) {
                return ErrorCode.REQUEST_CodeInvalid;
            }
            if (Intrinsics.areEqual(errorDetail, DocumentMismatchError.INSTANCE)) {
                return ErrorCode.REQUEST_DocumentMismatch;
            }
            if (errorDetail instanceof EntityNotFoundError) {
                return ErrorCode.REQUEST_ObjectNotFound;
            }
            if (Intrinsics.areEqual(errorDetail, DocumentDataMismatchError.INSTANCE)) {
                return ErrorCode.REQUEST_DocumentMismatch;
            }
            if (Intrinsics.areEqual(errorDetail, RemoteFileNotFoundError.INSTANCE)) {
                return ErrorCode.REQUEST_FileNotFound;
            }
            if (Intrinsics.areEqual(errorDetail, InvalidDataFormatError.INSTANCE)) {
                return ErrorCode.HTTP_InvalidDataFormat;
            }
            // Uses the same 500 threshold as ResponseStatusError above: 401 gives the
            // client-status code, 502 the server-status code.
            if (errorDetail instanceof HttpError) {
                return ((HttpError) errorDetail).statusCode < 500 ? ErrorCode.REQUEST_InvalidResponseClientStatus : ErrorCode.REQUEST_InvalidResponseServerStatus;
            }
            if (Intrinsics.areEqual(errorDetail, NotFoundError.INSTANCE)) {
                return ErrorCode.REQUEST_ObjectNotFound;
            }
            if (Intrinsics.areEqual(errorDetail, ErrorKind.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            if (Intrinsics.areEqual(errorDetail, UnexpectedServerError.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            if (Intrinsics.areEqual(errorDetail, UnhandledServerError.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            if (Intrinsics.areEqual(errorDetail, SecretKeyNotFoundError.INSTANCE)) {
                return ErrorCode.REQUEST_SecretKeyNotFound;
            }
            if (Intrinsics.areEqual(errorDetail, TransportCertificateRegistrationError.INSTANCE)) {
                return ErrorCode.REQUEST_BravaRioRegistrationFailed;
            }
            // Like NetworkFailureError, this carries a network error that is delegated to
            // mapNetworkError.
            if (errorDetail instanceof Signature2) {
                return mapNetworkError(((Signature2) errorDetail).networkError);
            }
            if (errorDetail instanceof UnionDeletedError) {
                return ErrorCode.REQUEST_UnionDeleted;
            }
            if (errorDetail instanceof MainInfo) {
                return ErrorCode.REQUEST_WorkflowDeleted;
            }
            if (Intrinsics.areEqual(errorDetail, UnauthorizedError.INSTANCE)) {
                return ErrorCode.REQUEST_WrongPhoneNumber;
            }
            throw new NoWhenBranchException();
        }

        // DocumentEvent is matched by type, so all its instances report
        // PRESENTATION_DownloadFailed; the other members are singletons.
        if (error instanceof PresentationError) {
            PresentationError documentError = (PresentationError) error;
            if (documentError instanceof DocumentEvent) {
                return ErrorCode.PRESENTATION_DownloadFailed;
            }
            if (Intrinsics.areEqual(documentError, PresentationInternalError.INSTANCE)) {
                return ErrorCode.UNKNOWN;
            }
            if (Intrinsics.areEqual(documentError, ErrorType.INSTANCE)) {
                return ErrorCode.PRESENTATION_TlsCertificateNotFound;
            }
            if (Intrinsics.areEqual(documentError, SigningCertificateMissingError.INSTANCE)) {
                return ErrorCode.PRESENTATION_SigningCertificateNotFound;
            }
            if (Intrinsics.areEqual(documentError, WebPageUnavailableError.INSTANCE)) {
                return ErrorCode.PRESENTATION_WebPageUnavailable;
            }
            throw new NoWhenBranchException();
        }
        // A bare NetworkError is checked last and uses the same mapping as the wrapped forms
        // above.
        if (error instanceof NetworkError) {
            return ClientUtils.mapNetworkError((NetworkError) error);
        }
        // Any throwable outside the checked families, for example an IOException, ends up here as
        // UNKNOWN.
        return ErrorCode.UNKNOWN;

    }
}
