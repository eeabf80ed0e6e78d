/*
 * A single shared callback that casts its argument to a response header, runs the not-null check
 * and returns null without using the header.
 */
package iit.trustssl.connect.http;

import request.Callback;

import app.coroutine.Intrinsics;

public final class ResponseHeaderSkipper implements Callback {
    public static final iit.trustssl.connect.http.ResponseHeaderSkipper INSTANCE = new iit.trustssl.connect.http.ResponseHeaderSkipper();

    @Override
    public final Object invoke(Object header) {
        Intrinsics.checkNotNullParameter("it", (HTTP.ResponseHeader) header);
        return null;
    }
}
