// Stand-in for the backend's certificate authority: the replacement server's own CAs (an ECDSA one for its TLS
// certificate, a GOST R 34.10-2012 one for the users' certificates), their keys in stubs/standin/server/*.pem, and the
// issuing of a certificate from a certificate request (PKCS#10) that the app sends.
package standin.server;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

final class Authority {
    static final Provider BC = new BouncyCastleProvider();
    private static final Path DIR = Paths.get("stubs", "standin", "server");
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    final X509CertificateHolder tlsCa;
    final X509CertificateHolder tlsServer;
    final PrivateKey tlsServerKey;
    final X509CertificateHolder gostCa;
    final PrivateKey gostCaKey;
    private final SecureRandom random = new SecureRandom();

    private Authority(Object[] tlsCa, Object[] server, Object[] gostCa) {
        this.tlsCa = (X509CertificateHolder) tlsCa[0];
        this.tlsServer = (X509CertificateHolder) server[0];
        this.tlsServerKey = (PrivateKey) server[1];
        this.gostCa = (X509CertificateHolder) gostCa[0];
        this.gostCaKey = (PrivateKey) gostCa[1];
    }

    static Authority load() throws IOException {
        return new Authority(read("tls-ca.pem"), read("tls-server.pem"), read("gost-ca.pem"));
    }

    /** A PEM file's certificate and private key. */
    static Object[] read(String name) throws IOException {
        Object[] entry = new Object[2];
        Path file = DIR.resolve(name);
        if (!Files.exists(file)) {
            throw new IOException(file.toAbsolutePath() + " is missing (the server starts from the project's folder)");
        }
        try (Reader reader = new FileReader(file.toFile()); PEMParser parser = new PEMParser(reader)) {
            for (Object object = parser.readObject(); object != null; object = parser.readObject()) {
                if (object instanceof X509CertificateHolder) {
                    entry[0] = object;
                } else if (object instanceof PrivateKeyInfo) {
                    entry[1] = new JcaPEMKeyConverter().setProvider(BC).getPrivateKey((PrivateKeyInfo) object);
                }
            }
        }
        return entry;
    }

    /** The server's TLS context: its ECDSA certificate and the CA above it. */
    SSLContext tlsContext() {
        try {
            JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider(BC);
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            char[] password = "replacement".toCharArray();
            store.setKeyEntry("server", tlsServerKey, password,
                    new Certificate[] {converter.getCertificate(tlsServer), converter.getCertificate(tlsCa)});
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A certificate for the request's subject and key, signed by the GOST CA, after the request's own signature is
     * checked (it proves the holder has the private key). Null when the request doesn't parse or verify.
     */
    X509CertificateHolder issue(byte[] pkcs10) {
        try {
            PKCS10CertificationRequest request = new PKCS10CertificationRequest(pkcs10);
            if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC)
                    .build(request.getSubjectPublicKeyInfo()))) {
                return null;
            }
            JcaX509ExtensionUtils extensions = new JcaX509ExtensionUtils();
            Date now = new Date();
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(gostCa.getSubject(),
                    new BigInteger(64, random).setBit(63), new Date(now.getTime() - 60_000), new Date(now.getTime() + YEAR),
                    request.getSubject(), request.getSubjectPublicKeyInfo());
            builder.addExtension(Extension.subjectKeyIdentifier, false,
                    extensions.createSubjectKeyIdentifier(request.getSubjectPublicKeyInfo()));
            builder.addExtension(Extension.authorityKeyIdentifier, false,
                    extensions.createAuthorityKeyIdentifier(gostCa.getSubjectPublicKeyInfo()));
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            builder.addExtension(Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment));
            ContentSigner signer = new JcaContentSignerBuilder("GOST3411WITHECGOST3410-2012-256").setProvider(BC).build(gostCaKey);
            return builder.build(signer);
        } catch (Exception e) {
            return null;
        }
    }
}
