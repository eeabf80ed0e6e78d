/*
 * Turns raw bytes, files or file descriptors into X.509 CRL handles by passing the bytes to native
 * DER and PEM parsers and handing any nonzero native pointer to an X509Assigner, which builds the
 * returned X509CrlHandle. Every reading route ends in x509CRLFromData, which tries DER before PEM,
 * so bytes neither parser accepts come back as null rather than as an exception. The createX509CRL
 * entry points first take the dispatcher from an X509DispatcherProvider and return null when there
 * is none. sameAs compares two handles through the native comparison of their CRL pointers.
 */
package iit.trustssl.x509;

import crypto.x509.X509CrlHandle;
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

import handles.NativeHandle;

public final class X509Util_X509CRLKt {
    /**
     * Native comparison of two CRL pointers; sameAs treats only a result of zero as equality.
     */
    private static final native int X509_CRL_cmp(long first, long second);

    /**
     * Parses DER bytes natively and returns a pointer, where zero signals that the bytes could not
     * be parsed; the PEM parser below follows the same convention.
     */
    private static final native long der2i_X509_CRL(byte[] derBytes);

    private static final native long pem2i_X509_CRL(byte[] pemBytes);

    public static final boolean sameAs(X509CrlHandle x509CrlHandle, X509CrlHandle other) {
        Intrinsics.checkNotNullParameter(x509CrlHandle, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // Both handles must also be NativeHandle instances, since the pointer is read through that
        // cast; a handle of any other type fails with ClassCastException.
        return X509_CRL_cmp(((NativeHandle) x509CrlHandle).getCrlPointer(), ((NativeHandle) other).getCrlPointer()) == 0;
    }

    public static final X509CrlHandle x509CRLFromData(X509Util x509Util, byte[] data, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Try DER first, then fall back to PEM
        X509CrlHandle x509CRLFromDer = x509CRLFromDer(x509Util, data, dispatcher);
        // When neither parser accepts the bytes, the PEM result, null, is returned; bytes that
        // parse as DER never reach the PEM parser.
        return x509CRLFromDer == null ? x509CRLFromPem(x509Util, data, dispatcher) : x509CRLFromDer;
    }

    public static final X509CrlHandle x509CRLFromDer(X509Util x509Util, byte[] der, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(der, "der");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long der2i_X509_CRL = der2i_X509_CRL(der);
        Long pointer = Long.valueOf(der2i_X509_CRL);
        // A zero pointer is mapped to null, so the caller gets null instead of a handle wrapping
        // no native object.
        if (der2i_X509_CRL == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        // Any nonzero pointer, for example 42, goes to assignX509CRL, and its result is returned
        // unchanged.
        return dispatcher.assignX509CRL(pointer.longValue());
    }

    public static final X509CrlHandle x509CRLFromPem(X509Util x509Util, byte[] pem, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(pem, "pem");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long pem2i_X509_CRL = pem2i_X509_CRL(pem);
        Long pointer = Long.valueOf(pem2i_X509_CRL);
        if (pem2i_X509_CRL == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        return dispatcher.assignX509CRL(pointer.longValue());
    }

    public static final X509CrlHandle x509CRLFromFile(X509Util x509Util, Path path, X509Assigner dispatcher) throws IOException {
        X509CrlHandle crl;
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        InputStream inputStream;
        try {
            inputStream = Files.newInputStream(path);
        } catch (Throwable error) {
            // A file that cannot be opened yields no CRL
            return null;
        }
        // Only a failure to open becomes null; once the stream is open, any read or parse failure
        // hands the stream and the error to TiffIoUtils.closeSuppressed and is then rethrown.
        try {
            Intrinsics.checkNotNull(inputStream);
            crl = x509CRLFromData(x509Util, ImageCertUtil.readBytes(inputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(inputStream, error);
            throw error;
        }
        // On success the stream is closed only after parsing, so all bytes have been read before
        // it is released.
        inputStream.close();
        return crl;
    }

    public static final X509CrlHandle x509CRLFromFile(X509Util x509Util, String filePath, X509Assigner dispatcher) throws IOException {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Paths.get runs outside any try, so an InvalidPathException from a malformed string
        // propagates instead of becoming null.
        Path path = Paths.get(filePath, new String[0]);
        Intrinsics.checkNotNullExpressionValue(path, "get(...)");
        return x509CRLFromFile(x509Util, path, dispatcher);
    }

    public static final X509CrlHandle x509CRLFromFile(X509Util x509Util, FileDescriptor fileFd, X509Assigner dispatcher) throws IOException {
        X509CrlHandle crl;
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
            crl = x509CRLFromData(x509Util, ImageCertUtil.readBytes(fileInputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(fileInputStream, error);
            throw error;
        }
        // Closing a FileInputStream built from a descriptor also closes that descriptor, so the
        // caller's fileFd cannot be used again after this returns.
        fileInputStream.close();
        return crl;
    }

    public static final X509CrlHandle createX509CRL(X509DispatcherProvider x509DispatcherProvider, byte[] data) {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // Without a dispatcher no handle can be built from a native pointer, so null is returned
        // before any parsing.
        if (dispatcher == null) {
            return null;
        }
        return x509CRLFromData(X509Util.INSTANCE, data, dispatcher);
    }

    public static final X509CrlHandle createX509CRL(X509DispatcherProvider x509DispatcherProvider, Path path) throws IOException {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // Same dispatcher check as the byte variant; errors raised after the file is opened still
        // propagate from x509CRLFromFile.
        return dispatcher != null ? x509CRLFromFile(X509Util.INSTANCE, path, dispatcher) : null;
    }
}
