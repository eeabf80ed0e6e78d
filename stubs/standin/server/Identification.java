// Stand-in for the backend's identification operations (the identification workflow, its state, chain, wizard and
// scenario, identification by sign-in (ESIA), EBS (and the biometric system's page), passport chip token and automatic,
// whose routes the password recovery's identification shares, the points on the map) and the
// registration's certificate (its request data, the PKCS#10 the app sends, the certificate the replacement's CA
// issues from it, its state, revoked or expired as a test asks, and its recovery through a new identification), and
// the registration's signing keys' certificates (identification/childs), kept with the secret keys the app sends.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.TimeZone;

import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class Identification {
    /** GOST R 34.10-2012 (256), GOST R 34.11-2012 (256), the TC26 256 parameter set A. */
    static final String KEY_ALGORITHM = "1.2.643.7.1.1.1.1";
    static final String HASH_ALGORITHM = "1.2.643.7.1.1.2.2";
    static final String PARAM_SET = "1.2.643.7.1.2.1.1.1";
    /** The identification workflow's group, as the list shows it. */
    static final int GROUP_ID = 1;
    /** The biometric system's page, which the replacement serves. */
    static final String BIOMETRICS = "https://gateway-rc.example:40001/ebs/verify";

    private final Accounts accounts;
    private final Authority authority;
    private final Workflows workflows;

    Identification(Accounts accounts, Authority authority, Workflows workflows) {
        this.accounts = accounts;
        this.authority = authority;
        this.workflows = workflows;
    }

    void register(Router router) {
        router.on("POST", "identification", call -> {
            Accounts.Consumer consumer = call.consumer();
            synchronized (accounts) {
                // A new identification: the first, one after a rejected one, or the recovery of a revoked or expired certificate.
                if (!consumer.identificationState.matches("start|rejected")
                        && !(consumer.identificationState.equals("complete") && consumer.certificateState.matches("revoked|expired"))) {
                    return Response.error(400, "active");
                }
                // The recovery asks for its new keys first (the identification needs the issued key's label), then identifies.
                consumer.identificationState = consumer.identificationState.equals("complete") ? "wait-pkcs10" : "wait-consumer-identification";
            }
            return Response.json(201, entry(consumer));
        });
        router.on("GET", "identification/state", call -> Response.ok(state(call.consumer())));
        router.on("GET", "identification/chain", call -> Response.ok(chain(call.consumer())));
        router.on("GET", "identification/scenario", call -> {
            call.consumer();
            return Response.ok(scenario());
        });
        methods(router, "identification", call -> waiting(call.consumer()), (call, method) -> identified(call.consumer(), method));
        router.on("GET", "ebs/verify", this::biometricsPage);
        router.on("GET", "identification-points", this::points);
        router.on("GET", "identification/cert-request-data", call -> {
            Accounts.Consumer consumer = call.consumer();
            if (!consumer.identificationState.equals("wait-pkcs10") && !consumer.identificationState.equals("complete")) {
                return Response.json(404, new JSONObject().put("detail", "not identified yet"));
            }
            return Response.ok(certRequestData(consumer));
        });
        router.on("PUT", "identification/pkcs10", this::pkcs10);
        router.on("GET", "identification/childs/cert-request-data", call -> {
            Accounts.Consumer consumer = call.consumer();
            if (!consumer.identificationState.equals("wait-pkcs10")) {
                return Response.json(404, new JSONObject().put("detail", "not identified yet"));
            }
            // One signing key: its request's data, by the id the app sends its request under.
            return Response.ok(ReplacementServer.array(certRequestData(consumer).put("id", 1)));
        });
        router.on("PUT", "identification/childs/pkcs10", this::childs);
        router.on("GET", "identification/cert", call -> {
            Accounts.Consumer consumer = call.consumer();
            // A revoked or expired certificate is reissued through a new identification (the registration's recovery).
            JSONObject answer = new JSONObject().put("state", consumer.certificateState)
                    .put("reissue_available", consumer.certificateState.matches("revoked|expired"));
            if (consumer.certificate != null) {
                answer.put("cert", Base64.getEncoder().encodeToString(encoded(consumer.certificate)));
            }
            return Response.ok(answer);
        });
    }

    /** What identified the caller, by the method's name: the state the identification (or recovery) moves on to. */
    interface Identified {
        Response identified(Call call, String method) throws JSONException;
    }

    /** The scenario's methods: each way that the app's methods list knows, with what its parser reads. */
    static JSONObject scenario() throws JSONException {
        JSONObject methods = new JSONObject()
                .put("identification_by_agent", method("Identification point", "Come to one of the points on the map"))
                .put("passport", method("Passport chip", "The passport's chip is read by NFC"))
                .put("esia", method("Sign-in service", "Confirm with your sign-in account"))
                .put("ebs", method("Biometrics", "Confirm with the biometric system"))
                // The external ways: their pages are the user's to open (the app hands the links on).
                .put("no_ebs", method("Biometrics registration", "Register your biometrics at a bank's office")
                        .put("url", "https://biometrics.example/register"))
                .put("epgu", method("Public services portal", "Confirm your data on the portal")
                        .put("url", "https://portal.example/identification"))
                .put("auto", new JSONObject().put("show", true));
        return new JSONObject().put("extended", new JSONObject().put("identification", methods));
    }

    /**
     * The methods' routes under the prefix (the identification's, or the password recovery's): waiting refuses a caller
     * whose identification waits for no method (400), identified moves it on once a method identified them.
     */
    void methods(Router router, String prefix, java.util.function.Consumer<Call> waiting, Identified identified) {
        router.on("PUT", prefix + "/identification-auto", call -> identified.identified(call, "auto"));
        router.on("GET", prefix + "/identification-esia", call -> {
            waiting.accept(call);
            return Response.ok(Registration.signInLink(accounts));
        });
        router.on("PUT", prefix + "/identification-esia", call -> {
            waiting.accept(call);
            Registration.takeSignInCode(accounts, call.request.object().optString("code"));
            return identified.identified(call, "esia");
        });
        router.on("GET", prefix + "/identification-ebs/esia", call -> {
            waiting.accept(call);
            return Response.ok(Registration.signInLink(accounts));
        });
        router.on("PUT", prefix + "/identification-ebs/esia", call -> {
            waiting.accept(call);
            Registration.takeSignInCode(accounts, call.request.object().optString("code"));
            // The biometric system's own page comes next, which sends the browser back with a verify_token.
            return Response.ok(biometricsLink());
        });
        router.on("PUT", prefix + "/identification-ebs/ebs", call -> {
            waiting.accept(call);
            Registration.takeSignInCode(accounts, call.request.object().optString("verify_token"));
            return Response.ok(Registration.signInLink(accounts));
        });
        router.on("PUT", prefix + "/identification-ebs/ebs-agreement", call -> {
            waiting.accept(call);
            Registration.takeSignInCode(accounts, call.request.object().optString("code"));
            return identified.identified(call, "ebs");
        });
        router.on("PUT", prefix + "/identification-passport", call -> {
            waiting.accept(call);
            String token = call.request.object().optString("token");
            synchronized (accounts) {
                if (token.isEmpty() || accounts.signInCodes.remove("passport:" + token) == null) {
                    throw new BadRequest("unknown passport check token");
                }
            }
            return identified.identified(call, "passport");
        });
    }

    /**
     * The identification's chain and wizard: the identification, then each of the consumer's workflows that follows it
     * (given once the identification is complete), a step of the wizard with its workflow.
     */
    JSONObject chain(Accounts.Consumer consumer) throws JSONException {
        JSONArray chain = ReplacementServer.array(entry(consumer));
        JSONArray steps = ReplacementServer.array(new JSONObject().put("type", "identification").put("title_short", "Identification")
                .put("title_long", "Identification of the person").put("state", consumer.identificationState)
                .put("workflows", ReplacementServer.array(consumer.id)));
        for (Workflows.Workflow workflow : consumer.identificationState.equals("complete") ? workflows.mine(consumer).values()
                : java.util.List.<Workflows.Workflow>of()) {
            if (workflow.entry.optInt("depend_on", -1) == consumer.id) {
                chain.put(Workflows.listed(workflow));
                steps.put(new JSONObject().put("type", workflow.entry.optString("type")).put("title_short", workflow.entry.optString("title"))
                        .put("title_long", workflow.entry.optString("title")).put("state", workflow.state())
                        .put("workflows", ReplacementServer.array(workflow.id)));
            }
        }
        return new JSONObject().put("chain", chain)
                .put("wizard", new JSONObject().put("steps", steps).put("final_title", "Registration complete"));
    }

    /** The biometric system's page for a new session: its link, back to the app's redirect address. */
    private JSONObject biometricsLink() throws JSONException {
        String state = HexFormat.of().formatHex(accounts.randomBytes(8));
        synchronized (accounts) {
            accounts.signInCodes.put("ebs-state:" + state, "");
        }
        return new JSONObject().put("url", BIOMETRICS + "?redirect_uri=" + Registration.SIGN_IN_RETURN + "&state=" + state)
                .put("state", state);
    }

    /**
     * The biometric system's page: the person passes its check and goes on to the redirect address with a verify_token,
     * which identification-ebs/ebs takes once.
     */
    private Response biometricsPage(Call call) throws JSONException {
        String state = call.request.query.getOrDefault("state", "");
        String back = call.request.query.get("redirect_uri");
        String token = HexFormat.of().formatHex(accounts.randomBytes(16));
        synchronized (accounts) {
            if (back == null || accounts.signInCodes.remove("ebs-state:" + state) == null) {
                return Response.json(400, new JSONObject().put("error", "invalid_request"));
            }
            accounts.signInCodes.put(token, state);
        }
        return Response.redirect(back + (back.contains("?") ? "&" : "?") + "verify_token=" + token + "&state=" + state);
    }

    private static JSONObject method(String title, String details) throws JSONException {
        return new JSONObject().put("show", true).put("title", title).put("details", details);
    }

    /** The consumer, if their identification waits for a method; 400 otherwise. */
    private Accounts.Consumer waiting(Accounts.Consumer consumer) {
        if (!consumer.identificationState.equals("wait-consumer-identification")) {
            throw new BadRequest("identification is " + consumer.identificationState);
        }
        return consumer;
    }

    /** Identified by the method: the workflow goes on to the certificate request, or a recovery's certificate is issued. */
    private Response identified(Accounts.Consumer consumer, String method) throws JSONException {
        synchronized (accounts) {
            waiting(consumer);
            consumer.identificationMethod = method;
            boolean recovery = consumer.certificateState.equals("issuing");
            consumer.identificationState = recovery ? "complete" : "wait-pkcs10";
            consumer.certificateState = recovery ? "issued" : consumer.certificateState;
        }
        return Response.ok(state(consumer));
    }

    private Response pkcs10(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        JSONObject body = call.request.object();
        String keyPairId = body.optString("key_pair_id");
        byte[] request;
        try {
            request = Base64.getDecoder().decode(body.optString("pkcs10"));
        } catch (IllegalArgumentException e) {
            throw new BadRequest("pkcs10 must be Base64");
        }
        if (keyPairId.isEmpty() || !consumer.identificationState.equals("wait-pkcs10")) {
            throw new BadRequest("no certificate request is expected");
        }
        X509CertificateHolder certificate = authority.issue(request);
        if (certificate == null) {
            return Response.json(400, new JSONObject().put("pkcs10", ReplacementServer.array("invalid request")));
        }
        synchronized (accounts) {
            // A recovery's new certificate is issued once the person is identified again.
            boolean recovery = consumer.certificateState.matches("revoked|expired");
            consumer.keyPairId = keyPairId;
            consumer.certificate = certificate;
            consumer.certificateState = recovery ? "issuing" : "issued";
            consumer.identificationState = recovery ? "wait-consumer-identification" : "complete";
        }
        return Response.ok(new JSONObject());
    }

    /**
     * The signing keys' requests [{id, key_pair_id, pkcs10, secret_key}] that the identified consumer sends before the
     * identification's own: each issued by the GOST CA, kept with its secret key for cert/secret_key.
     */
    private Response childs(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        JSONArray requests = call.request.json() instanceof JSONArray ? (JSONArray) call.request.json() : null;
        if (requests == null || !consumer.identificationState.equals("wait-pkcs10")) {
            throw new BadRequest("no certificate requests are expected");
        }
        X509CertificateHolder[] issued = new X509CertificateHolder[requests.length()];
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            try {
                issued[i] = request.optString("key_pair_id").isEmpty() || request.optString("secret_key").isEmpty() ? null
                        : authority.issue(Base64.getDecoder().decode(request.optString("pkcs10")));
            } catch (IllegalArgumentException e) {
                issued[i] = null;
            }
            if (issued[i] == null) {
                return Response.json(400, new JSONObject().put("pkcs10", ReplacementServer.array("invalid request")));
            }
        }
        synchronized (accounts) {
            for (int i = 0; i < requests.length(); i++) {
                consumer.children.put(requests.getJSONObject(i).getString("key_pair_id"), issued[i]);
                consumer.secretKeys.put(requests.getJSONObject(i).getString("key_pair_id"), requests.getJSONObject(i).getString("secret_key"));
            }
        }
        return Response.ok(new JSONObject());
    }

    private JSONObject certRequestData(Accounts.Consumer consumer) throws JSONException {
        JSONArray subject = ReplacementServer.array(
                new JSONObject().put("oid", "2.5.4.3").put("type", "UTF8String").put("value", "User " + consumer.phone),
                new JSONObject().put("oid", "2.5.4.6").put("type", "PrintableString").put("value", "RU"));
        return new JSONObject()
                .put("open_key", new JSONObject().put("algorithm", KEY_ALGORITHM).put("hash_algorithm", HASH_ALGORITHM)
                        .put("param_set", PARAM_SET))
                .put("subject", subject).put("attributes", new JSONArray()).put("extensions", new JSONArray());
    }

    private Response points(Call call) throws JSONException {
        int offset = Integer.parseInt(call.request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.request.query.getOrDefault("limit", "20"));
        String query = call.request.query.getOrDefault("query", "").toLowerCase();
        String[][] places = {
            {"55.7539", "37.6208", "Central office", "Red Square, 1"},
            {"59.9343", "30.3351", "North office", "Nevsky Prospect, 28"},
            {"56.8389", "60.6057", "Ural office", "Lenin Avenue, 24"},
        };
        JSONArray results = new JSONArray();
        int matched = 0;
        for (String[] place : places) {
            if (!(place[2] + " " + place[3]).toLowerCase().contains(query)) {
                continue;
            }
            if (matched++ >= offset && results.length() < limit) {
                results.put(new JSONObject()
                        .put("point", new JSONObject().put("lat", Double.parseDouble(place[0])).put("long", Double.parseDouble(place[1])))
                        .put("name", place[2]).put("address", place[3]).put("operation_mode", "Mon-Fri 9:00-18:00")
                        .put("phone", "+7 800 000-00-00").put("additional_requisites", ""));
            }
        }
        JSONObject answer = new JSONObject().put("results", results);
        if (offset + limit < matched) {
            answer.put("next", "identification-points?offset=" + (offset + limit) + "&limit=" + limit);
        }
        return Response.ok(answer);
    }

    private JSONObject state(Accounts.Consumer consumer) throws JSONException {
        return new JSONObject().put("state", consumer.identificationState).put("updated", updated(consumer))
                .put("state_display", consumer.identificationState);
    }

    /** When the identification's state changed to the one it is in (as first reported). */
    private String updated(Accounts.Consumer consumer) {
        synchronized (accounts) {
            if (!consumer.identificationState.equals(consumer.reportedState)) {
                consumer.reportedState = consumer.identificationState;
                consumer.updated = date(new Date());
            }
            return consumer.updated;
        }
    }

    /** The identification workflow as a list entry, with its group. */
    private JSONObject entry(Accounts.Consumer consumer) throws JSONException {
        String now = updated(consumer);
        return new JSONObject().put("id", consumer.id).put("type", "identification")
                .put("consumer_role_type", "natural_entity").put("title", "Identification").put("created", now)
                .put("updated", now).put("state", consumer.identificationState)
                .put("state_display", consumer.identificationState)
                .put("group", new JSONObject().put("id", GROUP_ID).put("title", "Identification").put("updated", now));
    }

    /** A date as the app parses it: yyyy-MM-dd'T'HH:mm:ss.SSS in GMT. */
    static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static byte[] encoded(X509CertificateHolder certificate) {
        try {
            return certificate.getEncoded();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
