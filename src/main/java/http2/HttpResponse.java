/*
 * A value object for an HTTP response: a status code, a required header map and an optional body.
 * equals, hashCode and toString cover all three fields.
 */
package http2;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.Map;

public final class HttpResponse {
    public final byte[] data;
    public final Map headers;
    public final int statusCode;

    public HttpResponse(int statusCode, Map headers, byte[] data) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof HttpResponse)) {
            return false;
        }
        // The status code is compared first because it is the cheapest test.
        if(this.statusCode != ((HttpResponse)other).statusCode) {
            return false;
        }
        if(!Intrinsics.areEqual(this.headers, ((HttpResponse)other).headers)) {
            return false;
        }
        return Intrinsics.areEqual(this.data, ((HttpResponse)other).data);
    }

    @Override
    public final int hashCode() {
        // For status 200 the code adds 200 × 31 = 6200 to the headers' hash, multiplies by 31, and
        // adds the hash of the body's contents, or 0 if there is no body.
        return (this.headers.hashCode() + Integer.hashCode(this.statusCode) * 31) * 31 + (this.data == null ? 0 : Arrays.hashCode(this.data));
    }

    @Override
    public final String toString() {
        // A null body prints as "null", otherwise the bytes print as decimals.
        String dataText = Arrays.toString(this.data);
        return "HTTPOutput(statusCode=" + this.statusCode + ", headers=" + this.headers + ", data=" + dataText + ")";
    }
}
