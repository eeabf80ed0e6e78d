/*
 * Parses certificate signing requests from bytes, files or file descriptors into X509ReqHandle
 * objects. Native DER and PEM parsers return a pointer, zero on failure, and each nonzero pointer
 * is passed to an X509Assigner, which builds the handle. Every route ends in x509REQFromData,
 * which tries DER before PEM and returns null when both fail. The createX509REQ functions take the
 * dispatcher from an X509DispatcherProvider and return null when none is available.
 */
package iit.trustssl.x509;

import crypto.x509.X509Assigner;
import crypto.x509.X509DispatcherProvider;
import crypto.x509.X509ReqHandle;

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

public final class X509Util_X509REQKt {
    /**
     * Returns a native pointer for the parsed DER request; zero means the bytes were not accepted,
     * and pem2i_X509_REQ follows the same rule.
     */
    private static final native long der2i_X509_REQ(byte[] derBytes);

    private static final native long pem2i_X509_REQ(byte[] pemBytes);

    public static final X509ReqHandle x509REQFromData(X509Util x509Util, byte[] data, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // Try DER first, then fall back to PEM
        X509ReqHandle x509REQFromDer = x509REQFromDer(x509Util, data, dispatcher);
        // A DER success short-circuits the PEM attempt; null is returned only when both parsers
        // reject the bytes.
        return x509REQFromDer == null ? x509REQFromPem(x509Util, data, dispatcher) : x509REQFromDer;
    }

    public static final X509ReqHandle x509REQFromDer(X509Util x509Util, byte[] der, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(der, "der");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long der2i_X509_REQ = der2i_X509_REQ(der);
        Long pointer = Long.valueOf(der2i_X509_REQ);
        // Mapping zero to null keeps a failed parse from reaching the dispatcher.
        if (der2i_X509_REQ == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        // Any nonzero pointer is handed to assignX509REQ, and its result is returned as is.
        return dispatcher.assignX509REQ(pointer.longValue());
    }

    public static final X509ReqHandle x509REQFromPem(X509Util x509Util, byte[] pem, X509Assigner dispatcher) {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(pem, "pem");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        long pem2i_X509_REQ = pem2i_X509_REQ(pem);
        Long pointer = Long.valueOf(pem2i_X509_REQ);
        if (pem2i_X509_REQ == 0) {
            pointer = null;
        }
        if (pointer == null) {
            return null;
        }
        return dispatcher.assignX509REQ(pointer.longValue());
    }

    public static final X509ReqHandle x509REQFromFile(X509Util x509Util, Path path, X509Assigner dispatcher) throws IOException {
        X509ReqHandle request;
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        InputStream inputStream;
        try {
            inputStream = Files.newInputStream(path);
        } catch (Throwable error) {
            // A file that cannot be opened yields no request
            return null;
        }
        // Failing to open returns null, but a failure during reading or parsing passes the stream
        // and the error to TiffIoUtils.closeSuppressed and is rethrown.
        try {
            Intrinsics.checkNotNull(inputStream);
            request = x509REQFromData(x509Util, ImageCertUtil.readBytes(inputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(inputStream, error);
            throw error;
        }
        // The stream is closed explicitly only on the success path, after parsing has finished.
        inputStream.close();
        return request;
    }

    public static final X509ReqHandle x509REQFromFile(X509Util x509Util, String filePath, X509Assigner dispatcher) throws IOException {
        Intrinsics.checkNotNullParameter(x509Util, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // An InvalidPathException from Paths.get is not caught, so a malformed path string raises
        // instead of yielding null.
        Path path = Paths.get(filePath, new String[0]);
        Intrinsics.checkNotNullExpressionValue(path, "get(...)");
        return x509REQFromFile(x509Util, path, dispatcher);
    }

    public static final X509ReqHandle x509REQFromFile(X509Util x509Util, FileDescriptor fileFd, X509Assigner dispatcher) throws IOException {
        X509ReqHandle request;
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
            request = x509REQFromData(x509Util, ImageCertUtil.readBytes(fileInputStream), dispatcher);
        } catch (Throwable error) {
            TiffIoUtils.closeSuppressed(fileInputStream, error);
            throw error;
        }
        // Closing this stream also closes the supplied descriptor, so the caller cannot reuse
        // fileFd afterwards.
        fileInputStream.close();
        return request;
    }

    public static final X509ReqHandle createX509REQ(X509DispatcherProvider x509DispatcherProvider, byte[] data) {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // No dispatcher means no handle can be built, so null is returned before parsing.
        if (dispatcher == null) {
            return null;
        }
        return x509REQFromData(X509Util.INSTANCE, data, dispatcher);
    }

    public static final X509ReqHandle createX509REQ(X509DispatcherProvider x509DispatcherProvider, Path path) throws IOException {
        Intrinsics.checkNotNullParameter(x509DispatcherProvider, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        X509DispatcherImpl dispatcher = x509DispatcherProvider.getDispatcher();
        // The same dispatcher check as above; I/O errors from reading the opened file propagate.
        return dispatcher != null ? x509REQFromFile(X509Util.INSTANCE, path, dispatcher) : null;
    }
}
