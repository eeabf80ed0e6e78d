/*
 * Bundles many unrelated two-argument callbacks behind one CardBinder, with the int passed to the
 * constructor choosing the branch that invoke runs on every call. Some branches fold context
 * elements, either into a comma-separated string or into a combined context. Several log a message
 * under a fixed tag, and most map an HTTP status code and a parsed response body to an error
 * object or null. One branch keeps feeding random float pairs to another CardBinder before it runs
 * a completion action. Arguments arrive as Object and each branch casts them, so a caller that
 * passes the wrong types for its variant gets a ClassCastException.
 */
package app.context;

import kotlin.Unit;

import request.Action;
import request.CardBinder;

import kotlin.jvm.internal.Intrinsics;

import app.data.LogLevel;

import android.util.Log;

import java.util.Map;

import app.util5.AppUtils3;
import app.util5.ImageUtils;
import app.util5.MapValueExtractorsKt;

import random.MemoryWiper;
import random.RandomSource;

import util.AccountFieldsMismatchError;
import util.AccountUnverifiedError;
import util.AuthenticationUnavailableError;
import util.AutoinformerCallBusyError;
import util.ClientStatusError;
import util.CodeAttemptsExceededError;
import util.CodeExpiredError;
import util.CodeInvalidError;
import util.DocumentMismatchError;
import util.ErrorKind;
import util.UnexpectedServerError;

public final class CombineOperation implements CardBinder {
    // Selects which operation this instance performs.
    public final int variant;

    /**
     * The variant is fixed at construction; any value outside 0 to 27 falls to the default branch,
     * which logs under the StreamSecureTransport tag.
     */
    public CombineOperation(int i) {
        this.variant = i;
    }

