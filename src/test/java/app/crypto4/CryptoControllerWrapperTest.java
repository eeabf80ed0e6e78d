package app.crypto4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.CertificateAndSecretKey;
import android.app.CertificateOpenKeyInfo;
import android.app.CertificateRequestInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util5.KeyEventCompat;
import crypto.x509.X509CrlHandle;
import crypto.x509.X509Object;
import errors.DecryptionFailedError;
import idpoint.application.Certificates;
import idpoint.application.MainApplication;
import iit.trustlib.kotlin.Asn1Node;
import iit.trustlib.kotlin.Asn1Primitive;
import iit.trustlib.kotlin.Asn1Value;
import iit.trustssl.x509.X509Util;
import iit.trustssl.x509.X509UtilError;
import iit.trustssl.x509.X509Util_CertificateKt;
import iit.trustssl.x509.X509Util_X509CRLKt;
import iit.trustssl.x509.X509Util_X509Kt;
import model.Address;
import model.EncryptedCms;

/**
 * The app's crypto controller as reissuing and decryption call it, with a key that registration made and a certificate
 * issued for it here as a certification authority does: the reissue request signed with the current key, the
 * decryption of a file sent to one of the user's certificates, and the verification of a certificate's chain.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoControllerWrapperTest {
    private CryptoControllerWrapper crypto;
    private Certificates authority;

    @Before
    public void openStorage() throws Exception {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        crypto = KeyEventCompat.presenterOf(application.trustCryptoApplication.infrastructure.cryptoEngine);
        crypto.createStorageToken("пароль 1");
        crypto.openSession("пароль 1");
        authority = new Certificates("Test CA");
    }

    /** The request that registration sends, as the server describes it (GOST R 34.10-2012 256, paramset A). */
    private static CertificateRequestInfo requestInfo() {
        ArrayList<Asn1Node> subject = new ArrayList<>(Arrays.asList(
                new Asn1Node("2.5.4.3", new Asn1Value.Primitive(new Asn1Primitive.UTF8String("Иванов Иван")), false),
                new Asn1Node("1.2.643.100.3", new Asn1Value.Primitive(new Asn1Primitive.NumericString("12345678901")), false)));
        ArrayList<Asn1Node> extensions = new ArrayList<>(Arrays.asList(
                new Asn1Node("2.5.29.15", new Asn1Value.Primitive(new Asn1Primitive.BitString(KeyUsage.digitalSignature | KeyUsage.nonRepudiation)), true)));
        return new CertificateRequestInfo(null, extensions,
                new CertificateOpenKeyInfo("1.2.643.7.1.1.1.1", "1.2.643.7.1.1.2.2", "1.2.643.7.1.2.1.1.1"), subject);
    }

    /** Registration's key pair and request, and the certificate the authority issues for it. */
    private CertificateAndSecretKey register(BigInteger serial) throws Exception {
        Address request = crypto.controller.openSession(requestInfo());
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(request.pkcs10);
        byte[] certificate = authority.builder(csr.getSubject(), serial, csr.getSubjectPublicKeyInfo(), new Date(), 30)
                .build(authority.signer()).getEncoded();
        return new CertificateAndSecretKey(certificate, request.secretKey, request.keyPairId);
    }

    /** Reissuing: the new key's request goes to the server inside CMS signed data made with the current certificate's key. */
    @Test
    public void reissueRequestIsSignedWithTheCurrentKey() throws Exception {
        CertificateAndSecretKey user = register(BigInteger.TEN);

        EncryptedCms reissue = crypto.encryptCms(requestInfo(), user);

        CMSSignedData signed = new CMSSignedData(reissue.cms);
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(Certificates.BC)
                .build(new X509CertificateHolder(user.certificate))));
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest((byte[]) signed.getSignedContent().getContent());
        assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(Certificates.BC).build(csr.getSubjectPublicKeyInfo())));
        // the extensions that the server asks for are requested
        assertEquals(new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation), KeyUsage.fromExtensions(csr.getRequestedExtensions()));
    }

    @Test
    public void encryptedFileDecryptsWithTheKeyItIsFor() throws Exception {
        CertificateAndSecretKey user = register(BigInteger.TEN);
        CertificateAndSecretKey other = register(BigInteger.ONE);
        Path file = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("акт.p7m");
        Files.write(file, encrypt("Акт сверки".getBytes(StandardCharsets.UTF_8), user.certificate));

        byte[] content = crypto.decryptFile(file, new ArrayList<>(Arrays.asList(other, user)));
        assertArrayEquals("Акт сверки".getBytes(StandardCharsets.UTF_8), content);

        try {
            crypto.decryptFile(file, new ArrayList<>(Arrays.asList(other)));
            fail();
        } catch (DecryptionFailedError e) {
            assertSame(DecryptionFailedError.INSTANCE, e);
        }
    }

    /** Enveloped data for the certificate's key, as a sender makes it (VKO GOST R 34.10-2012, GOST 28147-89). */
    private static byte[] encrypt(byte[] data, byte[] certificate) throws Exception {
        java.security.KeyPair sender = Certificates.keys();
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        generator.addRecipientInfoGenerator(new JceKeyAgreeRecipientInfoGenerator(CMSAlgorithm.ECDHGOST3410_2012_256, sender.getPrivate(),
                sender.getPublic(), CMSAlgorithm.GOST28147_CRYPTOPRO_WRAP).setUserKeyingMaterial(new byte[] {1, 2, 3, 4, 5, 6, 7, 8})
                .addRecipient(new JcaX509CertificateConverter().setProvider(Certificates.BC).getCertificate(new X509CertificateHolder(certificate)))
                .setProvider(Certificates.BC));
        return generator.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.GOST28147_GCFB).setProvider(Certificates.BC).build()).getEncoded();
    }

    private X509Object certificate(X509CertificateHolder holder) throws Exception {
        return X509Util_X509Kt.createX509(crypto, holder.getEncoded());
    }

    /** The chain validation's last step: a chain to the trusted root passes, and each failure comes as the error it maps. */
    @Test
    public void chainVerificationReportsExpiryRevocationAndAMissingRoot() throws Exception {
        X509Object root = certificate(authority.certificate);
        X509CertificateHolder valid = authority.builder(new org.bouncycastle.asn1.x500.X500Name("CN=Сервер"), BigInteger.valueOf(7),
                authority.certificate.getSubjectPublicKeyInfo(), new Date(System.currentTimeMillis() - Certificates.DAY), 30).build(authority.signer());
        X509CertificateHolder expired = authority.builder(new org.bouncycastle.asn1.x500.X500Name("CN=Старый"), BigInteger.valueOf(8),
                authority.certificate.getSubjectPublicKeyInfo(), new Date(System.currentTimeMillis() - 40 * Certificates.DAY), 30).build(authority.signer());
        X509CrlHandle noneRevoked = X509Util_X509CRLKt.createX509CRL(crypto, authority.crl());
        X509CrlHandle sevenRevoked = X509Util_X509CRLKt.createX509CRL(crypto, authority.crl(BigInteger.valueOf(7)));

        X509Util_CertificateKt.verifyCertificate(X509Util.INSTANCE, certificate(valid), Arrays.asList(root), Arrays.asList(noneRevoked));
        try {
            X509Util_CertificateKt.verifyCertificate(X509Util.INSTANCE, certificate(valid), Arrays.asList(root), Arrays.asList(sevenRevoked));
            fail();
        } catch (X509UtilError.CertificateRevoked e) {
            assertSame(X509UtilError.CertificateRevoked.INSTANCE, e);
        }
        try {
            X509Util_CertificateKt.verifyCertificate(X509Util.INSTANCE, certificate(expired), Arrays.asList(root), Arrays.asList());
            fail();
        } catch (X509UtilError.CertificateExpired e) {
            assertSame(X509UtilError.CertificateExpired.INSTANCE, e);
        }
        try {
            X509Util_CertificateKt.verifyCertificate(X509Util.INSTANCE, certificate(valid), Arrays.asList(), Arrays.asList());
            fail();
        } catch (X509UtilError.UnverifiedCertificate e) {
            assertEquals(20, e.getCode());
        }
    }
}
