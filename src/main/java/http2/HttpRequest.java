/*
 * A value object for an outgoing HTTP request: a method, a URL, a header map and an optional body.
 * The constructor rejects a null method or URL, while headers and body are stored as passed.
 * equals, hashCode and toString cover all four fields.
 */
package http2;

import kotlin.jvm.internal.Intrinsics;
import app.hash.StringUtils;
import java.util.Arrays;
import java.util.Map;

public final class HttpRequest {
    public final byte[] body;
    public final Map headers;
    public final String method;
    public final String url;

    public HttpRequest(String method, String url, Map headers, byte[] body) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(url, "url");
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof HttpRequest)) {
            return false;
        }
        HttpRequest that = (HttpRequest)other;
        // Fields are compared in the order method, URL, headers, body, and the first difference
        // returns false.
        if(!Intrinsics.areEqual(this.method, ((HttpRequest)other).method)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.url, that.url)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.headers, that.headers)) {
            return false;
        }
        return Intrinsics.areEqual(this.body, that.body);
    }

    @Override
    public final int hashCode() {
        // Combines method, URL, headers and body with the factor 31; a null body adds 0 and
        // otherwise adds the hash of its contents.
        return (this.headers.hashCode() + StringUtils.combineHash(this.method.hashCode() * 0x1F, 0x1F, this.url)) * 0x1F + (this.body == null ? 0 : Arrays.hashCode(this.body));
    }

    @Override
    public final String toString() {
        // Arrays.toString prints "null" for a missing body, or the bytes as decimals, for example
        // "[72, 105]".
        String data = Arrays.toString(this.body);
        return "HTTPInput(method=" + this.method + ", url=" + this.url + ", headers=" + this.headers + ", data=" + data + ")";
    }
}
