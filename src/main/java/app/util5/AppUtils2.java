/*
 * Static helpers that turn loosely typed map-like objects into certificate records, map status and
 * qualification strings to enum values, close and copy streams, walk a view's context chain, read
 * a change count from a store, and build task objects from the fields of an InfrastructureManagers
 * instance. The record readers pull each field through MapValueExtractorsKt and Asn1Mapper and
 * return null as soon as a required field is absent, so callers must handle null results. The
 * methods keep no state and need no call order.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.auth.flow.AuthFlowPresenter;
import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.handbook.DocumentFlowTask;
import app.handbook.WorkflowIdentificationTask;
import app.util4.Asn1Mapper;
import android.app.CertificateAndSecretKey;
import android.app.CertificateOpenKeyInfo;
import android.app.CertificateRequestInfo;
import android.app.CertificateStatus;
import android.app.Qualification;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;


public abstract class AppUtils2 {

    /**
     * Needs key_pair_id and a base64 cert, and returns null if either is absent. A missing
     * secret_key becomes an empty byte array, so the result never carries a null key.
     */
    public static final CertificateAndSecretKey readKeyPair(Object obj) {
        String string = MapValueExtractorsKt.getString("key_pair_id", obj);
        if (string == null) return null;
        byte[] bytes = MapValueExtractorsKt.getBytesBase64("cert", obj);
        if (bytes == null) return null;
        byte[] bytes2 = MapValueExtractorsKt.getBytesBase64("secret_key", obj);
        return new CertificateAndSecretKey(bytes, bytes2 == null ? new byte[0] : bytes2, string);
    }

    /**
     * Returns null unless open_key holds algorithm, hash_algorithm and param_set and the subject
     * parses. Attributes and extensions are passed on exactly as parsed, null or not.
     */
    public static final CertificateRequestInfo readCertificate(Object obj) {
        Object mapValue = MapValueExtractorsKt.getMapValue("open_key", obj);
        String string = MapValueExtractorsKt.getString("algorithm", mapValue);
        String hashAlgorithm;
        String paramSet;
        // The assignments inside the condition short-circuit: hash_algorithm is read only when
        // algorithm is present, and param_set only when both earlier values are present.
        CertificateOpenKeyInfo openKeyInfo = (string == null || (hashAlgorithm = MapValueExtractorsKt.getString("hash_algorithm", mapValue)) == null || (paramSet = MapValueExtractorsKt.getString("param_set", mapValue)) == null) ? null : new CertificateOpenKeyInfo(string, hashAlgorithm, paramSet);
        if (openKeyInfo == null) return null;
        ArrayList parseExtensions = Asn1Mapper.parseExtensions("subject", obj);
        if (parseExtensions == null) return null;
        // The subject is parsed once for the null check and is passed last. Attributes and
        // extensions are parsed here without a check.
        return new CertificateRequestInfo(Asn1Mapper.parseExtensions("attributes", obj), Asn1Mapper.parseExtensions("extensions", obj), openKeyInfo, parseExtensions);
    }

    /**
     * Matching is exact and case-sensitive, so "Issued" gives null like any unknown value. A null
     * argument throws NullPointerException, because a switch on a String dereferences it.
     */
    public static final CertificateStatus parseStatus(String str) {
        switch (str) {
            case "expired":
                return CertificateStatus.EXPIRED;
            case "issued":
                return CertificateStatus.ISSUED;
            case "reissued":
                return CertificateStatus.REISSUED;
            case "draft":
                return CertificateStatus.DRAFT;
            case "error":
                return CertificateStatus.ERROR;
            case "request-created":
                return CertificateStatus.REQUEST_CREATED;
            case "revoked":
                return CertificateStatus.REVOKED;
            case "wait-reissuing":
                return CertificateStatus.WAIT_REISSUING;
            case "issuing":
                return CertificateStatus.ISSUING;
            case "reissuing":
                return CertificateStatus.REISSUING;
            default:
                break;
        }
        return null;
    }

    /**
     * Only the exact strings qualified and unqualified are recognised and anything else yields
     * null. A null argument throws NullPointerException from equals.
     */
    public static final Qualification parseQualification(String str) {
        if (str.equals("qualified")) {
            return Qualification.QUALIFIED;
        }
        if (str.equals("unqualified")) {
            return Qualification.UNQUALIFIED;
        }
        return null;
    }

    // Closes the resource; a failure while closing is logged and only returned when there was no earlier error
    public static IOException closeAndLog(Closeable closeable, String str, IOException iOException) {
        try {
            closeable.close();
            // On a clean close the incoming exception, possibly null, passes through unchanged, so
            // a caller can chain several closes and keep the first error it met.
            return iOException;
        } catch (IOException closeException) {
            Log.w("PdfBox-Android", "Error closing ".concat(str), closeException);
            return iOException == null ? closeException : iOException;
        }
    }

    /**
     * A null argument is ignored and any IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Copies through a 4096-byte buffer until read returns -1. Neither stream is flushed or closed
     * here, so the caller owns both.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr);
            if (-1 == read) {
                return;
            } else {
                outputStream.write(bArr, 0, read);
            }
        }
    }

    /**
     * Unwraps the context one ContextWrapper at a time until it reaches an Activity. Returns null
     * once the chain reaches a context that is not a ContextWrapper, which covers a chain with no
     * Activity in it.
     */
    public static final Activity getActivity(View view) {
        View view2 = view;
        Intrinsics.checkNotNullParameter(view2, "<this>");
        Context requireContext = view2.getContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "getContext(...)");
        while (true) {
            if (!(requireContext instanceof ContextWrapper)) {
                requireContext = null;
                break;
            }
            // An Activity is itself a ContextWrapper, so it passes the wrapper test first and is
            // caught by this check.
            if (requireContext instanceof Activity) {
                break;
            }
            requireContext = ((ContextWrapper) requireContext).getBaseContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "getBaseContext(...)");
        }
        return (Activity) requireContext;
    }

    /**
     * Returns the fragment that ResourceUtils.requireFragment finds for the view, or null if that
     * call throws anything.
     */
    public static final androidx.fragment.app.Fragment findNavController(View view) {
        View view2 = view;
        Intrinsics.checkNotNullParameter(view2, "<this>");
        try {
            return ResourceUtils.requireFragment(view2);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Runs SQLite's changes(), which counts the rows changed by the most recent INSERT, UPDATE or
     * DELETE on the connection, and returns column 0 of the result. The store is closed on both
     * the success path and the failure path.
     */
    public static final int getChangeCount(StoreProvider storeProvider) {
        Intrinsics.checkNotNullParameter(storeProvider, "connection");
        KeyValueStore openStore = storeProvider.openStore("SELECT changes()");
        long readLong;
        try {
            openStore.isEmpty();
            readLong = openStore.readLong(0);
        } catch (Throwable e) {
            // Rethrowing inside try/finally closes the store with the error attached, then lets
            // the original throwable propagate unchanged.
            try {
                throw e;
            } finally {
                AppUtils.closeResource(openStore, e);
            }
        }
        AppUtils.closeResource(openStore, null);
        // The long result is narrowed to int.
        return (int) readLong;
    }

    /**
     * Boxes the index from CollectionUtils.indexOf and turns any negative result into null, so
     * callers test for null instead of -1.
     */
    public static final Integer indexOfOrNull(Collection collection, Object obj) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        int index = CollectionUtils.indexOf((Iterable) collection, obj);
        if (index >= 0) {
            return Integer.valueOf(index);
        }
        return null;
    }

    /** BaseCallbackAdapter.clearOptionalAlerts, under the name the reset coordinator uses. */
    public static final void clearOptionalAlerts(app.checkout.CheckoutSession checkoutSession) {
        BaseCallbackAdapter.clearOptionalAlerts(checkoutSession);
    }

    /** BaseCallbackAdapter.clearAllAlerts, under the name the reset coordinator uses. */
    public static final void clearAllAlerts(app.checkout.CheckoutSession checkoutSession) {
        BaseCallbackAdapter.clearAllAlerts(checkoutSession);
    }

    public static final void attachListener(ResourceWrapper resourceWrapper, Callback callback) {
        Intrinsics.checkNotNullParameter(resourceWrapper, "<this>");
        // The callback is handed straight to the wrapper's awaitResult and no result is returned
        // here.
        resourceWrapper.awaitResult(callback);
    }

    /**
     * Builds a new DocumentFlowTask on each call from the manager's edoRequest, error presenter
     * and run fields, in that constructor order.
     */
    public static final DocumentFlowTask createRequestFactory(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        return new DocumentFlowTask(
                infrastructureManagers.edoRequest,
                authFlowPresenter,
                infrastructureManagers.run
        );
    }

    /**
     * Builds a new WorkflowIdentificationTask on each call from six manager fields, passed in the
     * constructor's order. Changing the field order would hand the wrong dependency to a
     * parameter.
     */
    public static final WorkflowIdentificationTask createSessionFactory(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new WorkflowIdentificationTask(
                infrastructureManagers.edoRequest,
                infrastructureManagers.error,
                infrastructureManagers.persistence,
                infrastructureManagers.request,
                infrastructureManagers.run,
                infrastructureManagers.storage
        );
    }
}
