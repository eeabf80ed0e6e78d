/*
 * Converts between URL strings, multi-valued header maps and the HTTP library's header and
 * response types. Outgoing headers are flattened to one Header per value, and incoming ones are
 * grouped back by field. The functions hold no state and can be called in any order.
 */
package bridge;

import Ia.f_2;
import Ia.j_2;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import app.util5.EntityConvertersKt;
import app.util5.SessionUtils;
import kotlin.text.StringsKt;
import http2.HttpResponse;
import iit.trustssl.connect.http.HTTP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpUtils {
    // Splits a URL into host, port (falling back to the scheme's default port) and path.
    public static final j_2 parseUrl(String url) {
        // Without "://" the whole string is treated as host and path with an empty scheme; for
        // example, "host:81/x" gives scheme "", host-and-port "host:81" and path "/x".
        int schemeIndex = StringsKt.indexOf(url, "://", 0, false);
        int schemeEnd = schemeIndex >= 0 ? schemeIndex : 0;
        int hostStart = schemeIndex >= 0 ? schemeEnd + 3 : 0;
        int slashIndex = StringsKt.indexOf(url, '/', hostStart, false);
        int pathStart = slashIndex >= 0 ? slashIndex : url.length();
        String scheme = url.substring(0, schemeEnd);
        Intrinsics.checkNotNullExpressionValue(scheme, "substring(...)");
        String hostAndPort = url.substring(hostStart, pathStart);
        Intrinsics.checkNotNullExpressionValue(hostAndPort, "substring(...)");
        String path = url.substring(pathStart);
        Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
        f_2 hostPortPair = EntityConvertersKt.splitPairByChar(hostAndPort, ':', 6);
        String host = (String) hostPortPair.j;
        String port = (String) hostPortPair.k;
        // An empty port is filled from the scheme's default; if the scheme has none, the port
        // stays empty.
        if (port.length() == 0) {
            Number defaultPort = SessionUtils.defaultPortForScheme(scheme);
            if (defaultPort != null) {
                port = String.valueOf(defaultPort.intValue());
            }
        }
        return new j_2(host, port, path);
    }

    /**
     * Emits one Header per value in map iteration order, so {"Accept": ["a", "b"]} yields two
     * Accept headers and a key with an empty list yields none.
     */
    public static final ArrayList toHeaderList(Map map) {
        ArrayList arrayList = new ArrayList();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String str = (String) entry.getKey();
            Iterator it2 = ((List) entry.getValue()).iterator();
            while (it2.hasNext()) {
                arrayList.add(new HTTP.Header(str, (String) it2.next()));
            }
        }
        return arrayList;
    }

    public static final HttpResponse toResponse(HTTP.ResponseMessage responseMessage) {
        byte[] bArr;
        Intrinsics.checkNotNullParameter(responseMessage, "<this>");
        // The insertion-ordered map keeps fields in first-seen order, and repeated fields collect
        // their values in arrival order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        HTTP.ResponseHeader responseHeader = responseMessage.getHeader();
        for (HTTP.Header header : (List<HTTP.Header>) responseHeader.getHeaders()) {
            List list = (List) linkedHashMap.get(header.getField());
            if (list == null) {
                list = new ArrayList();
                linkedHashMap.put(header.getField(), list);
            }
            list.add(header.getValue());
        }
        HTTP.ResponseBody responseBody = responseMessage.getBody();
        // Only a buffered body is kept; any other body kind gives a null byte array.
        if (responseBody instanceof HTTP.ResponseBody.Buffer) {
            bArr = ((HTTP.ResponseBody.Buffer) responseBody).getBytes();
        } else {
            bArr = null;
        }
        return new HttpResponse(responseHeader.getLine().getCode(), MapsKt.toMap(linkedHashMap), bArr);
    }
}
