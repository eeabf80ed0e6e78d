// Stand-in for the native crypto engine: what its libx509, libcades and libxmlsec parts share (the BouncyCastle
// provider, the objects behind handles, names in the engine's own short keys, the signature algorithm of a key).
package standin.engine;

import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Provider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.cryptopro.GOST3410PublicKeyAlgParameters;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.util.encoders.Hex;

final class CertificateSupport {
    static final Provider BC = new BouncyCastleProvider();

    /** The engine's short keys of name attributes (an attribute missing here is keyed by its OID). */
    private static final Map<String, String> NAME_KEYS = new HashMap<>();
    private static final String[][] NAMES = {
        {"2.5.4.3", "CN"}, {"2.5.4.4", "SN"}, {"2.5.4.42", "G"}, {"2.5.4.6", "C"}, {"2.5.4.8", "S"},
        {"2.5.4.7", "L"}, {"2.5.4.9", "STREET"}, {"2.5.4.10", "O"}, {"2.5.4.11", "OU"}, {"2.5.4.12", "T"},
        {"1.2.840.113549.1.9.1", "E"}, {"0.9.2342.19200300.100.1.1", "UID"}, {"1.2.643.100.1", "OGRN"},
        {"1.2.643.100.5", "OGRNIP"}, {"1.2.643.100.3", "SNILS"}, {"1.2.643.3.131.1.1", "INN"},
        {"1.2.643.100.4", "INNLE"},
    };
    /** Key usage bits in the order and with the names that the engine reports them. */
    private static final int[] USAGE_BITS = {
        KeyUsage.digitalSignature, KeyUsage.nonRepudiation, KeyUsage.keyEncipherment, KeyUsage.dataEncipherment,
        KeyUsage.keyAgreement, KeyUsage.keyCertSign, KeyUsage.cRLSign, KeyUsage.encipherOnly, KeyUsage.decipherOnly,
    };
    private static final String[] USAGE_NAMES = {
        "Digital Signature", "Non Repudiation", "Key Encipherment", "Data Encipherment", "Key Agreement",
        "Certificate Sign", "CRL Sign", "Encipher Only", "Decipher Only",
    };
    private static final Map<KeyPurposeId, String> PURPOSES = new HashMap<>();

    static {
        for (String[] name : NAMES) {
            NAME_KEYS.put(name[0], name[1]);
        }
        PURPOSES.put(KeyPurposeId.id_kp_serverAuth, "TLS Web Server Authentication");
        PURPOSES.put(KeyPurposeId.id_kp_clientAuth, "TLS Web Client Authentication");
        PURPOSES.put(KeyPurposeId.id_kp_codeSigning, "Code Signing");
        PURPOSES.put(KeyPurposeId.id_kp_emailProtection, "E-mail Protection");
        PURPOSES.put(KeyPurposeId.id_kp_timeStamping, "Time Stamping");
        PURPOSES.put(KeyPurposeId.id_kp_OCSPSigning, "OCSP Signing");
    }

    private CertificateSupport() {}

    /** The first object of a PEM text, or null when there is none. */
    static Object readPem(byte[] pem) {
        try (PEMParser parser = new PEMParser(new StringReader(new String(pem, StandardCharsets.US_ASCII)))) {
            return parser.readObject();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The name as the engine hands it out: {key0, value0, key1, value1…} in the order of its attributes. */
    static String[] name(X500Name name) {
        List<String> parts = new ArrayList<>();
        for (RDN rdn : name.getRDNs()) {
            for (AttributeTypeAndValue attribute : rdn.getTypesAndValues()) {
                String oid = attribute.getType().getId();
                ASN1Encodable value = attribute.getValue();
                parts.add(NAME_KEYS.getOrDefault(oid, oid));
                parts.add(value instanceof ASN1String ? ((ASN1String) value).getString() : "#" + Hex.toHexString(encoded(value)));
            }
        }
        return parts.toArray(new String[0]);
    }

    /** The key usage names, ", "-joined, or null when the extensions carry none. */
    static String keyUsage(Extensions extensions) {
        KeyUsage usage = extensions == null ? null : KeyUsage.fromExtensions(extensions);
        if (usage == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < USAGE_BITS.length; i++) {
            if (usage.hasUsages(USAGE_BITS[i])) {
                names.add(USAGE_NAMES[i]);
            }
        }
        return String.join(", ", names);
    }

    /** The extended key usage names (the OID where there is no name), ", "-joined, or null. */
    static String extendedKeyUsage(Extensions extensions) {
        ExtendedKeyUsage usage = extensions == null ? null : ExtendedKeyUsage.fromExtensions(extensions);
        if (usage == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (KeyPurposeId purpose : usage.getUsages()) {
            names.add(PURPOSES.getOrDefault(purpose, purpose.getId()));
        }
        return String.join(", ", names);
    }

    /** An integer's magnitude, as the engine hands out serial numbers. */
    static byte[] magnitude(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    static byte[] encoded(ASN1Encodable value) {
        try {
            return value.toASN1Primitive().getEncoded("DER");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key pair behind a key handle with its private key, or null. */
    static KeyPair privateKeyPair(long handle) {
        KeyPair pair = Handles.get(handle, KeyPair.class);
        return pair != null && pair.getPrivate() != null ? pair : null;
    }

    /** The GOST parameters of a public key: {key algorithm, digest, parameter set} OIDs. */
    static String[] keyInfo(SubjectPublicKeyInfo info) {
        AlgorithmIdentifier algorithm = info.getAlgorithm();
        String oid = algorithm.getAlgorithm().getId();
        GOST3410PublicKeyAlgParameters parameters = GOST3410PublicKeyAlgParameters.getInstance(algorithm.getParameters());
        ASN1ObjectIdentifier digest = parameters.getDigestParamSet();
        String hash = digest != null ? digest.getId()
                : oid.equals("1.2.643.7.1.1.1.2") ? "1.2.643.7.1.1.2.3"
                : oid.equals("1.2.643.7.1.1.1.1") ? "1.2.643.7.1.1.2.2" : "1.2.643.2.2.9";
        return new String[] {oid, hash, parameters.getPublicKeyParamSet().getId()};
    }

    /** The JCA name of the signature that a key of this public key's algorithm makes. */
    static String signatureAlgorithm(SubjectPublicKeyInfo info) {
        switch (info.getAlgorithm().getAlgorithm().getId()) {
            case "1.2.643.7.1.1.1.1":
                return "GOST3411-2012-256WITHECGOST3410-2012-256";
            case "1.2.643.7.1.1.1.2":
                return "GOST3411-2012-512WITHECGOST3410-2012-512";
            case "1.2.643.2.2.19":
                return "GOST3411WITHECGOST3410";
            case "1.2.840.113549.1.1.1":
                return "SHA256WITHRSA";
            default:
                return "SHA256WITHECDSA";
        }
    }
}
