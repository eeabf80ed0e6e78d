package app.crypto3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import android.app.CertificateAndSecretKey;

import app.crypto4.CryptoControllerWrapper;
import app.util5.AppUtils2;
import errors.InvalidPasswordError;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import model.Address;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crypto engine's token work as the app calls it once started: the registration's key
 * generation and certificate request, whose key stays in the token under its label and, exported
 * under the password, is opened again to sign a document once the certificate is issued; and the
 * storage token that only its password opens; and the token's sessions closed, or its engine reset, while the upload
 * queue opens one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CryptoTokenTest {
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    @Test
    public void registrationKeySignsDocumentsOnceItsCertificateIsIssued() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // the registration makes the storage token with the user's password first, and opens it with the password
            crypto().createStorageToken("1234");
            crypto().openSession("1234");
            CryptoControllerImpl crypto = crypto().controller;
            // the request data as the server sends it
            Map<String, Object> request = Map.of(
                    "open_key", Map.of("algorithm", "1.2.643.7.1.1.1.1", "hash_algorithm", "1.2.643.7.1.1.2.2",
                            "param_set", "1.2.643.7.1.2.1.1.1"),
                    "subject", List.of(
                            Map.of("oid", "2.5.4.3", "type", "UTF8String", "value", "Иванов Иван Иванович"),
                            Map.of("oid", "1.2.643.100.3", "type", "NumericString", "value", "12345678901")));
            Address address = crypto.openSession(AppUtils2.readCertificate(request));

            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(address.pkcs10);
            assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder()
                    .setProvider(BC).build(csr.getSubjectPublicKeyInfo())));
            assertEquals("1.2.643.7.1.1.1.1", csr.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
            assertEquals("Иванов Иван Иванович",
                    csr.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue().toString());
            assertNotNull(crypto.getSigningKey(address.keyPairId));
            assertNull(crypto.getSigningKey("another"));

            // a CA issues the certificate for the request; with it and the key's secret the app
            // opens the exported key again and signs a document
            X509CertificateHolder certificate = issue(csr);
            Path document = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("document.txt");
            Files.write(document, "Договор".getBytes(StandardCharsets.UTF_8));
            byte[] signature = crypto().createDetachedSignature(document,
                    new CertificateAndSecretKey(certificate.getEncoded(), address.secretKey, address.keyPairId));
            SignerInformation signer = new CMSSignedData(new CMSProcessableByteArray(Files.readAllBytes(document)), signature)
                    .getSignerInfos().getSigners().iterator().next();
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(certificate)));
        }
    }

    @Test
    public void storageTokenOpensWithItsPasswordOnly() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            CryptoControllerWrapper crypto = crypto();
            crypto.createStorageToken("1234");
            assertEquals(InvalidPasswordError.INSTANCE, openFails(crypto, "4321"));
            crypto.openSession("1234");
            crypto.closeSession();
        }
    }

    @Test
    public void tokenClosesWhileTheUploadQueueOpensItsSession() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // a session manager of the app's token (one of its own, so that the app's close at the end can't wait on it)
            SessionManager manager = new SessionManager(crypto().controller.dispatcher.config, crypto().controller.dispatcher.engineFactory);
            CountDownLatch queued = new CountDownLatch(1);
            CountDownLatch closing = new CountDownLatch(1);
            // the upload queue's session (getCertificateStore): its queue lock taken, then the session opened
            Thread upload = new Thread(() -> {
                manager.queueLock.lock();
                try {
                    queued.countDown();
                    closing.await();
                    while (!manager.queueLock.hasQueuedThreads()) {
                        Thread.sleep(5);
                    }
                    manager.openSession();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                } finally {
                    manager.queueLock.unlock();
                }
            });
            // the next start closes the token's sessions meanwhile
            Thread close = new Thread(() -> {
                closing.countDown();
                manager.close();
            });
            upload.setDaemon(true);
            close.setDaemon(true);
            upload.start();
            queued.await();
            close.start();
            upload.join(10_000);
            close.join(10_000);
            assertFalse(upload.isAlive() || close.isAlive());
        }
    }

    @Test
    public void engineResetsWhileTheUploadQueueOpensItsSession() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            SessionManager manager = new SessionManager(crypto().controller.dispatcher.config, crypto().controller.dispatcher.engineFactory);
            // the token being opened holds the lock while the upload queue opens its session (getCertificateStore)
            manager.lock.lock();
            Thread upload = new Thread(() -> {
                try {
                    manager.openSession();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            // and the storage token's creation resets the engine meanwhile (createStorageToken)
            Thread reset = new Thread(() -> {
                try {
                    EngineLifecycle.resetEngine(manager);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            upload.setDaemon(true);
            reset.setDaemon(true);
            upload.start();
            while (!manager.lock.hasQueuedThread(upload)) {
                Thread.sleep(5);
            }
            reset.start();
            while (reset.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
            manager.lock.unlock();
            upload.join(10_000);
            assertFalse(upload.isAlive());
            // the upload's session closed, the reset goes on
            manager.close();
            reset.join(10_000);
            assertFalse(reset.isAlive());
        }
    }

    private static X509CertificateHolder issue(PKCS10CertificationRequest csr) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("ECGOST3410-2012", BC);
        generator.initialize(new ECGenParameterSpec("Tc26-Gost-3410-12-256-paramSetA"));
        KeyPair ca = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        return new X509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.ONE, new Date(now - 3_600_000),
                new Date(now + 86_400_000), csr.getSubject(), csr.getSubjectPublicKeyInfo())
                .build(new JcaContentSignerBuilder("GOST3411WITHECGOST3410-2012-256").setProvider(BC).build(ca.getPrivate()));
    }

    private static Throwable openFails(CryptoControllerWrapper crypto, String password) {
        try {
            crypto.openSession(password);
        } catch (Throwable e) {
            return e;
        }
        fail("opened with " + password);
        return null;
    }

    private static CryptoControllerWrapper crypto() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        return (CryptoControllerWrapper) application.trustCryptoApplication.infrastructure.cryptoEngine.resource;
    }
}