    @Override // request.CardBinder
    public final Object invoke(Object obj, Object obj2) {
        // Shared Unit result returned by every logging branch and by the random-drawing branch.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                ContextElement contextElement = (ContextElement) obj2;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter(contextElement, "element");
                // An empty accumulator marks the first element, so no leading separator is
                // written; folding A then B from an empty string gives "A", then "A, B".
                if (str.length() == 0) {
                    return contextElement.toString();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(", ");
                sb.append(contextElement);
                return sb.toString();
            case 1:
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                ContextElement contextElement2 = (ContextElement) obj2;
                Intrinsics.checkNotNullParameter(coroutineContext, "acc");
                Intrinsics.checkNotNullParameter(contextElement2, "element");
                // Any existing element with the same key is dropped first, so the new element
                // replaces it rather than appearing twice.
                CoroutineContext minusKey = coroutineContext.minusKey(contextElement2.getKey());
                EmptyContext emptyContext = EmptyContext.instance;
                // Identity comparison works because EmptyContext is a single shared instance; if
                // removing the key left nothing, the element alone becomes the result.
                if (minusKey != emptyContext) {
                    ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) minusKey.get(ElementKey.instance);
                    if (continuationInterceptor == null) {
                        return new CombinedContext(contextElement2, minusKey);
                    }
                    CoroutineContext minusKey2 = minusKey.minusKey(ElementKey.instance);
                    return minusKey2 == emptyContext ? new CombinedContext(continuationInterceptor, contextElement2) : new CombinedContext(continuationInterceptor, new CombinedContext(contextElement2, minusKey2));
                }
                return contextElement2;
            case 2:
                LogLevel logLevel = (LogLevel) obj;
                String str2 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel, "level");
                Intrinsics.checkNotNullParameter(str2, "msg");
                // The level is translated to an Android priority through ImageUtils.getLevelCode
                // and the message is written under a fixed tag; branches 3, 8, 25, 26, 27 and the
                // default repeat this with other tags.
                Log.println(ImageUtils.getLevelCode(logLevel), "CryptoController", str2);
                return unit;
            case 3:
                LogLevel logLevel2 = (LogLevel) obj;
                String str3 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel2, "level");
                Intrinsics.checkNotNullParameter(str3, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel2), "CertificateVerifier", str3);
                return unit;
            case 4:
                // Status 403 gives a client status error. Any status other than 400 or 403 gives null.
                int intValue = ((Integer) obj).intValue();
                // Allocated before the status check so the 400 path can fall back to it; the
                // non-400 paths create their own or return null.
                ClientStatusError httpFailure = new ClientStatusError();
                if (intValue != 400) {
                    return intValue != 403 ? null : new ClientStatusError();
                }
                // The body may be any object; a body that is not a map, or an "error_code" that is
                // not a string, leaves str4 null and skips to the fallback.
                Map map = obj2 instanceof Map ? (Map) obj2 : null;
                Object mapValue = map != null ? map.get("error_code") : null;
                String str4 = mapValue instanceof String ? (String) mapValue : null;
                if (str4 != null) {
                    // The switch on hashCode only narrows the candidates; each match is confirmed
                    // with equals, so a different string with a colliding hash still reaches the
                    // fallback.
                    int hashCode = str4.hashCode();
                    if (hashCode != -1565779579) {
                        if (hashCode != -168091251) {
                            // Both "data_error" and "ebs_not_found" build the same mismatch error
                            // from the strings AppUtils3.getResultStrings pulls out of the body.
                            if (hashCode == 1606696243 && str4.equals("data_error")) {
                                return new AccountFieldsMismatchError(AppUtils3.getResultStrings(obj2));
                            }
                        } else if (str4.equals("ebs_not_found")) {
                            return new AccountFieldsMismatchError(AppUtils3.getResultStrings(obj2));
                        }
                    } else if (str4.equals("esia_untrusted")) {
                        return AccountUnverifiedError.INSTANCE;
                    }
                }
                // A 400 with no string "error_code", or with an unknown one, falls back to
                // the client status error.
                return httpFailure;
            case 5:
                int intValue2 = ((Integer) obj).intValue();
                // 400 and 404 give ErrorKind, 429 gives AutoinformerCallBusyError and anything else
                // gives null.
                return intValue2 != 400 ? intValue2 != 404 ? intValue2 != 429 ? null : AutoinformerCallBusyError.INSTANCE : ErrorKind.instance : ErrorKind.instance;
            case 6:
                int intValue3 = ((Integer) obj).intValue();
                // Only 401 maps to ErrorKind here; branches 7 and 18 do the same for 404, and
                // branches 10 to 13 and 15 to 17 do it for 400.
                return intValue3 != 401 ? null : ErrorKind.instance;
            case 7:
                return ((Integer) obj).intValue() != 404 ? null : ErrorKind.instance;
            case 8:
                LogLevel logLevel3 = (LogLevel) obj;
                String str5 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel3, "level");
                Intrinsics.checkNotNullParameter(str5, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel3), "IdentityController", str5);
                return unit;
            case 9:
                int intValue4 = ((Integer) obj).intValue();
                // Any 2xx status is success and returns null. 400 gives ErrorKind, and every other
                // status, including 1xx and 3xx, gives UnexpectedServerError rather than null.
                if (200 > intValue4 || intValue4 >= 300) {
                    return intValue4 != 400 ? UnexpectedServerError.INSTANCE : ErrorKind.instance;
                }
                return null;
            case 10:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 11:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 12:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 13:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 14:
                // A 400 maps to ErrorKind only when the body has a non-null "non_field_errors"
                // value; a 400 without it gives null, like any other status.
                return ((Integer) obj).intValue() != 400 ? null : MapValueExtractorsKt.getMapValue("non_field_errors", obj2) != null ? ErrorKind.instance : null;
            case 15:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 16:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 17:
                return ((Integer) obj).intValue() != 400 ? null : ErrorKind.instance;
            case 18:
                return ((Integer) obj).intValue() != 404 ? null : ErrorKind.instance;
            case 19:
                // On 400, the "code" value checked against "active" picks AuthenticationUnavailableError or
                // ErrorKind.
                return ((Integer) obj).intValue() != 400 ? null : Intrinsics.areEqual(MapValueExtractorsKt.getString("code", obj2), "active") ? AuthenticationUnavailableError.INSTANCE : ErrorKind.instance;
            case 20:
                int intValue5 = ((Integer) obj).intValue();
                if (intValue5 != 400) {
                    return intValue5 != 404 ? null : ErrorKind.instance;
                }
                // On 400 the result depends on a "code" list being present in the body: present
                // gives CodeInvalidError, absent gives null. A 404 gives ErrorKind.
                CodeInvalidError invalidCode = CodeInvalidError.INSTANCE;
                if (MapValueExtractorsKt.getStringList("code", obj2) != null) {
                    return invalidCode;
                }
                return null;
            case 21:
                // Same mapping as branch 19.
                return ((Integer) obj).intValue() != 400 ? null : Intrinsics.areEqual(MapValueExtractorsKt.getString("code", obj2), "active") ? AuthenticationUnavailableError.INSTANCE : ErrorKind.instance;
            case 22:
                int intValue6 = ((Integer) obj).intValue();
                if (intValue6 != 400) {
                    // 429 gives CodeAttemptsExceededError. On 400 only the "invalid_g" and "time_is_up" error codes
                    // map, and others give null.
                    return intValue6 != 429 ? null : CodeAttemptsExceededError.INSTANCE;
                }
                // The error code is read from the body by AppUtils3.getErrorCode and compared with
                // areEqual, which accepts a null code and then leads to a null result.
                String errorCode = AppUtils3.getErrorCode(obj2);
                if (Intrinsics.areEqual(errorCode, "invalid_g")) {
                    return CodeInvalidError.INSTANCE;
                }
                return Intrinsics.areEqual(errorCode, "time_is_up") ? CodeExpiredError.INSTANCE : null;
            case 23:
                // A 400 gives DocumentMismatchError only when the body holds a non-null
                // "documents" list; otherwise the result is null.
                return ((Integer) obj).intValue() != 400 ? null : MapValueExtractorsKt.getList("documents", obj2) != null ? DocumentMismatchError.INSTANCE : null;
            case 24:
                CardBinder cardBinder = (CardBinder) obj;
                Action action = (Action) obj2;
                Intrinsics.checkNotNullParameter(cardBinder, "event");
                Intrinsics.checkNotNullParameter(action, "completion");
                Float f;
                // Keeps drawing random points while the event yields a value not above 1.
                do {
                    // Each pass draws two fresh floats from the shared MemoryWiper.random source
                    // and passes them as the event's two arguments.
                    RandomSource randomSource = MemoryWiper.random;
                    f = (Float) cardBinder.invoke(Float.valueOf(randomSource.getRandom().nextFloat()), Float.valueOf(randomSource.getRandom().nextFloat()));
                } while (f != null && !(f.floatValue() > 1.0d));
                // The completion runs once, after the loop ends.
                action.run();
                return unit;
            case 25:
                LogLevel logLevel4 = (LogLevel) obj;
                String str6 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel4, "level");
                Intrinsics.checkNotNullParameter(str6, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel4), "FileSecureTransport", str6);
                return unit;
            case 26:
                LogLevel logLevel5 = (LogLevel) obj;
                String str7 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel5, "level");
                Intrinsics.checkNotNullParameter(str7, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel5), "SecureTransport", str7);
                return unit;
            case 27:
                LogLevel logLevel6 = (LogLevel) obj;
                String str8 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel6, "level");
                Intrinsics.checkNotNullParameter(str8, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel6), "SecureWebSocket", str8);
                return unit;
            default:
                LogLevel logLevel7 = (LogLevel) obj;
                String str9 = (String) obj2;
                Intrinsics.checkNotNullParameter(logLevel7, "level");
                Intrinsics.checkNotNullParameter(str9, "msg");
                Log.println(ImageUtils.getLevelCode(logLevel7), "StreamSecureTransport", str9);
                return unit;
        }
    }
}
