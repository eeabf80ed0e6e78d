/*
 * Builds certificates and signing requests, reads public key info and checks certificates through
 * native calls. Java lists of Asn1Node values or of handle objects are turned into the arrays the
 * native side takes. verifyCertificate collects the handles of the chain and of the CRLs into long
 * arrays in list order before making one native call.
 */
package iit.trustssl.x509;

import crypto.x509.X509Object;
import crypto.x509.X509CrlHandle;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import iit.trustlib.kotlin.Asn1Node;

import java.util.ArrayList;
import java.util.List;

import handles.NativeHandle;

public final class X509Util_CertificateKt {
    private static final native byte[] X509_new(long signerX509Handle, long pkeyHandle, String signAlgorithm, int certLifetimeDays);

    private static final native byte[] X509_req_new(Asn1Node[] subject, Asn1Node[] subjectAltParts, Asn1Node[] otherAttrs, long pkeyHandle, String algorithm);

    private static final native X509PublicKeyInfo X509_readPublicKeyInfo(long x509);

    private static final native void X509_verify_cert(long certificate, long[] chain, long[] crls);

    public static final byte[] generateCertificate(X509Util util, long signerX509Handle, long pkeyHandle, String signAlgorithm, int certLifetimeDays) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(signAlgorithm, "signAlgorithm");
        // The signer certificate handle and the private key handle are raw native values passed
        // unchanged, as is the lifetime in days.
        return X509_new(signerX509Handle, pkeyHandle, signAlgorithm, certLifetimeDays);
    }

    public static final byte[] generateCertificateRequest(X509Util util, List<Asn1Node> subject, List<Asn1Node> subjectAltParts, List<Asn1Node> otherAttrs, long pkeyHandle, String algorithm) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(algorithm, "algorithm");
        // The subject is required and is converted to an array; subjectAltParts and otherAttrs may
        // be null, and then null is passed rather than an empty array.
        return X509_req_new(subject.toArray(new Asn1Node[0]), subjectAltParts != null ? subjectAltParts.toArray(new Asn1Node[0]) : null, otherAttrs != null ? otherAttrs.toArray(new Asn1Node[0]) : null, pkeyHandle, algorithm);
    }

    public static final X509PublicKeyInfo readPublicKeyInfo(X509Util util, X509Object x509) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(x509, "x509");
        return X509_readPublicKeyInfo(x509.getHandle());
    }

    public static final void verifyCertificate(X509Util util, X509Object certificate, List<? extends X509Object> chain, List<? extends X509CrlHandle> crls) {
        Intrinsics.checkNotNullParameter(util, "<this>");
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(crls, "crls");
        long certificateHandle = certificate.getHandle();
        // collectionSizeOrDefault gives the size for any Collection and falls back to 10 only for
        // other Iterables, so this list is sized exactly.
        ArrayList<Long> chainHandles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chain, 10));
        for (X509Object item : chain) {
            chainHandles.add(item.getHandle());
        }

        long[] chainArray = CollectionsKt.toLongArray(chainHandles);
        ArrayList<Long> crlHandles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(crls, 10));
        for (X509CrlHandle crl : crls) {
            // Each CRL must also be a NativeHandle for this cast to succeed.
            crlHandles.add(((NativeHandle) crl).getCrlPointer());
        }

        // Nothing is returned, so a failed check can only show up as an exception from the native
        // call.
        X509_verify_cert(certificateHandle, chainArray, CollectionsKt.toLongArray(crlHandles));
    }
}
