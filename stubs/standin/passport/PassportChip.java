// Stand-in for a passport's NFC chip (a device): a plain ICAO 9303 chip behind Basic Access Control. It holds a TD3 MRZ
// (two 44-character lines) in data group 1, answers GET CHALLENGE and MUTUAL AUTHENTICATE with the keys that MRZ's
// document number, birth date and expiry give, and then reads DG1 under secure messaging (3DES, retail MAC, send
// sequence counter). A test holds it to the phone by handing the NFC adapter its tag; ShadowIsoDep hands it each command.
package standin.passport;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;

import static standin.server.PassportRelay.concat;
import static standin.server.PassportRelay.des3;
import static standin.server.PassportRelay.key;
import static standin.server.PassportRelay.keySeed;
import static standin.server.PassportRelay.mac;

public final class PassportChip {
    private static final Map<Tag, PassportChip> CHIPS = new WeakHashMap<>();
    private static final byte[] AID = {(byte) 0xA0, 0, 0, 2, 0x47, 0x10, 1};
    private static final byte[] OK = {(byte) 0x90, 0};

    private final SecureRandom random = new SecureRandom();
    private final byte[] dg1;
    private final byte[] kEnc;
    private final byte[] kMac;
    private byte[] rndIc;
    /** The secure messaging session after a mutual authentication: its keys and send sequence counter. */
    private byte[] ksEnc;
    private byte[] ksMac;
    private BigInteger ssc;
    private boolean dg1Selected;

    /** A chip holding the MRZ: its two lines, 88 characters. */
    public PassportChip(String mrz) {
        byte[] text = mrz.getBytes(StandardCharsets.US_ASCII);
        dg1 = concat(new byte[] {0x61, (byte) (text.length + 3), 0x5F, 0x1F, (byte) text.length}, text);
        byte[] seed = keySeed(mrz);
        kEnc = key(seed, 1);
        kMac = key(seed, 2);
    }

    /** The chip's ISO-DEP tag, as the NFC adapter discovers it. */
    public Tag tag() {
        Tag tag = Tag.createMockTag(new byte[] {8, 1, 2, 3}, new int[] {TagTechnology.ISO_DEP}, new Bundle[] {new Bundle()}, 0L);
        synchronized (CHIPS) {
            CHIPS.put(tag, this);
        }
        return tag;
    }

    static PassportChip of(Tag tag) {
        synchronized (CHIPS) {
            return CHIPS.get(tag);
        }
    }

