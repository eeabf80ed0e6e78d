/*
 * A single shared callback that casts its argument to HTTP.ResponseHeader and runs the not-null
 * check on it.
 */
package iit.trustssl.connect.http;

import request.Callback;

import app.coroutine.Intrinsics;

public final class ResponseHeaderDiscarder implements Callback {
    public static final iit.trustssl.connect.http.ResponseHeaderDiscarder INSTANCE;

    static {
        iit.trustssl.connect.http.ResponseHeaderDiscarder instance = new iit.trustssl.connect.http.ResponseHeaderDiscarder();
        INSTANCE = instance;
    }

    @Override
    public final Object invoke(Object abstractCloseablePackageClassRef) {
        // Always returns null and keeps nothing, so the header is dropped; a non-header argument
        // fails the cast with ClassCastException.
        Intrinsics.checkNotNullParameter("it", (HTTP.ResponseHeader) abstractCloseablePackageClassRef);
        return null;
    }
}
