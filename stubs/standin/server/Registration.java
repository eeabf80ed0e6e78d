// Stand-in for the backend's registration, authorization and activation operations (consumers, the sign-in link and
// its code exchange, the phone's code by call or SMS and its check, the client's requisites, the token, the account,
// licence agreement, crypto-module info, services initialization), and for the sign-in service's page, which sends
// the browser straight on to the app's redirect_uri with a code.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class Registration {
    /** The sign-in page's address, on this server (tls1's host and port). */
    static final String SIGN_IN = "https://gateway-rc.example:40001/esia/authorize";
    static final String SIGN_IN_RETURN = "https://gateway-rc.example:40001/esia/return";
    /** The serial number that the requisites carry (SN), which the code proof hashes too. */
    static final String SERIAL = "00000000-0000-0000-0000-000000000000";

    private final Accounts accounts;
    /** The client requisites (PUT client) that no session handle has bound yet. */
    private final List<Accounts.Session> pending = new ArrayList<>();
    /** How many people have signed in on the sign-in page. */
    private int signIns;
    /** The phones whose owners have signed in to register: the sign-in service has identified them. */
    private final java.util.Set<String> signedIn = new java.util.HashSet<>();

    Registration(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.consumersFrom(accounts);
        router.on("GET", "esia/authorize", this::signInPage);
        router.on("GET", "reservation/{phone}/keys-recovery", this::keysRecovery);
        router.on("GET", "consumers/identification-esia", call -> Response.ok(signInLink(accounts)));
        router.on("PUT", "consumers/{state}/identification-esia", this::signedInPhone);
        router.on("GET", "consumers/{token}/{phone}/identification-esia", call -> {
            consumerOf(call);
            return Response.ok(signInLink(accounts));
        });
        router.on("PUT", "consumers/{token}/{phone}/identification-esia", call -> {
            Accounts.Consumer consumer = consumerOf(call);
            takeSignInCode(call.request.object().optString("code"));
            Response refused = signedInAccount();
            if (refused != null) {
                return refused;
            }
            consumer.identificationMethod = "esia";
            consumer.accountLost = false;
            return Response.ok(new JSONObject());
        });
        router.on("POST", "consumers", this::createConsumer);
        router.on("PUT", "client", this::client);
        router.on("POST", "informer/{handle}", call -> {
            Accounts.Session session = session(call.part("handle"));
            return session == null ? Response.json(404, new JSONObject().put("detail", "no requisites for this session"))
                    : sendCode(session);
        });
        router.on("POST", "call/{phone}", this::callPhone);
        router.on("PUT", "rand/{handle}", this::checkCode);
        router.on("GET", "token/{handle}", this::token);
        router.on("GET", "", this::account);
        router.on("POST", "licence-agreement", call -> {
            JSONObject body = call.request.object();
            if (!body.optBoolean("agreement")) {
                throw new BadRequest("agreement must be true");
            }
            call.consumer().agreement = true;
            return Response.ok(new JSONObject());
        });
        router.on("POST", "skzi-info", this::skziInfo);
        router.on("PUT", "skzi-info", this::skziInfo);
        // On tlsgw the caller is known by its TLS client certificate alone (no token in the path), which the engine's
        // stand-in can't present for GOST keys; the initialization keeps nothing, so it is answered as is.
        router.on("GET", "services/initialization", call -> Response.ok(new JSONObject()));
    }

    /** A sign-in link on this server: the page there sends the browser on to SIGN_IN_RETURN with a code. */
    static JSONObject signInLink(Accounts accounts) throws JSONException {
        String state = HexFormat.of().formatHex(accounts.randomBytes(8));
        synchronized (accounts) {
            accounts.signInCodes.put("state:" + state, "");
        }
        return new JSONObject().put("url", SIGN_IN + "?redirect_uri=" + SIGN_IN_RETURN + "&redirect=" + SIGN_IN_RETURN
                + "&state=" + state).put("state", state);
    }

    /** Takes a code that the sign-in page handed out, once; 400 for any other. */
    static void takeSignInCode(Accounts accounts, String code) {
        synchronized (accounts) {
            if (code.isEmpty() || accounts.signInCodes.remove(code) == null) {
                throw new BadRequest("unknown sign-in code");
            }
        }
    }

    private void takeSignInCode(String code) {
        takeSignInCode(accounts, code);
    }

    /**
     * The sign-in service's page: a person signs in (each sign-in a new person, with a new phone number, unless the
     * run names the person) and goes on to
     * the redirect address with a new code.
     */
    private Response signInPage(Call call) throws JSONException {
        String state = call.request.query.getOrDefault("state", "");
        String back = call.request.query.getOrDefault("redirect_uri", call.request.query.get("redirect"));
        String code = HexFormat.of().formatHex(accounts.randomBytes(16));
        synchronized (accounts) {
            if (back == null || accounts.signInCodes.remove("state:" + state) == null) {
                return Response.json(400, new JSONObject().put("error", "invalid_request"));
            }
            accounts.signInCodes.put(code, state);
            // The person the system property standin.server.sign-in names by phone (a server input, as the workflows
            // are), else a new person with a new phone number.
            String phone = System.getProperty("standin.server.sign-in", String.format("7900%07d", ++signIns));
            accounts.signInCodes.put("phone:" + code, phone);
            ReplacementServer.shared().put("signed-in", phone);
        }
        return Response.redirect(back + (back.contains("?") ? "&" : "?") + "code=" + code + "&state=" + state);
    }

    private Response keysRecovery(Call call) throws JSONException {
        Accounts.Consumer consumer = accounts.byPhone(call.part("phone"));
        if (consumer == null) {
            return Response.json(401, new JSONObject().put("detail", "unknown phone"));
        }
        return Response.ok(new JSONObject().put("result", consumer.token != null)
                .put("version", "1").put("identification_state", consumer.identificationState));
    }

    /** A new user's sign-in code for the sign-in session it came from: the person's phone and organisations (none). */
    private Response signedInPhone(Call call) throws JSONException {
        String code = call.request.object().optString("code");
        String phone;
        synchronized (accounts) {
            if (!call.part("state").equals(accounts.signInCodes.get(code))) {
                throw new BadRequest("unknown sign-in code");
            }
            accounts.signInCodes.remove(code);
            phone = accounts.signInCodes.remove("phone:" + code);
            Response refused = signedInAccount();
            if (refused != null) {
                return refused;
            }
            signedIn.add(phone);
        }
        return Response.ok(new JSONObject().put("phone", phone).put("org", ReplacementServer.array()));
    }

    /**
     * The signed-in person's account as the sign-in service holds it, which the system property
     * standin.server.sign-in.account names (a server input, as standin.server.sign-in is): "unconfirmed", or the data
     * it lacks, separated by ";". Unset, the account is confirmed and complete (null); else the server's refusal of
     * the sign-in's code: 400 esia_untrusted, or 400 data_error with the lacking data as its result.
     */
    private static Response signedInAccount() throws JSONException {
        String account = System.getProperty("standin.server.sign-in.account", "");
        if (account.isEmpty()) {
            return null;
        }
        return Response.json(400, account.equals("unconfirmed") ? new JSONObject().put("error_code", "esia_untrusted")
                : new JSONObject().put("error_code", "data_error").put("result", ReplacementServer.array((Object[]) account.split(";"))));
    }

    private Response createConsumer(Call call) throws JSONException {
        JSONObject body = call.request.object();
        String phone = body.optString("phone");
        if (!phone.matches("\\d{10,15}")) {
            throw new BadRequest("phone");
        }
        synchronized (accounts) {
            if (accounts.byPhone(phone) != null) {
                return Response.error(400, "exists");
            }
            Accounts.Consumer consumer = accounts.create(phone);
            // Registered through the sign-in service, which has identified the person: the certificate request is next.
            if (signedIn.remove(phone)) {
                consumer.identificationMethod = "esia";
                consumer.identificationState = "wait-pkcs10";
            }
            JSONObject org = body.optJSONObject("org_data");
            if (org != null) {
                consumer.orgData = org;
            }
        }
        return Response.json(201, new JSONObject());
    }

    /**
     * The crypto module's requisites for a phone: CS (the client secret, a hash of the phone and the device), CC (the
     * app's root hash), h = H(CC || phone || session handle). A code goes to the phone by SMS; the requisites wait
     * until a request for their session handle binds them.
     */
    private Response client(Call call) throws JSONException {
        JSONObject body = call.request.object();
        String phone = body.optString("TN");
        if (accounts.byPhone(phone) == null) {
            return Response.error(400, "unknown_phone");
        }
        for (String field : new String[] {"CS", "CC", "h"}) {
            if (!body.optString(field).matches("([0-9a-f]{2})+")) {
                throw new BadRequest(field + " must be hex");
            }
        }
        synchronized (accounts) {
            Accounts.Session requisites = new Accounts.Session(null, phone, body.getString("CS"), body.getString("CC"), body.getString("h"));
            newCode(requisites);
            pending.add(requisites);
        }
        return Response.ok(new JSONObject());
    }

    /** The registration session of this handle; the first call binds the requisites whose h the handle gives. */
    private Accounts.Session session(String handle) {
        synchronized (accounts) {
            Accounts.Session session = accounts.sessions.get(handle);
            if (session != null || !handle.matches("([0-9a-f]{2})+")) {
                return session;
            }
            HexFormat hex = HexFormat.of();
            for (Accounts.Session requisites : pending) {
                byte[] h = streebog(hex.parseHex(requisites.cc), requisites.phone.getBytes(StandardCharsets.UTF_8), hex.parseHex(handle));
                if (MessageDigest.isEqual(h, hex.parseHex(requisites.h))) {
                    pending.remove(requisites);
                    session = new Accounts.Session(handle, requisites.phone, requisites.cs, requisites.cc, requisites.h);
                    session.code = requisites.code;
                    session.codeSentAt = requisites.codeSentAt;
                    accounts.sessions.put(handle, session);
                    return session;
                }
            }
            return null;
        }
    }

    /** A code to the session's phone (by SMS): a new one, its tries and its lifetime start again. */
    private void newCode(Accounts.Session session) {
        session.code = accounts.code();
        session.codeSentAt = System.currentTimeMillis();
        session.attempts = 0;
        ReplacementServer.shared().put("code:" + session.phone, session.code);
    }

    /**
     * A call that tells the code (a new one if the last has expired or was used), unless the last call was less than a
     * minute ago (429).
     */
    private Response sendCode(Accounts.Session session) throws JSONException {
        synchronized (accounts) {
            long now = System.currentTimeMillis();
            long wait = session.calledAt + Accounts.SECONDS_BETWEEN_CALLS * 1000L - now;
            if (wait > 0) {
                return Response.json(429, new JSONObject().put("time_to_next_call", wait / 1000 + 1)
                        .put("call", new JSONObject().put("state", session.callState)));
            }
            if (session.code == null || now - session.codeSentAt > Accounts.CODE_LIFETIME_MS) {
                newCode(session);
            }
            session.calledAt = now;
            session.callState = "complete";
            return Response.ok(new JSONObject().put("time_to_next_call", Accounts.SECONDS_BETWEEN_CALLS)
                    .put("call", new JSONObject().put("state", session.callState)));
        }
    }

    /** A call with a code to a registered user's phone (the account's own session). */
    private Response callPhone(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        if (!consumer.phone.equals(call.part("phone"))) {
            return Response.error(400, "phone");
        }
        synchronized (accounts) {
            String key = "call:" + consumer.phone;
            Accounts.Session session = accounts.sessions.computeIfAbsent(key,
                    k -> new Accounts.Session(k, consumer.phone, "", "", ""));
            return sendCode(session);
        }
    }

    /**
     * The code check: g must be the hex of H(H(code) || handle), H being GOST R 34.11-2012 (256), as the app derives
     * it from the code the user typed. A wrong g counts a try (400 invalid_g); past the tries 429; an old code 400
     * time_is_up. A right one answers RC.
     */
    private Response checkCode(Call call) throws JSONException {
        String g = call.request.object().optString("g", call.request.query.getOrDefault("g", ""));
        synchronized (accounts) {
            Accounts.Session session = session(call.part("handle"));
            if (session == null || session.code == null) {
                return Response.json(404, new JSONObject().put("detail", "no code was sent"));
            }
            if (session.attempts >= Accounts.CODE_ATTEMPTS) {
                return Response.error(429, "attempts");
            }
            if (System.currentTimeMillis() - session.codeSentAt > Accounts.CODE_LIFETIME_MS) {
                return Response.error(400, "time_is_up");
            }
            byte[] handle = HexFormat.of().parseHex(session.handle);
            byte[] codeHash = streebog(session.code.getBytes(StandardCharsets.UTF_8));
            byte[] expected = streebog(codeHash, handle);
            if (!MessageDigest.isEqual(expected, HexFormat.of().parseHex(g.matches("([0-9a-fA-F]{2})*") ? g : ""))) {
                session.attempts++;
                return Response.error(session.attempts >= Accounts.CODE_ATTEMPTS ? 429 : 400, "invalid_g");
            }
            session.confirmed = true;
            session.code = null;
            // The server's proof that it knows the code: H(CS || SN || H(code)), as the app computes it to compare.
            byte[] rc = streebog(HexFormat.of().parseHex(session.cs), SERIAL.getBytes(StandardCharsets.UTF_8), codeHash);
            return Response.ok(new JSONObject().put("RC", HexFormat.of().formatHex(rc)));
        }
    }

    /** The consumer's token once the session's code is confirmed; "" before. */
    private Response token(Call call) throws JSONException {
        synchronized (accounts) {
            Accounts.Session session = accounts.sessions.get(call.part("handle"));
            if (session == null) {
                return Response.json(404, new JSONObject().put("detail", "unknown session"));
            }
            if (!session.confirmed) {
                return Response.ok(new JSONObject().put("token", ""));
            }
            Accounts.Consumer consumer = accounts.byPhone(session.phone);
            if (consumer.token == null) {
                consumer.token = accounts.token();
            }
            return Response.ok(new JSONObject().put("token", consumer.token));
        }
    }

    private Response account(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        if (consumer.accountLost) {
            throw new ReplacementServer.Unauthorized();
        }
        return Response.ok(new JSONObject().put("id", String.valueOf(consumer.id)).put("email", consumer.email)
                .put("birthed", consumer.birthed).put("is_remotely_identified", consumer.identificationMethod != null));
    }

    private Response skziInfo(Call call) throws JSONException {
        JSONObject body = call.request.object();
        if (body.optString("distributor_serial").isEmpty() || body.optString("type").isEmpty()) {
            return Response.json(400, new JSONObject().put("non_field_errors", ReplacementServer.array("incomplete")));
        }
        call.consumer().skziInfo = body;
        return Response.ok(new JSONObject());
    }

    /** The consumer that a `consumers/{token}/{phone}/…` path names; 401 for none. */
    private Accounts.Consumer consumerOf(Call call) {
        Accounts.Consumer consumer = accounts.byToken(call.part("token"), call.part("phone"));
        if (consumer == null) {
            throw new ReplacementServer.Unauthorized();
        }
        return consumer;
    }

    /** GOST R 34.11-2012 (256) over the parts in order. */
    static byte[] streebog(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("GOST3411-2012-256", Authority.BC);
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
