// Stand-in for the backend's passport-check relay: a WebSocket (RFC 6455) on which, given the MRZ that the app read
// from the passport's chip, it talks to the chip through the app in lock step (its commands as binary frames, the
// chip's answers back), authenticates the chip by ICAO 9303 Basic Access Control with the keys that MRZ gives, and ends
// with a token for the identification (or an error code, as the relay reports one).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassportRelay {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** The relay's error codes that the app tells apart. */
    static final int BAD_PASSPORT = 101;
    static final int INVALID_AUTHENTICATION = 102;
    static final int FAILED = 20;

    private final Accounts accounts;

    PassportRelay(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The upgrade, then the dialogue; the connection ends with the relay's last text. */
    void serve(ReplacementServer.Request request, InputStream in, OutputStream out) throws IOException {
        String key = request.header("Sec-WebSocket-Key");
        if (!request.path.equals("/passportCheckWS") || key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept = Base64.getEncoder().encodeToString(sha1((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Frames frames = new Frames(in, out);
        String result;
        try {
            JSONObject hello = new JSONObject(new String(frames.read(), StandardCharsets.UTF_8));
            result = check(hello.optString("mrz"), request.query.get("consumer_id"), frames);
        } catch (JSONException e) {
            result = error(FAILED);
        }
        frames.write(1, result.getBytes(StandardCharsets.UTF_8));
        frames.write(8, new byte[] {3, (byte) 0xe8});
        out.flush();
    }

    /** Basic Access Control with the chip: a token when the chip proves it holds the MRZ's keys. */
    private String check(String mrz, String consumerId, Frames frames) throws IOException {
        byte[] seed = keySeed(mrz);
        if (seed == null || consumerId == null) {
            return error(BAD_PASSPORT);
        }
        byte[] kEnc = key(seed, 1);
        byte[] kMac = key(seed, 2);
        if (!ok(frames.command(HexFormat.of().parseHex("00a4040c07a0000002471001")))) {
            return error(BAD_PASSPORT);
        }
        byte[] challenge = frames.command(HexFormat.of().parseHex("0084000008"));
        if (!ok(challenge) || challenge.length != 10) {
            return error(BAD_PASSPORT);
        }
        byte[] rndIc = Arrays.copyOf(challenge, 8);
        byte[] rndIfd = accounts.randomBytes(8);
        byte[] s = concat(rndIfd, rndIc, accounts.randomBytes(16));
        byte[] eIfd = des3(Cipher.ENCRYPT_MODE, kEnc, s);
        byte[] command = concat(HexFormat.of().parseHex("0082000028"), eIfd, mac(kMac, eIfd), new byte[] {0x28});
        byte[] answer = frames.command(command);
        if (!ok(answer) || answer.length != 42) {
            return error(INVALID_AUTHENTICATION);
        }
        byte[] eIc = Arrays.copyOf(answer, 32);
        if (!MessageDigest.isEqual(mac(kMac, eIc), Arrays.copyOfRange(answer, 32, 40))) {
            return error(INVALID_AUTHENTICATION);
        }
        byte[] r = des3(Cipher.DECRYPT_MODE, kEnc, eIc);
        if (!Arrays.equals(Arrays.copyOf(r, 8), rndIc) || !Arrays.equals(Arrays.copyOfRange(r, 8, 16), rndIfd)) {
            return error(INVALID_AUTHENTICATION);
        }
        String token = HexFormat.of().formatHex(accounts.randomBytes(16));
        synchronized (accounts) {
            accounts.signInCodes.put("passport:" + token, consumerId);
        }
        return "{\"token\":\"" + token + "\"}";
    }

    private static String error(int code) {
        return "{\"error\":{\"code\":" + code + "}}";
    }

    private static boolean ok(byte[] answer) {
        return answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0;
    }

    /**
     * The BAC key seed from the MRZ (a TD3 passport's two 44-character lines, or its second line): the document
     * number, birth date and expiry date, each with its check digit, hashed (SHA-1, first 16 bytes). Null when the MRZ
     * is not one or its check digits are wrong.
     */
    public static byte[] keySeed(String mrz) {
        String line = mrz.replace("\n", "");
        line = line.length() == 88 ? line.substring(44) : line;
        if (line.length() != 44) {
            return null;
        }
        String number = line.substring(0, 10);
        String birth = line.substring(13, 20);
        String expiry = line.substring(21, 28);
        for (String field : new String[] {number, birth, expiry}) {
            if (checkDigit(field.substring(0, field.length() - 1)) != field.charAt(field.length() - 1) - '0') {
                return null;
            }
        }
        return Arrays.copyOf(sha1((number + birth + expiry).getBytes(StandardCharsets.US_ASCII)), 16);
    }

    /** The ICAO 9303 check digit: weights 7, 3, 1; digits, letters A=10…, '<'=0. */
    static int checkDigit(String text) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int value = Character.isDigit(c) ? c - '0' : Character.isLetter(c) ? c - 'A' + 10 : 0;
            sum += value * weights[i % 3];
        }
        return sum % 10;
    }

    /** A two-key triple-DES key from the seed and counter (1 encryption, 2 MAC), parity bits set. */
    public static byte[] key(byte[] seed, int counter) {
        byte[] hash = sha1(concat(seed, new byte[] {0, 0, 0, (byte) counter}));
        byte[] key = Arrays.copyOf(hash, 16);
        for (int i = 0; i < key.length; i++) {
            int b = key[i] & 0xfe;
            key[i] = (byte) (b | (Integer.bitCount(b) % 2 == 0 ? 1 : 0));
        }
        return key;
    }

    public static byte[] des3(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"), new IvParameterSpec(new byte[8]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ISO 9797-1 MAC algorithm 3 (retail MAC) with padding method 2, over two-key triple-DES. */
    public static byte[] mac(byte[] key, byte[] data) {
        try {
            byte[] padded = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
            padded[data.length] = (byte) 0x80;
            Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"), new IvParameterSpec(new byte[8]));
            byte[] chain = des.doFinal(padded);
            byte[] last = Arrays.copyOfRange(chain, chain.length - 8, chain.length);
            Cipher single = Cipher.getInstance("DES/ECB/NoPadding");
            single.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key, 8, 16), "DES"));
            last = single.doFinal(last);
            single.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
            return single.doFinal(last);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.writeBytes(part);
        }
        return all.toByteArray();
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WebSocket frames: the client's masked (possibly fragmented), the server's plain; pings answered. */
    private static final class Frames {
        private final InputStream in;
        private final OutputStream out;

        Frames(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        /** A command to the chip, and the chip's answer. */
        byte[] command(byte[] apdu) throws IOException {
            write(2, apdu);
            return read();
        }

        /** The next whole data message; a close or the end of the stream is an error. */
        byte[] read() throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int first = in.read();
                int second = in.read();
                if (first < 0 || second < 0) {
                    throw new IOException("closed");
                }
                long length = second & 0x7f;
                if (length == 126) {
                    length = (in.read() << 8) | in.read();
                } else if (length == 127) {
                    length = 0;
                    for (int i = 0; i < 8; i++) {
                        length = (length << 8) | in.read();
                    }
                }
                byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; mask != null && i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0f;
                if (opcode == 8) {
                    throw new IOException("closed by the client");
                } else if (opcode == 9) {
                    write(10, payload);
                } else if (opcode != 10) {
                    message.writeBytes(payload);
                    if ((first & 0x80) != 0) {
                        return message.toByteArray();
                    }
                }
            }
        }

        void write(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            }
            frame.writeBytes(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
