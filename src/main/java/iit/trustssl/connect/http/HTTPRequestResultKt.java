/*
 * Reads one side of an HTTPRequestResult: getMessageOrNull gives the message of a Message and null
 * for a Failure, and getErrorOrNull does the reverse.
 */
package iit.trustssl.connect.http;

import app.callback.NoWhenBranchException;

import app.coroutine.Intrinsics;

public final class HTTPRequestResultKt {
    public static final HTTP.ResponseMessage getMessageOrNull(HTTPRequestResult request) {
        Intrinsics.checkNotNullParameter("<this>", request);
        if (request instanceof HTTPRequestResult.Message) {
            return ((HTTPRequestResult.Message) request).unbox_impl();
        }
        // Any implementation other than the two known ones throws NoWhenBranchException instead of
        // returning null, so a new result type needs a branch in both methods.
        if (!(request instanceof HTTPRequestResult.Failure)) {
            throw new NoWhenBranchException();
        }
        return null;
    }

    public static final HTTPRequestError getErrorOrNull(HTTPRequestResult response) {
        Intrinsics.checkNotNullParameter("<this>", response);
        if (response instanceof HTTPRequestResult.Message) {
            return null;
        }
        if (!(response instanceof HTTPRequestResult.Failure)) {
            throw new NoWhenBranchException();
        }
        return ((HTTPRequestResult.Failure) response).unbox_impl();
    }
}
