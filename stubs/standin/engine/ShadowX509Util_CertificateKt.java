// Stand-in for the native crypto engine (libx509): certificate requests signed by a key of the engine, the public key
// information of a certificate, and chain verification with revocation lists.
package standin.engine;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXReason;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERUniversalString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CRLEntryHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustlib.kotlin.Asn1GeneralName;
import iit.trustlib.kotlin.Asn1Node;
import iit.trustlib.kotlin.Asn1Primitive;
import iit.trustssl.x509.X509PublicKeyInfo;
import iit.trustssl.x509.X509UtilError;
import iit.trustssl.x509.X509Util_CertificateKt;

@Implements(X509Util_CertificateKt.class)
public class ShadowX509Util_CertificateKt {

    /**
     * A PKCS#10 request (DER) for the subject, with the attributes and the requested extensions, signed by the key;
     * the key's own parameter set is used.
     */
    @Implementation
    protected static byte[] X509_req_new(Asn1Node[] subject, Asn1Node[] subjectAltParts, Asn1Node[] otherAttrs,
            long pkeyHandle, String algorithm) {
        KeyPair key = CertificateSupport.privateKeyPair(pkeyHandle);
        if (key == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        try {
            RDN[] rdns = new RDN[subject.length];
            for (int i = 0; i < subject.length; i++) {
                rdns[i] = new RDN(new ASN1ObjectIdentifier(subject[i].getOid()), value(subject[i]));
            }
            SubjectPublicKeyInfo publicKey = SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded());
            PKCS10CertificationRequestBuilder builder = new PKCS10CertificationRequestBuilder(new X500Name(rdns), publicKey);
            for (Asn1Node attribute : subjectAltParts == null ? new Asn1Node[0] : subjectAltParts) {
                Asn1Primitive[] set = attribute.getValue().getPrimitiveValueSet();
                ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(attribute.getOid());
                if (set != null) {
                    builder.addAttribute(oid, encodeAll(set));
                } else {
                    builder.addAttribute(oid, value(attribute));
                }
            }
            if (otherAttrs != null && otherAttrs.length > 0) {
                ExtensionsGenerator extensions = new ExtensionsGenerator();
                for (Asn1Node extension : otherAttrs) {
                    extensions.addExtension(new ASN1ObjectIdentifier(extension.getOid()), extension.isCritical(), value(extension));
                }
                builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate());
            }
            return builder.build(new JcaContentSignerBuilder(CertificateSupport.signatureAlgorithm(publicKey))
                    .setProvider(CertificateSupport.BC).build(key.getPrivate())).getEncoded();
        } catch (X509UtilError e) {
            throw e;
        } catch (Exception e) {
            throw X509UtilError.OperationFailed.INSTANCE;
        }
    }

    private static ASN1Encodable value(Asn1Node node) {
        Asn1GeneralName[] names = node.getValue().getGeneralNames();
        if (names == null) {
            return encode(node.getValue().getPrimitiveValue());
        }
        List<GeneralName> generalNames = new ArrayList<>();
        for (Asn1GeneralName name : names) {
            generalNames.add(new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
                new ASN1ObjectIdentifier(name.getOtherNameOid()), new DERTaggedObject(true, 0, encode(name.getOtherNameValue())),
            })));
        }
        return new GeneralNames(generalNames.toArray(new GeneralName[0]));
    }

    private static ASN1Encodable[] encodeAll(Asn1Primitive[] primitives) {
        ASN1Encodable[] encoded = new ASN1Encodable[primitives.length];
        for (int i = 0; i < primitives.length; i++) {
            encoded[i] = encode(primitives[i]);
        }
        return encoded;
    }

    /** A primitive of the app's ASN.1 model as DER; a BIT STRING's int holds the bits as KeyUsage numbers them. */
    private static ASN1Encodable encode(Asn1Primitive p) {
        if (p == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        if (p.getIntegerValue() != null) return new ASN1Integer(p.getIntegerValue());
        if (p.getBitStringValue() != null) return new KeyUsage(p.getBitStringValue());
        if (p.getUTF8StringValue() != null) return new DERUTF8String(p.getUTF8StringValue());
        if (p.getPrintableStringValue() != null) return new DERPrintableString(p.getPrintableStringValue());
        if (p.getNumericStringValue() != null) return new DERNumericString(p.getNumericStringValue());
        if (p.getIA5StringValue() != null) return new DERIA5String(p.getIA5StringValue());
        if (p.getBMPStringValue() != null) return new DERBMPString(p.getBMPStringValue());
        if (p.getTeletexStringValue() != null) return new DERT61String(p.getTeletexStringValue());
        if (p.getUniversalStringValue() != null) {
            return new DERUniversalString(p.getUniversalStringValue().getBytes(Charset.forName("UTF-32BE")));
        }
        if (p.getObjectIdentifierValue() != null) return new ASN1ObjectIdentifier(p.getObjectIdentifierValue());
        if (p.getOctetStringValue() != null) return new DEROctetString(CertificateSupport.encoded(encode(p.getOctetStringValue())));
        if (p.getSequenceValue() != null) return new DERSequence(encodeAll(p.getSequenceValue()));
        if (p.getSetValue() != null) return new DERSet(encodeAll(p.getSetValue()));
        throw X509UtilError.InvalidParameters.INSTANCE;
    }

    @Implementation
    protected static X509PublicKeyInfo X509_readPublicKeyInfo(long x509) {
        X509CertificateHolder cert = Handles.get(x509, X509CertificateHolder.class);
        if (cert == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        try {
            String[] info = CertificateSupport.keyInfo(cert.getSubjectPublicKeyInfo());
            return new X509PublicKeyInfo(info[0], info[1], info[2]);
        } catch (RuntimeException e) {
            throw X509UtilError.OperationFailed.INSTANCE;
        }
    }

    /**
     * Verifies the certificate up to a self-signed certificate of the chain (PKIX, now): validity first (any
     * certificate), then the path, then each revocation list of an issuer on the path (its signature, its next update,
     * the serial numbers it revokes). Depths count from the certificate (0) up, as the native engine reports them.
     */
    @Implementation
    protected static void X509_verify_cert(long certificate, long[] chain, long[] crls) {
        X509CertificateHolder leaf = Handles.get(certificate, X509CertificateHolder.class);
        if (leaf == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        List<X509CertificateHolder> path = new ArrayList<>();
        path.add(leaf);
        for (long handle : chain) {
            X509CertificateHolder cert = Handles.get(handle, X509CertificateHolder.class);
            if (cert != null && !cert.equals(leaf)) {
                path.add(cert);
            }
        }
        Date now = new Date();
        for (X509CertificateHolder cert : path) {
            if (now.after(cert.getNotAfter())) {
                throw X509UtilError.CertificateExpired.INSTANCE;
            }
            if (now.before(cert.getNotBefore())) {
                throw X509UtilError.CertificateNotYetValid.INSTANCE;
            }
        }
        try {
            JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider(CertificateSupport.BC);
            Set<TrustAnchor> anchors = new HashSet<>();
            List<X509Certificate> intermediates = new ArrayList<>();
            for (X509CertificateHolder cert : path) {
                X509Certificate x509 = converter.getCertificate(cert);
                if (cert.getIssuer().equals(cert.getSubject())) {
                    anchors.add(new TrustAnchor(x509, null));
                } else {
                    intermediates.add(x509);
                }
            }
            if (anchors.isEmpty()) {
                throw new X509UtilError.UnverifiedCertificate(20, path.size() - 1, "unable to get local issuer certificate");
            }
            if (intermediates.isEmpty()) {
                if (!leaf.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(CertificateSupport.BC).build(leaf))) {
                    throw new X509UtilError.UnverifiedCertificate(7, 0, "certificate signature failure");
                }
            } else {
                PKIXParameters parameters = new PKIXParameters(anchors);
                parameters.setRevocationEnabled(false);
                parameters.setDate(now);
                CertPathValidator.getInstance("PKIX", CertificateSupport.BC).validate(
                        CertificateFactory.getInstance("X.509", CertificateSupport.BC).generateCertPath(intermediates), parameters);
            }
            checkRevocation(path, crls, now);
        } catch (X509UtilError e) {
            throw e;
        } catch (CertPathValidatorException e) {
            int code = e.getReason() == CertPathValidatorException.BasicReason.INVALID_SIGNATURE ? 7
                    : e.getReason() == PKIXReason.NO_TRUST_ANCHOR ? 20
                    : e.getReason() == PKIXReason.NOT_CA_CERT ? 24 : 1;
            throw new X509UtilError.UnverifiedCertificate(code, Math.max(e.getIndex(), 0), e.getMessage());
        } catch (Exception e) {
            throw new X509UtilError.UnverifiedCertificate(1, 0, e.getMessage());
        }
    }

    private static void checkRevocation(List<X509CertificateHolder> path, long[] crls, Date now) throws Exception {
        for (int depth = 0; depth < path.size(); depth++) {
            X509CertificateHolder cert = path.get(depth);
            for (long handle : crls) {
                X509CRLHolder crl = Handles.get(handle, X509CRLHolder.class);
                X509CertificateHolder issuer = crl == null ? null : issuerOf(cert, path);
                if (issuer == null || !crl.getIssuer().equals(cert.getIssuer())) {
                    continue;
                }
                if (!crl.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(CertificateSupport.BC).build(issuer))) {
                    throw new X509UtilError.UnverifiedCertificate(8, depth, "CRL signature failure");
                }
                if (crl.getNextUpdate() != null && now.after(crl.getNextUpdate())) {
                    throw new X509UtilError.UnverifiedCertificate(12, depth, "CRL has expired");
                }
                X509CRLEntryHolder entry = crl.getRevokedCertificate(cert.getSerialNumber());
                if (entry != null) {
                    throw X509UtilError.CertificateRevoked.INSTANCE;
                }
            }
        }
    }

    private static X509CertificateHolder issuerOf(X509CertificateHolder cert, List<X509CertificateHolder> path) {
        for (X509CertificateHolder candidate : path) {
            if (candidate.getSubject().equals(cert.getIssuer())) {
                return candidate;
            }
        }
        return null;
    }
}