    /** The chip's answer to a command APDU: data and status word. */
    synchronized byte[] answer(byte[] apdu) {
        if ((apdu[0] & 0x0C) != 0x0C) {
            ksEnc = null;
            return plain(apdu[1], apdu[2], apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff)) : new byte[0]);
        }
        if (ksEnc == null) {
            return sw(0x6988);
        }
        // The protected command: its encrypted data (87), expected length (97) and MAC (8E) over the counter and header.
        byte[] body = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
        byte[] do87 = new byte[0];
        byte[] do97 = new byte[0];
        byte[] mac = null;
        for (int i = 0; i < body.length; i += 2 + (body[i + 1] & 0xff)) {
            byte[] object = Arrays.copyOfRange(body, i, i + 2 + (body[i + 1] & 0xff));
            if (body[i] == (byte) 0x87) do87 = object;
            else if (body[i] == (byte) 0x97) do97 = object;
            else if (body[i] == (byte) 0x8E) mac = Arrays.copyOfRange(object, 2, object.length);
        }
        byte[] header = pad(new byte[] {0x0C, apdu[1], apdu[2], apdu[3]});
        if (mac == null || !Arrays.equals(mac, mac(ksMac, concat(next(), header, do87, do97)))) {
            ksEnc = null;
            return sw(0x6988);
        }
        byte[] data = do87.length == 0 ? new byte[0] : unpad(des3(Cipher.DECRYPT_MODE, ksEnc, Arrays.copyOfRange(do87, 3, do87.length)));
        int le = do97.length == 3 ? do97[2] & 0xff : 0;
        byte[] result = secured(apdu[1], apdu[2], apdu[3], data, le == 0 ? 256 : le);
        // The protected answer: its data encrypted (87), its status (99) and the MAC over the counter and both.
        byte[] answerData = Arrays.copyOf(result, result.length - 2);
        byte[] status = Arrays.copyOfRange(result, result.length - 2, result.length);
        byte[] encrypted = answerData.length == 0 ? new byte[0] : concat(new byte[] {1}, des3(Cipher.ENCRYPT_MODE, ksEnc, pad(answerData)));
        byte[] answer87 = encrypted.length == 0 ? new byte[0] : concat(encrypted.length < 128 ? new byte[] {(byte) 0x87, (byte) encrypted.length}
                : new byte[] {(byte) 0x87, (byte) 0x81, (byte) encrypted.length}, encrypted);
        byte[] answer99 = concat(new byte[] {(byte) 0x99, 2}, status);
        return concat(answer87, answer99, new byte[] {(byte) 0x8E, 8}, mac(ksMac, concat(next(), answer87, answer99)), status);
    }

    /** SELECT of the passport application, GET CHALLENGE and MUTUAL AUTHENTICATE; files are read only under secure messaging. */
    private byte[] plain(byte ins, byte p1, byte[] data) {
        if (ins == (byte) 0xA4 && p1 == 4) {
            return Arrays.equals(data, AID) ? OK : sw(0x6A82);
        } else if (ins == (byte) 0x84) {
            rndIc = new byte[8];
            random.nextBytes(rndIc);
            return concat(rndIc, OK);
        } else if (ins == (byte) 0x82) {
            byte[] challenge = rndIc;
            rndIc = null;
            if (challenge == null || data.length != 40) {
                return sw(0x6985);
            }
            byte[] eIfd = Arrays.copyOf(data, 32);
            byte[] s = des3(Cipher.DECRYPT_MODE, kEnc, eIfd);
            if (!Arrays.equals(mac(kMac, eIfd), Arrays.copyOfRange(data, 32, 40)) || !Arrays.equals(Arrays.copyOfRange(s, 8, 16), challenge)) {
                return sw(0x6300);
            }
            byte[] rndIfd = Arrays.copyOf(s, 8);
            byte[] kIc = new byte[16];
            random.nextBytes(kIc);
            byte[] eIc = des3(Cipher.ENCRYPT_MODE, kEnc, concat(challenge, rndIfd, kIc));
            byte[] seed = new byte[16];
            for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kIc[i]);
            ksEnc = key(seed, 1);
            ksMac = key(seed, 2);
            ssc = new BigInteger(1, concat(Arrays.copyOfRange(challenge, 4, 8), Arrays.copyOfRange(rndIfd, 4, 8)));
            dg1Selected = false;
            return concat(eIc, mac(kMac, eIc), OK);
        }
        return ins == (byte) 0xA4 || ins == (byte) 0xB0 ? sw(0x6982) : sw(0x6D00);
    }

    /** SELECT of a file (DG1 is 01 01) and READ BINARY of the selected one. */
    private byte[] secured(byte ins, byte p1, byte p2, byte[] data, int le) {
        if (ins == (byte) 0xA4 && p1 == 2) {
            dg1Selected = Arrays.equals(data, new byte[] {1, 1});
            return dg1Selected ? OK : sw(0x6A82);
        } else if (ins == (byte) 0xB0) {
            int offset = (p1 & 0x7f) << 8 | p2 & 0xff;
            if (!dg1Selected) return sw(0x6986);
            if (offset >= dg1.length) return sw(0x6B00);
            return concat(Arrays.copyOfRange(dg1, offset, Math.min(dg1.length, offset + le)), OK);
        }
        return sw(0x6D00);
    }

    /** The send sequence counter, advanced: eight bytes. */
    private byte[] next() {
        ssc = ssc.add(BigInteger.ONE);
        byte[] bytes = ssc.toByteArray();
        byte[] counter = new byte[8];
        int length = Math.min(8, bytes.length);
        System.arraycopy(bytes, bytes.length - length, counter, 8 - length, length);
        return counter;
    }

    private static byte[] sw(int word) {
        return new byte[] {(byte) (word >> 8), (byte) word};
    }

    /** ISO 9797-1 padding method 2. */
    private static byte[] pad(byte[] data) {
        byte[] padded = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    private static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end > 0 && data[end] == 0) end--;
        return Arrays.copyOf(data, end);
    }
}
