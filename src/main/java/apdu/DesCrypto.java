/*
 * Supplies DES and two-key triple-DES building blocks for the apdu package: raw CBC and ECB
 * ciphers without padding, a SHA-1 style key derivation that fixes odd parity, ISO 9797-1 padding,
 * a retail MAC, BER length parsing and a hex counter. All methods are static and keep no state
 * between calls. No cipher here pads, so callers bring data in whole 8-byte blocks, for instance
 * after isoPad. retailMac chains desEncrypt block by block, then finishes with one DES decryption
 * under the second key half and a last desEncrypt in ECB mode.
 */
package apdu;

import app.common.util.AppUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils;
import app.coroutine.Intrinsics;
import app.hash.StringUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.web.WebResourceUtils;

import pair.Amount;
import Ia.f_2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/3DES primitives:
 * - key derivation with odd parity
 * - CBC encryption/decryption without padding
 * - ISO 9797-1 padding
 * - Retail MAC
 */
public abstract class DesCrypto {
    /**
     * Counter value 1 held as four big-endian bytes; MAC_COUNTER below holds 2 the same way.
     */
    public static final byte[] ENC_COUNTER = {0, 0, 0, 1};
    public static final byte[] MAC_COUNTER = {0, 0, 0, 2};

    /**
     * Single-key DES encryption where a null iv selects ECB and any other iv selects CBC. Neither
     * mode pads, so data must be a multiple of 8 bytes or doFinal throws
     * IllegalBlockSizeException.
     */
    public static final byte[] desEncrypt(byte[] key, byte[] data, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException,
                   IllegalBlockSizeException, InvalidKeyException,
                   InvalidAlgorithmParameterException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
        IvParameterSpec ivSpec = iv != null ? new IvParameterSpec(iv) : null;
        // cipherName(false, iv == null) yields "DES/ECB/NoPadding" without an iv and
        // "DES/CBC/NoPadding" with one.
        Cipher cipher = Cipher.getInstance(cipherName(false, iv == null));
        // Mode 1 is Cipher.ENCRYPT_MODE; the null spec passed in the ECB case is accepted because
        // ECB takes no iv.
        cipher.init(1, (Key) secretKeySpec, (AlgorithmParameterSpec) ivSpec);
        byte[] encrypted = cipher.doFinal(data);
        Intrinsics.checkNotNullExpressionValue("doFinal(...)", encrypted);
        return encrypted;
    }

    /**
     * Builds the JCE transformation string: z picks DESede over DES, z2 picks ECB over CBC, and
     * the padding part is always NoPadding, so (true, false) gives "DESede/CBC/NoPadding".
     */
    public static String cipherName(boolean z, boolean z2) {
        return StringUtils.concat(StringUtils.concat(StringUtils.concat((z ? "DESede" : "DES").concat("/"), z2 ? "ECB" : "CBC"), "/"), "NoPadding");
    }

