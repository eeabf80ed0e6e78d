/*
 * Maps failures from the TrustSSL engine, CADES, XMLSec and X509 layers to app-level FlowError
 * values, and writes log lines for them. toErrorState returns a FlowError unchanged, translates
 * the known crypto errors and otherwise returns the caller's default. logError builds a message
 * only for the crypto error types and passes it at ERROR level to the session manager's
 * tokenCache.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

import app.callback.NoWhenBranchException;

import app.crypto3.SessionManager;

import app.data.LogLevel;

import app.util5.ParcelAndBundleUtils;

import crypto.x509.InvalidKeyError;
import crypto.x509.X509InvalidError;

import errors.CryptoFailedError;
import errors.FlowError;
import errors.InvalidPasswordError;
import errors.TokenLockedError;

import iit.trustssl.cades.CADESError;
import iit.trustssl.cades.CADESErrorKt;
import iit.trustssl.engine.SSLError;
import iit.trustssl.engine.SSLErrorKt;
import iit.trustssl.engine.engine.EngineError;
import iit.trustssl.engine.engine.EngineErrorKt;
import iit.trustssl.xmlsec.XMLSecError;
import iit.trustssl.xmlsec.XMLSecErrorKt;

public abstract class ErrorMapper {

    public static final FlowError toErrorState(Throwable throwable, FlowError defaultValue) {
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        if (throwable instanceof FlowError) {
            return (FlowError) throwable;
        }
        if (throwable instanceof SSLError) {
            // Three engine errors have a mapping: IncorrectPin becomes InvalidPasswordError,
            // InvalidSlotID becomes CryptoFailedError, and TokenLocked becomes TokenLockedError.
            // Any other non-null engine error throws NoWhenBranchException, and a null engine
            // error falls through to the default.
            EngineError engineError = EngineErrorKt.getEngineError((SSLError) throwable);

            if (Intrinsics.areEqual(engineError, EngineError.IncorrectPin.INSTANCE)) {
                return InvalidPasswordError.INSTANCE;
            }
            if (Intrinsics.areEqual(engineError, EngineError.InvalidSlotID.INSTANCE)) {
                return CryptoFailedError.INSTANCE;
            }
            if (Intrinsics.areEqual(engineError, EngineError.TokenLocked.INSTANCE)) {
                return TokenLockedError.INSTANCE;
            }
            if (engineError != null) {
                throw new NoWhenBranchException();
            }
        } else {
            // equals is called on throwable here, so a null throwable fails at this point.
            // Non-crypto types reach the default.
            if (throwable.equals(X509InvalidError.INSTANCE) || throwable.equals(InvalidKeyError.INVALID_KEY)) {
                return CryptoFailedError.INSTANCE;
            }
            if (throwable instanceof CADESError || throwable instanceof XMLSecError) {
                return CryptoFailedError.INSTANCE;
            }
        }

        return defaultValue;
    }

    public static final void logError(SessionManager manager, Throwable th) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        String message = null;
        // Prefix placed before every log message built below.
        String messageN = "\u2622\ufe0f";
        if (th instanceof SSLError) {
            message = SSLErrorKt.logMessage((SSLError) th, messageN);
        } else if (th instanceof CADESError) {
            message = CADESErrorKt.logMessage((CADESError) th, messageN);
        } else if (th instanceof XMLSecError) {
            message = XMLSecErrorKt.logMessage((XMLSecError) th, messageN);
        } else if (th.equals(X509InvalidError.INSTANCE)) {
            message = messageN + " X509Invalid is invalid";
        } else if (th.equals(InvalidKeyError.INVALID_KEY)) {
            message = messageN + " PKeyInvalid is invalid";
        }
        // Throwable types outside the cases above produce no log line.
        if (message != null) {
            LogLevel logLevelError = LogLevel.ERROR;
            manager.tokenCache.invoke(logLevelError, ParcelAndBundleUtils.describeValue(message));
        }
    }
}
