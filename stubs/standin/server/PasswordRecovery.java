// Stand-in for the backend's password recovery: whether a consumer may recover, the recovery kept per consumer with
// its state (confirmation by a code sent to the phone, the consumer's identification by one of the methods its
// scenario offers, then the keys' re-encryption, then complete), its confirmation
// document and the code checked against it, the safe PIN that the app encrypted to the server's key certificate
// (Admin/password_encrypt.cer, its key in password-encrypt.pem) decrypted back for the app, the completion and the
// cancellation; and the consumer's secret keys (the keys' master keys, wrapped under the password) that the app fetches
// and sends back re-encrypted under the new one.
package standin.server;

import java.io.IOException;
import java.security.PrivateKey;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.KeyAgreeRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyAgreeEnvelopedRecipient;
import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class PasswordRecovery {
    /** This many wrong codes end the recovery as rejected. */
    static final int CODE_ATTEMPTS = 3;

    private final Accounts accounts;
    private final X509CertificateHolder keyCertificate;
    private final PrivateKey key;
    private final Map<Accounts.Consumer, Recovery> recoveries = new LinkedHashMap<>();
    private int nextDocument = 1;

    /** One consumer's recovery: its state, its confirmation document with the (five-digit) code sent for it, the wrong tries. */
    static final class Recovery {
        String state;
        final int document;
        final String code;
        int attempts;
        /** Whether the app sent each kept secret key back re-encrypted (new_secret_key), as completion needs. */
        boolean reencrypted;
        Date updated = new Date();

        Recovery(String state, int document, String code) {
            this.state = state;
            this.document = document;
            this.code = code;
        }
    }

    PasswordRecovery(Accounts accounts) {
        this.accounts = accounts;
        Object[] entry;
        try {
            entry = Authority.read("password-encrypt.pem");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.keyCertificate = (X509CertificateHolder) entry[0];
        this.key = (PrivateKey) entry[1];
    }

    void register(Router router, Identification identification) {
        router.on("GET", "password-recovery", call -> {
            Accounts.Consumer consumer = call.consumer();
            return Response.ok(new JSONObject().put("result", consumer.certificate != null));
        });
        router.on("POST", "password-recovery", this::start);
        router.on("DELETE", "password-recovery", call -> {
            synchronized (accounts) {
                recovery(call);
                recoveries.remove(call.consumer());
            }
            return Response.ok(new JSONObject());
        });
        router.on("GET", "password-recovery/state", call -> Response.ok(state(recovery(call))));
        router.on("GET", "password-recovery/confirmation-document", call -> {
            Recovery recovery = recovery(call);
            if (!recovery.state.equals("wait-consumer-confirmation")) {
                return Response.json(404, new JSONObject().put("detail", "nothing to confirm"));
            }
            JSONObject document = new JSONObject().put("type", "password-recovery").put("id", recovery.document);
            return Response.ok(new JSONObject().put("confirmation_documents", ReplacementServer.array(document)));
        });
        router.on("PUT", "password-recovery/confirmation-document/{id}", this::confirm);
        router.on("GET", "password-recovery/scenario", call -> {
            recovery(call);
            return Response.ok(Identification.scenario());
        });
        // The scenario's methods, served as the identification's are.
        identification.methods(router, "password-recovery", this::identifying, (call, method) -> identified(identifying(call)));
        router.on("POST", "password-recovery/decrypt", this::decrypt);
        router.on("GET", "secret-key", call -> {
            JSONArray keys = new JSONArray();
            synchronized (accounts) {
                for (Map.Entry<String, String> key : call.consumer().secretKeys.entrySet()) {
                    keys.put(new JSONObject().put("key_pair_id", key.getKey()).put("secret_key", key.getValue()));
                }
            }
            return Response.ok(keys);
        });
        router.on("POST", "secret-key", this::secretKeys);
        // A signing or decryption workflow's certificate is the consumer's own, which was never reissued.
        router.on("GET", "workflow/{id}/cert/secret_key/reissued", call -> {
            call.consumer();
            return Response.ok(new JSONArray());
        });
        router.on("PUT", "password-recovery/complete-recovery", call -> {
            Recovery recovery = recovery(call);
            synchronized (accounts) {
                if (!recovery.state.equals("wait-reencrypted-keys") || !recovery.reencrypted) {
                    throw new BadRequest(recovery.reencrypted ? "recovery is " + recovery.state : "secret keys not re-encrypted");
                }
                moveTo(recovery, "complete");
            }
            return Response.ok(state(recovery));
        });
    }

    /** A new recovery for the consumer, its code sent to their phone; 400 "active" while one runs. */
    private Response start(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        Recovery recovery;
        synchronized (accounts) {
            Recovery running = recoveries.get(consumer);
            if (running != null && !running.state.matches("complete|rejected")) {
                return Response.error(400, "active");
            }
            recovery = new Recovery("wait-consumer-confirmation", nextDocument++, accounts.code().substring(3));
            recoveries.put(consumer, recovery);
        }
        ReplacementServer.shared().put("code:" + consumer.phone, recovery.code);
        return Response.json(201, state(recovery));
    }

    /** The code for the confirmation document: a wrong one is refused (and ends the recovery after the last try). */
    private Response confirm(Call call) throws JSONException {
        Recovery recovery = recovery(call);
        synchronized (accounts) {
            if (!recovery.state.equals("wait-consumer-confirmation")
                    || !call.part("id").equals(String.valueOf(recovery.document))) {
                return Response.json(404, new JSONObject().put("detail", "no such confirmation document"));
            }
            if (!recovery.code.equals(call.request.object().optString("code"))) {
                if (++recovery.attempts >= CODE_ATTEMPTS) {
                    moveTo(recovery, "rejected");
                }
                return Response.json(400, new JSONObject().put("code", ReplacementServer.array("invalid")));
            }
            moveTo(recovery, "wait-consumer-identification");
        }
        return Response.ok(state(recovery));
    }

    /** The consumer's recovery, if it waits for their identification; 400 otherwise. */
    private Recovery identifying(Call call) {
        Recovery recovery = recovery(call);
        if (!recovery.state.equals("wait-consumer-identification")) {
            throw new BadRequest("recovery is " + recovery.state);
        }
        return recovery;
    }

    /** Identified by a method of the scenario: the keys' re-encryption comes next. */
    private Response identified(Recovery recovery) throws JSONException {
        synchronized (accounts) {
            moveTo(recovery, "wait-reencrypted-keys");
        }
        return Response.ok(state(recovery));
    }

    /** Secret keys kept (secret_key) or replaced by their re-encryption (new_secret_key, for a key kept before). */
    private Response secretKeys(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        Object body = call.request.json();
        JSONArray keys = body instanceof JSONArray ? (JSONArray) body : new JSONArray();
        synchronized (accounts) {
            int renewed = 0;
            for (int i = 0; i < keys.length(); i++) {
                JSONObject key = keys.getJSONObject(i);
                String id = key.optString("key_pair_id");
                if (key.has("new_secret_key") && !consumer.secretKeys.containsKey(id)) {
                    throw new BadRequest("no secret key " + id);
                }
                String value = key.has("new_secret_key") ? key.getString("new_secret_key") : key.optString("secret_key");
                if (id.isEmpty() || value.isEmpty()) {
                    throw new BadRequest("key_pair_id and a secret key are expected");
                }
                consumer.secretKeys.put(id, value);
                renewed += key.has("new_secret_key") ? 1 : 0;
            }
            Recovery recovery = recoveries.get(consumer);
            if (recovery != null && recovery.state.equals("wait-reencrypted-keys") && renewed == consumer.secretKeys.size()) {
                recovery.reencrypted = true;
            }
        }
        return Response.ok(new JSONObject());
    }

    /** The safe PIN the app encrypted to the server's key certificate, decrypted while the keys are re-encrypted. */
    private Response decrypt(Call call) throws JSONException {
        Recovery recovery = recovery(call);
        if (!recovery.state.equals("wait-reencrypted-keys")) {
            throw new BadRequest("recovery is " + recovery.state);
        }
        byte[] content = null;
        try {
            CMSEnvelopedData envelope = new CMSEnvelopedData(Base64.getDecoder().decode(call.request.object().optString("file")));
            RecipientInformation recipient = envelope.getRecipientInfos()
                    .get(new KeyAgreeRecipientId(keyCertificate.getIssuer(), keyCertificate.getSerialNumber()));
            if (recipient != null) {
                content = recipient.getContent(new JceKeyAgreeEnvelopedRecipient(key).setProvider(Authority.BC));
            }
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            throw new BadRequest("file is not encrypted to the server's key");
        }
        return Response.ok(new JSONObject().put("data", new String(content, StandardCharsets.UTF_8)));
    }

    /** The consumer's recovery; 404 when they have none, as the app reads "no recovery". */
    private Recovery recovery(Call call) {
        Accounts.Consumer consumer = call.consumer();
        synchronized (accounts) {
            Recovery recovery = recoveries.get(consumer);
            if (recovery == null) {
                throw new Workflows.NotFound();
            }
            return recovery;
        }
    }

    private static void moveTo(Recovery recovery, String state) {
        recovery.state = state;
        recovery.updated = new Date();
    }

    private static JSONObject state(Recovery recovery) throws JSONException {
        return new JSONObject().put("state", recovery.state).put("updated", Identification.date(recovery.updated))
                .put("state_display", recovery.state);
    }
}