    /**
     * Triple-DES CBC decryption without padding; any checked JCE exception leaves through rethrow,
     * unwrapped and undeclared.
     */
    public static final byte[] desDecryptCbc(byte[] keyBytes, byte[] dataBytes, byte[] ivBytes) {
        try {
            // A 16-byte key K1|K2 becomes the 24-byte K1|K2|K1 by appending its first 8 bytes; any
            // other length reaches the cipher unchanged.
            byte[] key3DES = keyBytes.length == 16 ? ByteArrays.concat(keyBytes, DataUtils2.takeBytes(keyBytes, 8)) : keyBytes;
            SecretKeySpec desKey = new SecretKeySpec(key3DES, "DES");
            IvParameterSpec ivParam = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance(cipherName(true, false));
            cipher.init(Cipher.DECRYPT_MODE, desKey, ivParam);

            byte[] output = cipher.doFinal(dataBytes);
            Intrinsics.checkNotNullExpressionValue("doFinal(...)", output);
            return output;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same as desDecryptCbc but in ENCRYPT_MODE, with the same key expansion and exception path.
     */
    public static final byte[] desEncryptCbc(byte[] keyBytes, byte[] dataBytes, byte[] ivBytes) {
        try {
            byte[] key3DES = keyBytes.length == 16 ? ByteArrays.concat(keyBytes, DataUtils2.takeBytes(keyBytes, 8)) : keyBytes;
            SecretKeySpec desKey = new SecretKeySpec(key3DES, "DES");
            IvParameterSpec ivParam = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance(cipherName(true, false));
            cipher.init(Cipher.ENCRYPT_MODE, desKey, ivParam);

            byte[] output = cipher.doFinal(dataBytes);
            Intrinsics.checkNotNullExpressionValue("doFinal(...)", output);
            return output;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Parse a BER length field, returns (value, bytesConsumed) or null if it can't be read */
    public static final f_2 parseLength(byte[] headerBytes) {
        // Empty input has no length byte, so the result is null rather than an exception.
        if (headerBytes.length == 0) return null;
        int first = headerBytes[0] & 0xFF;

        // Short form, where a byte below 0x80 is the length itself: 0x25 gives 37 with 1 byte
        // consumed.
        if (first <= 0x7F) {
            int hexVal = hexByteValue(headerBytes[0]);
            return new f_2(Integer.valueOf(hexVal), 1);
        }

        // Long form with one following byte, so 81 C8 gives 200 and consumes 2 bytes; a missing
        // second byte returns null.
        if (first == 0x81) {
            if (headerBytes.length < 2) return null;
            int hexVal = hexByteValue(headerBytes[1]);
            return new f_2(Integer.valueOf(hexVal), 2);
        }

        // Long form with two following bytes read big-endian through a hex string: 82 01 00 gives
        // "0100", which is 256, and consumes 3 bytes.
        if (first == 0x82) {
            if (headerBytes.length < 3) return null;
            byte[] lenBytes = {headerBytes[1], headerBytes[2]};

            String hexStr = "";
            for (byte b : lenBytes) {
                hexStr = StringUtils.concat(hexStr, String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            }
            WebResourceUtils.checkRadix(16);
            int length = Integer.parseInt(hexStr, 16);
            return new f_2(length, 3);
        }

        // A first byte of 0x80, or of 0x83 and above, is not handled and returns null.
        return null;
    }

    /**
     * Returns the unsigned value of a byte, from 0 to 255. Formatting a Byte with %02X prints a
     * negative byte as its unsigned two-digit hex, so (byte) 0xC8 gives "C8" and then 200.
     */
    public static final int hexByteValue(byte b) {
        String hex = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        WebResourceUtils.checkRadix(16);
        return Integer.parseInt(hex, 16);
    }

    /**
     * Reads the bytes as one unsigned big-endian number and adds 1: {0x12, 0xFF} gives "1300". The
     * output keeps the input's length, leading zeros included.
     */
    public static final byte[] incrementHex(byte[] inputBytes) {
        // Joins the bytes as lowercase hex, two digits each. An empty array gives an empty string,
        // which the parse below rejects with NumberFormatException.
        String hexStr = "";
        for (byte b : inputBytes) {
            hexStr = StringUtils.concat(hexStr, String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }

        Intrinsics.checkNotNullParameter("<this>", hexStr);
        WebResourceUtils.checkRadix(16);
        int len = hexStr.length();
        Amount amount = null;
        // Unsigned hex parse; leaves amount null on any invalid input
        parse:
        if (len != 0) {
            char first = hexStr.charAt(0);
            boolean negative = first < '0';
            int startIdx = 0;
            if (negative) {
                if (len == 1 || first != '+') {
                    break parse;
                }
                startIdx = 1;
            }
            // Accumulates the digits into an unsigned long. A non-hex digit, or a value beyond 64
            // bits, breaks out with amount still null and ends in NumberFormatException.
            long l = 0;
            long base = 16;
            long maxUnsigned = 512409557603043100L;
            while (true) {
                if (startIdx >= len) {
                    amount = new Amount(l);
                    break;
                }
                int digit = Character.digit((int) hexStr.charAt(startIdx), 16);
                if (digit < 0) break;
                // Before each multiply the value is compared with a limit. Past it, the limit is
                // recomputed once as the largest unsigned value that can still be multiplied by
                // 16, and a value above that too stops the parse.
                if (Long.compareUnsigned(l, maxUnsigned) > 0) {
                    if (maxUnsigned != 512409557603043100L) break;
                    maxUnsigned = Long.divideUnsigned(-1L, base);
                    if (Long.compareUnsigned(l, maxUnsigned) > 0) break;
                }
                long shifted = l * base;
                l = ((long) digit) + shifted;
                // An unsigned sum smaller than the shifted value means the addition wrapped past
                // 64 bits.
                if (Long.compareUnsigned(l, shifted) < 0) break;
                startIdx++;
            }
        }
        if (amount == null) {
            throw new NumberFormatException("Invalid number format: '" + hexStr + "'");
        }
        long result = amount.value + 1;
        // Pads the uppercase hex to two digits per input byte, so leading zero bytes survive:
        // {0x00, 0x09} becomes 0x0A, printed as "000A".
        String hexResult = String.format("%0" + inputBytes.length * 2 + "X", Arrays.copyOf(new Object[]{Long.valueOf(result)}, 1));
        return DataUtils2.hexToBytes(hexResult);
    }

    /**
     * Hashes sharedSecret followed by keyType with AppUtils.sha1Digest. It then cuts two 8-byte
     * slices from the digest, at 0 to 8 and at 8 to 16, and gives each one odd parity. The 16-byte
     * result has the K1|K2 shape that desEncryptCbc and retailMac take.
     */
    public static final byte[] deriveDesKey(byte[] sharedSecret, byte[] keyType) {
        byte[] combined = ByteArrays.concat(sharedSecret, keyType);
        byte[] hash = AppUtils.sha1Digest(combined);
        byte[] slice1 = ByteArrays.slice(hash, AppUtilsKt.reverseRange(0, 8));
        byte[] part1 = addOddParity(slice1);
        byte[] slice2 = ByteArrays.slice(hash, AppUtilsKt.reverseRange(8, 16));
        return ByteArrays.concat(part1, addOddParity(slice2));
    }

    /**
     * Forces each byte to odd parity. Bit 0 is cleared, the set bits among bits 1 to 7 are
     * counted, and bit 0 is set only when that count is even, so 0x00 becomes 0x01 and 0x03
     * becomes 0x02.
     */
    public static final byte[] addOddParity(byte[] inputBytes) {
        ArrayList list = new ArrayList(inputBytes.length);
        for (byte b : inputBytes) {
            byte maskedByte = (byte) (b & -2);
            int bitSum = 0;
            for (int bitIdx = 0; bitIdx < 8; bitIdx++) {
                // Shifting the sign-extended byte still reads its own eight bits, because bitIdx
                // stays below 8 and only the lowest bit is kept.
                bitSum += (maskedByte >> bitIdx) & 1;
            }
            boolean evenBits = (bitSum % 2) == 0;
            // Adding 1 never carries, because bit 0 of maskedByte is already 0.
            list.add(Byte.valueOf((byte) (((byte) (evenBits ? 1 : 0)) + maskedByte)));
        }
        return CollectionUtils.toByteArray(list);
    }

    /**
     * Computes an 8-byte retail MAC. It runs a CBC-MAC under K1, the first 8 key bytes. The last
     * chaining value is then decrypted with K2, key bytes 8 to 16, and encrypted again with K1.
     */
    public static final byte[] retailMac(byte[] keyMaterial, byte[] data) {
        try {
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0};
            byte[] desKey = DataUtils2.takeBytes(keyMaterial, 8);

            // Only whole 8-byte blocks enter the chain, so a 20-byte input uses just its first 16
            // bytes and data should arrive already padded, for instance by isoPad. With empty data
            // the zero iv stays as the chaining value.
            int blockCount = data.length / 8;
            for (int i = 0; i < blockCount; i++) {
                int start = i * 8;
                byte[] block = ByteArrays.slice(data, AppUtilsKt.reverseRange(start, start + 8));
                // Each block is encrypted in CBC mode with the previous ciphertext as its iv,
                // which is one step of a CBC chain.
                iv = desEncrypt(desKey, block, iv);
            }

            byte[] xorKey = ByteArrays.slice(keyMaterial, AppUtilsKt.reverseRange(8, 16));
            SecretKeySpec keySpec = new SecretKeySpec(xorKey, "DES");
            Cipher cipher = Cipher.getInstance(cipherName(false, true));
            // ECB decryption with K2; the null parameter spec is accepted because ECB takes no iv.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, (AlgorithmParameterSpec) null);
            byte[] decrypted = cipher.doFinal(iv);

            Intrinsics.checkNotNullExpressionValue("doFinal(...)", decrypted);
            // The null iv selects ECB for the final encryption under K1.
            return desEncrypt(desKey, decrypted, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** ISO 9797-1 Method 2 padding: append 0x80 then zeros to 8-byte boundary */
    public static final byte[] isoPad(byte[] inputBytes) {
        // padLength runs from 1 to 8. A 5-byte input gains 80 00 00, while an input already on a
        // block boundary, an empty one included, gains the whole block 80 00 00 00 00 00 00 00.
        int padLength = 8 - (inputBytes.length % 8);

        byte[] padding = new byte[8];
        padding[0] = (byte) 0x80;

        byte[] paddedBytes = DataUtils2.takeBytes(padding, padLength);
        return ByteArrays.concat(inputBytes, paddedBytes);
    }

    /** Convert integer to bytes via 2 hex digits when length is 2, otherwise 4 hex digits */
    public static final byte[] intToHex(int value, int length) {
        // Here length counts hex digits, not bytes. intToHex(0x1A, 2) gives {0x1A}, and
        // intToHex(300, 4) gives "012c", which becomes the bytes {0x01, 0x2C}.
        String hexString = (length == 2)
                ? String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1))
                : String.format("%04x", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1));

        return DataUtils2.hexToBytes(hexString);
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable propagates as
        // is. The RuntimeException return type only lets callers write throw rethrow(e) to end a
        // method.
        throw (T) thrown;
    }
}
