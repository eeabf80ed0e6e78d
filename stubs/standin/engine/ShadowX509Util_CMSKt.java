// Stand-in for the native crypto engine (libx509): CMS signed data made with a key of the engine, CMS enveloped data
// for a certificate's GOST key (VKO key agreement, GOST 28147 key wrap and content encryption), and its decryption.
package standin.engine;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECKey;
import java.util.Collections;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.KeyAgreeRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509UtilError;
import iit.trustssl.x509.X509Util_CMSKt;

@Implements(X509Util_CMSKt.class)
public class ShadowX509Util_CMSKt {

    /** The signer of a certificate and its key, with the attributes that the generator adds (content type, time, digest). */
    static SignerInfoGenerator signer(X509CertificateHolder cert, KeyPair key) throws Exception {
        return new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(CertificateSupport.BC).build())
                .build(new JcaContentSignerBuilder(CertificateSupport.signatureAlgorithm(cert.getSubjectPublicKeyInfo()))
                        .setProvider(CertificateSupport.BC).build(key.getPrivate()), cert);
    }

    /** Both callers hand the signing key's handle in the last argument. */
    @Implementation
    protected static byte[] X509_createCMSForData(byte[] data, boolean detached, long x509, long signingTime) {
        X509CertificateHolder cert = Handles.get(x509, X509CertificateHolder.class);
        KeyPair key = CertificateSupport.privateKeyPair(signingTime);
        if (cert == null || key == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(signer(cert, key));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            return generator.generate(new CMSProcessableByteArray(data), !detached).getEncoded("DER");
        } catch (Exception e) {
            throw X509UtilError.OperationFailed.INSTANCE;
        }
    }

    @Implementation
    protected static byte[] X509_createEncryptedCMSForData(byte[] data, long x509) {
        X509CertificateHolder cert = Handles.get(x509, X509CertificateHolder.class);
        if (cert == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        try {
            PublicKey recipient = new JcaX509CertificateConverter().setProvider(CertificateSupport.BC).getCertificate(cert).getPublicKey();
            String algorithm = cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId();
            ASN1ObjectIdentifier agreement = algorithm.equals("1.2.643.7.1.1.1.2") ? CMSAlgorithm.ECDHGOST3410_2012_512
                    : algorithm.equals("1.2.643.2.2.19") ? CMSAlgorithm.ECDHGOST3410_2001 : CMSAlgorithm.ECDHGOST3410_2012_256;
            KeyPairGenerator generator = KeyPairGenerator.getInstance(recipient.getAlgorithm(), CertificateSupport.BC);
            generator.initialize(((ECKey) recipient).getParams());
            KeyPair ephemeral = generator.generateKeyPair();
            byte[] ukm = new byte[8];
            new SecureRandom().nextBytes(ukm);
            CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
            envelope.addRecipientInfoGenerator(new JceKeyAgreeRecipientInfoGenerator(agreement, ephemeral.getPrivate(),
                    ephemeral.getPublic(), CMSAlgorithm.GOST28147_CRYPTOPRO_WRAP).setUserKeyingMaterial(ukm)
                    .addRecipient(new JcaX509CertificateConverter().setProvider(CertificateSupport.BC).getCertificate(cert))
                    .setProvider(CertificateSupport.BC));
            return envelope.generate(new CMSProcessableByteArray(data),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.GOST28147_GCFB).setProvider(CertificateSupport.BC).build())
                    .getEncoded();
        } catch (Exception e) {
            throw X509UtilError.OperationFailed.INSTANCE;
        }
    }

    /** The content of the enveloped data in the file, or OperationFailed when it isn't for this certificate and key. */
    @Implementation
    protected static byte[] X509_decryptCMSFile(String cmsFilePath, long x509, long pkeyHandle) {
        X509CertificateHolder cert = Handles.get(x509, X509CertificateHolder.class);
        KeyPair key = CertificateSupport.privateKeyPair(pkeyHandle);
        if (cert == null || key == null) {
            throw X509UtilError.InvalidParameters.INSTANCE;
        }
        byte[] content = null;
        try {
            CMSEnvelopedData envelope = new CMSEnvelopedData(Files.readAllBytes(Paths.get(cmsFilePath)));
            RecipientInformation recipient = envelope.getRecipientInfos()
                    .get(new KeyAgreeRecipientId(cert.getIssuer(), cert.getSerialNumber()));
            if (recipient != null) {
                content = recipient.getContent(new JceKeyAgreeEnvelopedRecipient(key.getPrivate()).setProvider(CertificateSupport.BC));
            }
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            throw X509UtilError.OperationFailed.INSTANCE;
        }
        return content;
    }
}
