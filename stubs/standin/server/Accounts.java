// Stand-in for the backend's store of consumers (the app's users), kept in memory by the replacement server: each
// consumer's phone, token, organisation data, account, identification state and certificate, the registration sessions
// with their codes, and the sign-in (ESIA) codes that the sign-in page hands out.
package standin.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {
    /** A registration code lives this long, and this many wrong tries lock it. */
    static final long CODE_LIFETIME_MS = 5 * 60_000;
    static final int CODE_ATTEMPTS = 3;
    /** A new call for the same session waits this long. */
    static final int SECONDS_BETWEEN_CALLS = 60;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Consumer> byPhone = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Sign-in codes handed out by the sign-in page, each once, to their sign-in's state. */
    final Map<String, String> signInCodes = new LinkedHashMap<>();
    private int nextId = 1;

    static final class Consumer {
        final int id;
        final String phone;
        String token;
        JSONObject orgData = new JSONObject();
        String email;
        String birthed = "1990-01-01";
        /** The identification workflow's state, as parseSessionState reads it. */
        String identificationState = "start";
        /** The state last reported and when it was first reported (the state's "updated"). */
        String reportedState;
        String updated;
        String identificationMethod;
        /** The server no longer finds the account (a test's act): its lookup answers 401 until the sign-in confirms it. */
        boolean accountLost;
        boolean agreement;
        JSONObject skziInfo;
        String notificationToken;
        /** The registration's certificate: its request data, the key it was asked for, the issued certificate. */
        String keyPairId;
        X509CertificateHolder certificate;
        String certificateState = "draft";
        /** The secret keys (the keys' wrapped master keys, Base64) the app keeps here, by key pair id. */
        final Map<String, String> secretKeys = new LinkedHashMap<>();
        /** The signing certificates issued for the keys the registration sent (identification/childs/pkcs10), by key pair id. */
        final Map<String, X509CertificateHolder> children = new LinkedHashMap<>();

        Consumer(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.email = "user" + id + "@replacement.example";
        }

        /** The key pair id of the consumer's signing key: the last child certificate's, else the certificate's. */
        String signingKey() {
            String id = keyPairId;
            for (String child : children.keySet()) {
                id = child;
            }
            return id;
        }

        /** The certificate of the signing key (the one that documents are signed with and encrypted to). */
        X509CertificateHolder signingCertificate() {
            return children.getOrDefault(signingKey(), certificate);
        }

        /** The signing key, as a workflow's cert/secret_key answers: its key pair id, the certificate, its secret key. */
        JSONObject certificateKey() throws JSONException {
            if (signingKey() == null || signingCertificate() == null) {
                throw new Workflows.NotFound();
            }
            try {
                return new JSONObject().put("key_pair_id", signingKey())
                        .put("cert", Base64.getEncoder().encodeToString(signingCertificate().getEncoded()))
                        .put("secret_key", secretKeys.get(signingKey()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A registration session by the app's session handle: the phone it registers, the code sent, its tries. */
    static final class Session {
        final String handle;
        final String phone;
        final String cs;
        final String cc;
        final String h;
        String code;
        long codeSentAt;
        long calledAt;
        int attempts;
        boolean confirmed;
        String callState = "in_queue";

        Session(String handle, String phone, String cs, String cc, String h) {
            this.handle = handle;
            this.phone = phone;
            this.cs = cs;
            this.cc = cc;
            this.h = h;
        }
    }

    synchronized Consumer byPhone(String phone) {
        return byPhone.get(phone);
    }

    synchronized Consumer byToken(String token, String phone) {
        Consumer consumer = byPhone.get(phone);
        return consumer != null && consumer.token != null && consumer.token.equals(token) ? consumer : null;
    }

    synchronized Consumer create(String phone) {
        Consumer consumer = new Consumer(nextId++, phone);
        byPhone.put(phone, consumer);
        return consumer;
    }

    /** Random letters and digits, as the app accepts a token. */
    String token() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    /** An eight-digit code, as a call or SMS tells it and the app's code entry takes it. */
    String code() {
        return String.format("%08d", random.nextInt(100_000_000));
    }

    byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }
}
