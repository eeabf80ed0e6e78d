/*
 * Creates, verifies, encrypts and decrypts CMS structures by passing data, file paths or file
 * descriptors, together with native certificate handles, to native methods. Verification returns
 * native certificate handles, and each overload wraps them into X509Object instances through the
 * supplied X509Assigner, keeping the native order. The signing overloads differ only in where the
 * content comes from and in the detached flag or method, and the signing time goes to native code
 * unchanged.
 */
package iit.trustssl.x509;

import crypto.x509.X509Object;
import crypto.x509.X509Assigner;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class X509Util_CMSKt {
    private static final native byte[] X509_createCMSForData(byte[] data, boolean detached, long x509, long signingTime);

    private static final native byte[] X509_createEncryptedCMSForData(byte[] data, long x509);

    private static final native long[] X509_verifySignCMSForData(byte[] cms, byte[] data);

    private static final native byte[] X509_createDetachedCMSForFile(String filePath, long x509, long signingTime);

    private static final native byte[] X509_createDetachedCMSForFileFd(int fd, long x509, long signingTime);

    private static final native void X509_upref(long x509);

    private static final native long[] X509_verifySignCMSForFile(byte[] cms, String filePath);

    private static final native long[] X509_verifySignCMSForFileFd(byte[] cms, int fd);

    private static final native byte[] X509_decryptCMSFile(String cmsFilePath, long x509, long pkeyHandle);

    private static final native byte[] X509_createEncryptedCMSForFile(String filePath, long x509);

    public static final List<X509Object> verifySignCMS(X509Util util, byte[] cms, String filePath, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(cms, "cms");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long[] objs = X509_verifySignCMSForFile(cms, filePath);
        // Every handle gets an extra native reference through X509_upref before any of them is
        // handed to the dispatcher.
        for (long obj : objs) {
            X509_upref(obj);
        }

        // The list is sized to the handle count and filled in the same order, so an empty native
        // array gives an empty list.
        ArrayList<X509Object> result = new ArrayList<>(objs.length);
        for (long obj : objs) {
            result.add(dispatcher.assignX509(obj));
        }

        return result;
    }

    public static final List<X509Object> verifySignCMS(X509Util util, byte[] cms, int fd, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(cms, "cms");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Same flow as the path overload, but the content comes from the open descriptor fd, which
        // is passed through without checks.
        long[] objs = X509_verifySignCMSForFileFd(cms, fd);
        for (long obj : objs) {
            X509_upref(obj);
        }

        ArrayList<X509Object> result = new ArrayList<>(objs.length);
        for (long obj : objs) {
            result.add(dispatcher.assignX509(obj));
        }

        return result;
    }

    public static final List<X509Object> verifySignCMS(X509Util util, byte[] cms, byte[] data, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(cms, "cms");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Here the handles go to the dispatcher without an X509_upref call first.
        long[] objs = X509_verifySignCMSForData(cms, data);
        ArrayList<X509Object> result = new ArrayList<>(objs.length);
        for (long obj : objs) {
            result.add(dispatcher.assignX509(obj));
        }

        return result;
    }

    public static final byte[] createCMS(X509Util util, byte[] data, X509Object x509, long signingTime) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(x509, "x509");
        // The detached flag is false here; the byte[] overload of createDetachedCMS calls the same
        // native method with true, and that flag is the only difference between them.
        return X509_createCMSForData(data, false, x509.getHandle(), signingTime);
    }

    public static final byte[] createDetachedCMS(X509Util util, String filePath, X509Object x509, long signingTime) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(x509, "x509");
        // The file is named by a path string for the native side; the descriptor overload below
        // takes an already open fd instead.
        return X509_createDetachedCMSForFile(filePath, x509.getHandle(), signingTime);
    }

    public static final byte[] createDetachedCMS(X509Util util, byte[] data, X509Object x509, long signingTime) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(x509, "x509");
        return X509_createCMSForData(data, true, x509.getHandle(), signingTime);
    }

    public static final byte[] createDetachedCMS(X509Util util, int fd, X509Object x509, long signingTime) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(x509, "x509");
        return X509_createDetachedCMSForFileFd(fd, x509.getHandle(), signingTime);
    }

    public static final byte[] createEncryptedCMS(X509Util util, byte[] data, X509Object x509) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(x509, "x509");
        // Only the certificate handle goes with the data; unlike decryptCMS, no private key handle
        // is taken.
        return X509_createEncryptedCMSForData(data, x509.getHandle());
    }

    public static final byte[] decryptCMS(X509Util util, String cmsFilePath, X509Object x509, long pkeyHandle) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(cmsFilePath, "cmsFilePath");
        Intrinsics.checkNotNullParameter(x509, "x509");
        // pkeyHandle is a raw native key handle passed through unchanged, alongside the
        // certificate handle, and the native result is returned as is.
        return X509_decryptCMSFile(cmsFilePath, x509.getHandle(), pkeyHandle);
    }

    public static final byte[] createEncryptedCMS(X509Util util, String filePath, X509Object x509) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(x509, "x509");
        return X509_createEncryptedCMSForFile(filePath, x509.getHandle());
    }
}
