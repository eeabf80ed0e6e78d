// Stand-in for the native crypto engine: GOST R 34.10 key pairs kept under their labels in the session's token, and
// the keys that export and import them (a PIN key from PIN and salt, twins from a seed, AES key wrap of the blobs).
package standin.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

import iit.trustssl.engine.SSLError;
import iit.trustssl.engine.session.Session_KeysKt;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RFC5649WrapEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jcajce.spec.GOST3410ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Session_KeysKt.class)
public class ShadowSession_KeysKt {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** algo is the ordinal of SignatureAlgorithm: 0 = GOST R 34.10-2001, 1 and 2 = 34.10-2012 (256, 512). */
    @Implementation
    protected static long Session_generateKeyPair(long session, int algo, byte[] keySeed, String label,
            byte[] gost3410Parameters, byte[] gost3411Parameters, boolean sensitive) {
        int slot = EngineTokens.session(session).slot;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algo == 0 ? "ECGOST3410" : "ECGOST3410-2012", EngineTokens.BC);
            SecureRandom random = new SecureRandom();
            random.setSeed(keySeed);
            generator.initialize(new GOST3410ParameterSpec(ASN1ObjectIdentifier.getInstance(gost3410Parameters),
                    ASN1ObjectIdentifier.getInstance(gost3411Parameters)), random);
            KeyPair pair = generator.generateKeyPair();
            EngineTokens.saveKeyPair(slot, label, pair);
            return Handles.put(pair);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SSLError("Session_generateKeyPair", "PKCS11", 0x13);
        }
    }

    @Implementation
    protected static long Session_generateSymmetricKey(long session) {
        EngineTokens.session(session);
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return Handles.put(new SecretKeySpec(key, "AES"));
    }

    /** The PIN key: PBKDF2 over GOST R 34.11-2012 from the PIN and the salt. */
    @Implementation
    protected static long Session_generateSecretKey(long session, String pin, byte[] salt) {
        EngineTokens.session(session);
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new GOST3411_2012_256Digest());
        generator.init(pin.getBytes(StandardCharsets.UTF_8), salt, 2000);
        return Handles.put(new SecretKeySpec(((KeyParameter) generator.generateDerivedParameters(256)).getKey(), "AES"));
    }

    /** A twin: the key's HMAC (GOST R 34.11-2012) over the seed. */
    @Implementation
    protected static long Session_deriveTwinKey(long session, long key, byte[] keySeed) {
        HMac mac = new HMac(new GOST3411_2012_256Digest());
        mac.init(new KeyParameter(secret(key)));
        mac.update(keySeed, 0, keySeed.length);
        byte[] twin = new byte[mac.getMacSize()];
        mac.doFinal(twin, 0);
        return Handles.put(new SecretKeySpec(twin, "AES"));
    }

    /** A symmetric key wraps as its bytes, a key pair as its PKCS#8 and X.509 encodings. */
    @Implementation
    protected static byte[] Session_wrapKey(long session, long key, long unwrapperKey) {
        KeyPair pair = Handles.get(key, KeyPair.class);
        byte[] plain;
        try {
            plain = pair == null ? secret(key) : new DERSequence(new DEROctetString[] {
                new DEROctetString(pair.getPrivate().getEncoded()), new DEROctetString(pair.getPublic().getEncoded())
            }).getEncoded();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RFC5649WrapEngine wrap = new RFC5649WrapEngine(AESEngine.newInstance());
        wrap.init(true, new KeyParameter(secret(unwrapperKey)));
        return wrap.wrap(plain, 0, plain.length);
    }

    @Implementation
    protected static long Session_unwrapKey(long session, byte[] key, long unwrapperKey) {
        return Handles.put(new SecretKeySpec(unwrap("Session_unwrapKey", key, unwrapperKey), "AES"));
    }

    /** The key pair opened from the blob is kept under the label. */
    @Implementation
    protected static long Session_unwrapPrivateKey(long session, byte[] key, long unwrapperKey, int algo, byte[] keySeed,
            String label, byte[] gost3410Parameters, byte[] gost3411Parameters, boolean sensitive) {
        int slot = EngineTokens.session(session).slot;
        ASN1Sequence encodings = ASN1Sequence.getInstance(unwrap("Session_unwrapPrivateKey", key, unwrapperKey));
        try {
            KeyPair pair = new KeyPair(
                    BouncyCastleProvider.getPublicKey(SubjectPublicKeyInfo.getInstance(
                            ASN1OctetString.getInstance(encodings.getObjectAt(1)).getOctets())),
                    BouncyCastleProvider.getPrivateKey(PrivateKeyInfo.getInstance(
                            ASN1OctetString.getInstance(encodings.getObjectAt(0)).getOctets())));
            EngineTokens.saveKeyPair(slot, label, pair);
            return Handles.put(pair);
        } catch (IOException e) {
            throw new SSLError("Session_unwrapPrivateKey", "PKCS11", 0x110);
        }
    }

    /** The public half of a private key that the token holds. */
    @Implementation
    protected static long Session_derivePublicKey(long session, long privateKey, int algo, byte[] keySeed, String label,
            byte[] gost3410Parameters, byte[] gost3411Parameters, boolean sensitive) {
        EngineTokens.session(session);
        KeyPair pair = Handles.get(privateKey, KeyPair.class);
        if (pair == null) throw new SSLError("Session_derivePublicKey", "PKCS11", 0x60);
        return Handles.put(new KeyPair(pair.getPublic(), null));
    }

    @Implementation
    protected static void Session_deleteKeys(long session, String label) {
        int slot = EngineTokens.session(session).slot;
        EngineTokens.delete(EngineTokens.entry(slot, "private", label));
        EngineTokens.delete(EngineTokens.entry(slot, "public", label));
    }

    private static byte[] secret(long key) {
        SecretKeySpec secret = Handles.get(key, SecretKeySpec.class);
        if (secret == null) throw new SSLError("Session", "PKCS11", 0x60);
        return secret.getEncoded();
    }

    private static byte[] unwrap(String function, byte[] blob, long unwrapperKey) {
        RFC5649WrapEngine wrap = new RFC5649WrapEngine(AESEngine.newInstance());
        wrap.init(false, new KeyParameter(secret(unwrapperKey)));
        try {
            return wrap.unwrap(blob, 0, blob.length);
        } catch (InvalidCipherTextException e) {
            throw new SSLError(function, "PKCS11", 0x110);
        }
    }
}
