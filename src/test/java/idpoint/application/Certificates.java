package idpoint.application;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.bc.BcX509ExtensionUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** GOST R 34.10-2012 keys, certificates and revocation lists made with BouncyCastle, as a certification authority makes them. */
public final class Certificates {
    public static final Provider BC = new BouncyCastleProvider();
    public static final long DAY = 86_400_000L;

    public final KeyPair keys = keys();
    public final X509CertificateHolder certificate;

    /** A certification authority with a self-signed certificate valid from yesterday for a year. */
    public Certificates(String name) throws Exception {
        SubjectPublicKeyInfo key = SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded());
        certificate = builder(new X500Name("CN=" + name), BigInteger.ONE, key, null, new Date(System.currentTimeMillis() - DAY), 365)
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign))
                .build(signer());
    }

    public static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("ECGOST3410-2012", BC);
        generator.initialize(new ECGenParameterSpec("Tc26-Gost-3410-12-256-paramSetA"));
        return generator.generateKeyPair();
    }

    /** A certificate of this authority for the key, valid for the days from the date, with its authority's key id. */
    public X509v3CertificateBuilder builder(X500Name subject, BigInteger serial, SubjectPublicKeyInfo key, Date from, int days) throws Exception {
        return builder(subject, serial, key, certificate, from, days);
    }

    private X509v3CertificateBuilder builder(X500Name subject, BigInteger serial, SubjectPublicKeyInfo key, X509CertificateHolder issuer,
            Date from, int days) throws Exception {
        BcX509ExtensionUtils utils = new BcX509ExtensionUtils();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer == null ? subject : issuer.getSubject(), serial, from,
                new Date(from.getTime() + days * DAY), subject, key)
                .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(key));
        if (issuer != null) {
            builder.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(issuer));
        }
        return builder;
    }

    /** This authority's revocation list, valid for a week, revoking the serial numbers. */
    public byte[] crl(BigInteger... revoked) throws Exception {
        Date now = new Date();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(certificate.getSubject(), now).setNextUpdate(new Date(now.getTime() + 7 * DAY));
        for (BigInteger serial : revoked) {
            builder.addCRLEntry(serial, now, 1);
        }
        return builder.build(signer()).getEncoded();
    }

    public ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("GOST3411-2012-256WITHECGOST3410-2012-256").setProvider(BC).build(keys.getPrivate());
    }
}
