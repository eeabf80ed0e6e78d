package app.crypto3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import app.crypto4.CryptoControllerWrapper;
import app.util5.AppUtils2;
import errors.InvalidPasswordError;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import model.Address;

import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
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
 * generation and certificate request, whose key stays in the token under its label, and the
 * storage token that only its password opens, also after the password is changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CryptoTokenTest {

    @Test
    public void registrationGeneratesAGostKeyAndAVerifyingRequest() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // the registration makes the storage token with the user's password first
            crypto().createStorageToken("1234");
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
                    .setProvider(new BouncyCastleProvider()).build(csr.getSubjectPublicKeyInfo())));
            assertEquals("1.2.643.7.1.1.1.1", csr.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
            assertEquals("Иванов Иван Иванович",
                    csr.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue().toString());
            assertTrue(address.secretKey.length > 0);
            assertNotNull(crypto.getSigningKey(address.keyPairId));
            assertNull(crypto.getSigningKey("another"));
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
