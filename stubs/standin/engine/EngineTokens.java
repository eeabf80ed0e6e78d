// Stand-in for the native crypto engine: the tokens of each slot, kept as files where the engine keeps them (the folder
// that InitializeGlobalContext names), with their PIN, labelled values and key pairs (PKCS#8 and X.509 encodings).
package standin.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.Provider;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

import iit.trustssl.engine.SSLError;

final class EngineTokens {
    static final Provider BC = new BouncyCastleProvider();

    /** The folder of the tokens, from InitializeGlobalContext. */
    static Path folder;

    /** A session: its slot and the digest it runs. */
    static final class Session {
        final int slot;
        GOST3411_2012_256Digest digest;

        Session(int slot) {
            this.slot = slot;
        }
    }

    private EngineTokens() {}

    static void reset() {
        folder = null;
    }

    /** The session behind a handle, or the engine's error for a handle that is none. */
    static Session session(long handle) {
        Session session = Handles.get(handle, Session.class);
        if (session == null) throw new SSLError("Session", "PKCS11", 179);
        return session;
    }

    static Path token(int slot) {
        return folder.resolve("token-" + slot);
    }

    static boolean exists(int slot) {
        return Files.exists(token(slot).resolve("pin"));
    }

    static void create(int slot, String label, String pin) {
        try {
            remove(slot);
            Files.createDirectories(token(slot));
            Files.write(token(slot).resolve("label"), label.getBytes(StandardCharsets.UTF_8));
            Files.write(token(slot).resolve("pin"), pinHash(pin));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void remove(int slot) {
        if (!Files.exists(token(slot))) return;
        try (Stream<Path> files = Files.walk(token(slot))) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Throws the engine's wrong-PIN error (160) unless the token of the slot has this PIN; 3 when there is none. */
    static void checkPin(String function, int slot, String pin) {
        if (!exists(slot)) throw new SSLError(function, "PKCS11", 3);
        if (!Arrays.equals(read(token(slot).resolve("pin")), pinHash(pin))) {
            throw new SSLError(function, "PKCS11", 160);
        }
    }

    static void setPin(String function, int slot, String oldPin, String newPin) {
        checkPin(function, slot, oldPin);
        write(token(slot).resolve("pin"), pinHash(newPin));
    }

    private static byte[] pinHash(String pin) {
        return digest(("standin-token-pin:" + pin).getBytes(StandardCharsets.UTF_8));
    }

    static byte[] digest(byte[] data) {
        GOST3411_2012_256Digest digest = new GOST3411_2012_256Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    /** The file of a labelled object of the slot's token; kind is "value", "private" or "public". */
    static Path entry(int slot, String kind, String label) {
        return token(slot).resolve(kind + "-" + Hex.toHexString(label.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] read(Path file) {
        try {
            return Files.exists(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path file, byte[] data) {
        try {
            Files.write(file, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void delete(Path file) {
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void saveKeyPair(int slot, String label, KeyPair pair) {
        write(entry(slot, "public", label), pair.getPublic().getEncoded());
        if (pair.getPrivate() != null) write(entry(slot, "private", label), pair.getPrivate().getEncoded());
    }

    /** The key pair stored under the label (private key null when only the public one is), or null. */
    static KeyPair loadKeyPair(int slot, String label) {
        byte[] publicKey = read(entry(slot, "public", label));
        if (publicKey == null) return null;
        byte[] privateKey = read(entry(slot, "private", label));
        try {
            return new KeyPair(BouncyCastleProvider.getPublicKey(SubjectPublicKeyInfo.getInstance(publicKey)),
                    privateKey == null ? null : BouncyCastleProvider.getPrivateKey(PrivateKeyInfo.getInstance(privateKey)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
