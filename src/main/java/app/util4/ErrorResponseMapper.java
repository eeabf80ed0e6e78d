package app.util4;

import util.ErrorDetail;
import util.FormAdapter;
import util.MainInfo;
import util.UnionDeletedError;


import kotlin.jvm.internal.Intrinsics;

import app.util5.AppUtils3;

import java.util.Map;

public final class ErrorResponseMapper implements request.CardBinder {
    public final int kind;
    public final int requestCode;

    /**
     * The constructor takes requestCode before kind, the reverse of the field order.
     */
    public ErrorResponseMapper(int requestCode, int kind) {
        this.kind = kind;
        this.requestCode = requestCode;
    }

    /** The error a response's status and body map to, as the result mapping calls it. */
    @Override
    public final Object invoke(Object status, Object body) {
        return g(status, body);
    }

    /**
     * status must be an Integer. For kind 0, a 404 gives MainInfo (task deleted) and a 400 with
     * error_code "certificate_exists" gives a FormAdapter built from the body; anything else
     * yields null. Other kinds map only 404, to UnionDeletedError.
     */
    @Override
    public final Object g(Object status, Object body) {
        int kind = this.kind;
        int code = (Integer) status;
        switch (kind) {
            case 0:
                ErrorDetail error = null;
                if (code != 400) {
                    if (code == 404) {
                        error = new MainInfo(this.requestCode);
                    }
                } else {
                    Map map = body instanceof Map ? (Map) body : null;
                    Object errorCodeRaw = map != null ? map.get("error_code") : null;
                    String errorCode = (String) (errorCodeRaw instanceof String ? errorCodeRaw : null);
                    if ((!Intrinsics.areEqual(errorCode, "certificate_exists") ? null : errorCode) != null) {
                        error = new FormAdapter(AppUtils3.getResultStrings(body));
                    }
                }
                return error;
            default:
                return code == 404 ? new UnionDeletedError(this.requestCode) : null;
        }
    }
}
