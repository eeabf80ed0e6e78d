/*
 * Small helpers for X.509 data: a hex dump of a byte array, conversion of seconds with -1 as a
 * no-value marker into milliseconds, and grouping a flat string array into X509NameNode pairs.
 */
package iit.trustssl.x509;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class X509_CommonKt {
    public static final String getBytesDescription(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        if (bytes.length == 0) {
            return "";
        }
        // The capacity fits two hex digits per byte plus one space between bytes, so 3 bytes need
        // 8 characters.
        StringBuffer stringBuffer = new StringBuffer((bytes.length * 3) - 1);
        int length = bytes.length;
        int i = 0;
        while (i < length) {
            byte b = bytes[i];
            if (stringBuffer.length() > 0) {
                stringBuffer.append(' ');
            }
            // %02x prints each byte, including a negative one taken as unsigned, as two lowercase
            // digits, so {0x0a, -1} gives "0a ff".
            String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
            stringBuffer.append(hex);
            i++;
        }
        String description = stringBuffer.toString();
        Intrinsics.checkNotNullExpressionValue(description, "toString(...)");
        return description;
    }

    // -1 means no time; otherwise seconds are converted to milliseconds
    public static final Long getTimestamp(long seconds) {
        Long minus1 = Long.valueOf(seconds);
        if (seconds == -1) {
            minus1 = null;
        }
        if (minus1 == null) {
            return null;
        }
        return minus1.longValue() * 1000;
    }

    public static final List<X509NameNode> getX509Name(String[] parts) {
        Intrinsics.checkNotNullParameter(parts, "<this>");
        // Elements are read as consecutive pairs; with an odd length such as 5, the last element
        // is dropped and two nodes are built.
        int length = parts.length / 2;
        ArrayList<X509NameNode> arrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            arrayList.add(new X509NameNode(parts[i2], parts[i2 + 1]));
        }
        return arrayList;
    }
}
