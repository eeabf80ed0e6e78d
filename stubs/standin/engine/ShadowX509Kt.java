// Stand-in for the native crypto engine (libx509): the fields of a parsed certificate, in the forms the engine hands
// them out (names as flat key/value arrays, zero-based version, epoch seconds, raw bytes, ", "-joined usages).
package standin.engine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509Kt;

@Implements(X509Kt.class)
public class ShadowX509Kt {

    private static X509CertificateHolder cert(long x509) {
        return Handles.get(x509, X509CertificateHolder.class);
    }

    @Implementation
    protected static int X509_get_version(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? -1 : cert.getVersionNumber() - 1;
    }

    @Implementation
    protected static byte[] X509_get0_serialNumber(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : CertificateSupport.magnitude(cert.getSerialNumber());
    }

    @Implementation
    protected static String X509_get_signatureAlgorithm(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : cert.getSignatureAlgorithm().getAlgorithm().getId();
    }

    @Implementation
    protected static String[] X509_get_issuer_name(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : CertificateSupport.name(cert.getIssuer());
    }

    @Implementation
    protected static String[] X509_get_subject_name(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : CertificateSupport.name(cert.getSubject());
    }

    private static long seconds(Date date) {
        return date == null ? -1 : date.getTime() / 1000;
    }

    @Implementation
    protected static long X509_get0_notBefore(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? -1 : seconds(cert.getNotBefore());
    }

    @Implementation
    protected static long X509_get0_notAfter(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? -1 : seconds(cert.getNotAfter());
    }

    @Implementation
    protected static byte[] X509_get_PUBKEY_Value(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }

    private static long usagePeriod(long x509, boolean from) {
        X509CertificateHolder cert = cert(x509);
        PrivateKeyUsagePeriod period = cert == null ? null
                : PrivateKeyUsagePeriod.getInstance(cert.getExtensions() == null ? null
                        : cert.getExtensions().getExtensionParsedValue(Extension.privateKeyUsagePeriod));
        ASN1GeneralizedTime time = period == null ? null : from ? period.getNotBefore() : period.getNotAfter();
        try {
            return time == null ? -1 : seconds(time.getDate());
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    @Implementation
    protected static long X509_get_privateKeyFrom(long x509) {
        return usagePeriod(x509, true);
    }

    @Implementation
    protected static long X509_get_privateKeyTo(long x509) {
        return usagePeriod(x509, false);
    }

    @Implementation
    protected static String X509_get_key_usage(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : CertificateSupport.keyUsage(cert.getExtensions());
    }

    @Implementation
    protected static String X509_get_ext_key_usage(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert == null ? null : CertificateSupport.extendedKeyUsage(cert.getExtensions());
    }

    @Implementation
    protected static byte[] X509_get0_subject_key_id(long x509) {
        X509CertificateHolder cert = cert(x509);
        SubjectKeyIdentifier id = cert == null || cert.getExtensions() == null ? null
                : SubjectKeyIdentifier.fromExtensions(cert.getExtensions());
        return id == null ? null : id.getKeyIdentifier();
    }

    @Implementation
    protected static byte[] X509_get_ext_authority_keyid(long x509) {
        X509CertificateHolder cert = cert(x509);
        AuthorityKeyIdentifier id = cert == null || cert.getExtensions() == null ? null
                : AuthorityKeyIdentifier.fromExtensions(cert.getExtensions());
        return id == null ? null : id.getKeyIdentifier();
    }

    private static void addUris(GeneralName name, List<String> uris) {
        if (name.getTagNo() == GeneralName.uniformResourceIdentifier) {
            uris.add(name.getName().toString());
        }
    }

    /** The caIssuers locations, where the chain builder fetches the issuer. */
    @Implementation
    protected static String[] X509_get_ext_aia(long x509) {
        X509CertificateHolder cert = cert(x509);
        AuthorityInformationAccess access = cert == null || cert.getExtensions() == null ? null
                : AuthorityInformationAccess.fromExtensions(cert.getExtensions());
        if (access == null) {
            return null;
        }
        List<String> uris = new ArrayList<>();
        for (AccessDescription description : access.getAccessDescriptions()) {
            if (description.getAccessMethod().equals(AccessDescription.id_ad_caIssuers)) {
                addUris(description.getAccessLocation(), uris);
            }
        }
        return uris.toArray(new String[0]);
    }

    @Implementation
    protected static String[] X509_get_ext_cdp(long x509) {
        X509CertificateHolder cert = cert(x509);
        CRLDistPoint points = cert == null || cert.getExtensions() == null ? null
                : CRLDistPoint.fromExtensions(cert.getExtensions());
        if (points == null) {
            return null;
        }
        List<String> uris = new ArrayList<>();
        for (DistributionPoint point : points.getDistributionPoints()) {
            DistributionPointName name = point.getDistributionPoint();
            if (name != null && name.getType() == DistributionPointName.FULL_NAME) {
                for (GeneralName generalName : GeneralNames.getInstance(name.getName()).getNames()) {
                    addUris(generalName, uris);
                }
            }
        }
        return uris.toArray(new String[0]);
    }

    @Implementation
    protected static int X509_check_ca(long x509) {
        X509CertificateHolder cert = cert(x509);
        BasicConstraints constraints = cert == null || cert.getExtensions() == null ? null
                : BasicConstraints.fromExtensions(cert.getExtensions());
        return constraints != null && constraints.isCA() ? 1 : 0;
    }

    @Implementation
    protected static boolean X509_issuer_subject_name_cmp(long x509) {
        X509CertificateHolder cert = cert(x509);
        return cert != null && cert.getIssuer().equals(cert.getSubject());
    }
}
