/*
 * Converts between X.509 certificates and their encodings. Bytes, files and file descriptors are
 * parsed by native DER and PEM parsers, and a nonzero native pointer is handed to an X509Assigner,
 * which produces the X509Object. All reading routes end in x509FromData, which tries DER before
 * PEM and returns null when both fail. getDer and getPem work in the other direction, encoding the
 * object's native handle. The createX509 functions take the dispatcher from an
 * X509DispatcherProvider and return null when it is absent, and sameAs treats two objects as equal
 * when the native comparison of their handles returns zero.
 */
package iit.trustssl.x509;

import crypto.x509.X509Object;
import crypto.x509.X509Assigner;
import crypto.x509.X509DispatcherProvider;

import kotlin.jvm.internal.Intrinsics;

import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.util5.ImageCertUtil;
import app.util5.TiffIoUtils;

public final class X509Util_X509Kt {
    /**
     * Native comparison of two certificate pointers; sameAs checks its result only against zero.
     */
    private static final native int X509_cmp(long first, long second);

    /**
     * Returns a native pointer for the parsed DER bytes, with zero meaning failure; pem2i_X509
     * below uses the same convention.
     */
    private static final native long der2i_X509(byte[] derBytes);

    public static final byte[] getDer(X509Object x509Object) {
        Intrinsics.checkNotNullParameter(x509Object, "<this>");
        // Encoding is delegated to the native i2der_X509 with the value of getHandle; getPem does
        // the same through i2pem_X509.
        return i2der_X509(x509Object.getHandle());
    }

    public static final byte[] getPem(X509Object x509Object) {
        Intrinsics.checkNotNullParameter(x509Object, "<this>");
        return i2pem_X509(x509Object.getHandle());
    }

    private static final native byte[] i2der_X509(long handle);

    private static final native byte[] i2pem_X509(long handle);

    private static final native long pem2i_X509(byte[] pemBytes);

    public static final boolean sameAs(X509Object x509Object, X509Object other) {
        Intrinsics.checkNotNullParameter(x509Object, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // Unlike the CRL comparison, the pointers come straight from getHandle, so no cast is
        // involved.
        return X509_cmp(x509Object.getHandle(), other.getHandle()) == 0;
    }

    public static final X509Object x509FromData(X509Util x509Util, byte[] data, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Try DER first, then fall back to PEM
        X509Object x509FromDer = x509FromDer(x509Util, data, dispatcher);
        // Bytes that parse as DER never reach the PEM parser; if both parsers fail, the PEM
        // result, null, is returned.
        return x509FromDer == null ? x509FromPem(x509Util, data, dispatcher) : x509FromDer;
    }

    public static final X509Object x509FromDer(X509Util x509Util, byte[] der, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(der, "der");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long der2i_X509 = der2i_X509(der);
        Long pointer = Long.valueOf(der2i_X509);
        // A zero pointer from the native parser becomes null, so no X509Object is built around an
        // empty pointer.
        if (der2i_X509 == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        // Only a nonzero pointer reaches assignX509, and whatever it returns is the result.
        return dispatcher.assignX509(pointer.longValue());
    }

    public static final X509Object x509FromPem(X509Util x509Util, byte[] pem, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(pem, "pem");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long pem2i_X509 = pem2i_X509(pem);
        Long pointer = Long.valueOf(pem2i_X509);
        if (pem2i_X509 == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        return dispatcher.assignX509(pointer.longValue());
    }

    public static final X509Object x509FromFile(X509Util x509Util, Path path, X509Assigner dispatcher) throws IOException {
        X509Object x509FromData;
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        InputStream inputStream;
        try {
            inputStream = Files.newInputStream(path);
        } catch (Throwable error) {
            // A file that cannot be opened yields no certificate
            return null;
        }
        // Only opening the file is turned into null; a failure while reading or parsing passes the
        // stream and the error to TiffIoUtils.closeSuppressed and is then rethrown.
        try {
            Intrinsics.checkNotNull(inputStream);
            x509FromData = x509FromData(x509Util, ImageCertUtil.readBytes(inputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(inputStream, error);
            throw error;
        }
        // The stream is closed only after the whole content has been read and parsed.
        inputStream.close();
        return x509FromData;
    }

    public static final X509Object x509FromFile(X509Util x509Util, String filePath, X509Assigner dispatcher) throws IOException {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Paths.get sits outside any try, so an InvalidPathException from a malformed string
        // propagates instead of becoming null.
        Path path = Paths.get(filePath, new String[0]);
        Intrinsics.checkNotNullExpressionValue(path, "get(...)");
        return x509FromFile(x509Util, path, dispatcher);
    }

    public static final X509Object x509FromFile(X509Util x509Util, FileDescriptor fileFd, X509Assigner dispatcher) throws IOException {
        X509Object x509FromData;
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(fileFd, "fileFd");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(fileFd);
        } catch (Throwable error) {
            return null;
        }
        try {
            x509FromData = x509FromData(x509Util, ImageCertUtil.readBytes(fileInputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(fileInputStream, error);
            throw error;
        }
        // Closing a FileInputStream made from a descriptor closes the descriptor as well, so
        // fileFd is spent after a successful call.
        fileInputStream.close();
        return x509FromData;
    }

    public static final X509Object createX509(X509DispatcherProvider x509DispatcherProvider, byte[] data) {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // With no dispatcher, null is returned before the bytes are looked at.
        if (dispatcher == null) {
            return null;
        }
        return x509FromData(X509Util.INSTANCE, data, dispatcher);
    }

    public static final X509Object createX509(X509DispatcherProvider x509DispatcherProvider, Path path) throws IOException {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // The dispatcher check matches the byte variant; I/O errors after opening still propagate
        // from x509FromFile.
        return dispatcher != null ? x509FromFile(X509Util.INSTANCE, path, dispatcher) : null;
    }
}
