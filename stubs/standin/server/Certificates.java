// Stand-in for the backend's certificate services: which issuing services a user has, the certificate issuing and
// reissuing workflows that the app's calls start, their organisation data, certificate request data, the PKCS#10
// requests the app sends (each checked and answered with a certificate from the replacement's GOST CA), the issued
// certificate with the secret key the app sent for it, and its revocation.
package standin.server;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class Certificates {
    /** The certificate workflows' group, as the lists show it. */
    private static final JSONObject GROUP = new JSONObject(Map.of("id", 2, "title", "Certificates"));

    private final Workflows workflows;
    private final Authority authority;
    /** Per workflow: the key pair id, the certificate issued and the secret key the app sent with its request. */
    private final Map<Integer, Object[]> issued = new LinkedHashMap<>();
    /** The workflows that go together (an organisation's data, then its certificate), by each one's id. */
    private final Map<Integer, java.util.List<Workflows.Workflow>> chains = new LinkedHashMap<>();

    Certificates(Workflows workflows, Authority authority) {
        this.workflows = workflows;
        this.authority = authority;
    }

    void register(Router router) {
        router.on("GET", "services", call -> {
            call.consumer();
            return Response.ok(new JSONObject().put("qualified-certificate-issuing", true)
                    .put("state-employee-certificate-issuing", true).put("tls-certificate-reissuing", true)
                    .put("organization-certificate-issuing", new JSONObject().put("is_available", true))
                    .put("fns-certificate-issuing", new JSONObject().put("is_available", false)));
        });
        router.on("POST", "consumers/{token}/{phone}/qualified-certificate-issuing", call -> start(call, "certificate-issuing", "wait-pkcs10", "natural_entity"));
        router.on("POST", "consumers/{token}/{phone}/state-employee-certificate-issuing", call -> start(call, "certificate-issuing", "wait-pkcs10", "state_employee"));
        router.on("POST", "organization-certificate-issuing", this::organizationIssuing);
        router.on("POST", "certificate-reissuing", call -> start(call, "tls-certificate-reissuing", "wait-pkcs10", "natural_entity"));
        router.on("GET", "workflow/{id}/chain", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            if (workflow.entry.optInt("depend_on", -1) == call.consumer().id) {
                return Response.ok(workflows.identification.chain(call.consumer()));
            }
            JSONArray chain = new JSONArray();
            for (Workflows.Workflow step : chains.getOrDefault(workflow.id, java.util.List.of(workflow))) {
                chain.put(Workflows.listed(step));
            }
            return Response.ok(new JSONObject().put("chain", chain));
        });
        router.on("GET", "workflow/{id}/organization", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            JSONObject known = workflow.organization != null ? workflow.organization : call.consumer().orgData;
            return Response.ok(new JSONObject().put("results", known.has("ogrn") || known.has("ogrnip")
                    ? ReplacementServer.array(known) : new JSONArray()));
        });
        router.on("PUT", "workflow/{id}/organization", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            JSONObject organization = call.request.object();
            // A legal entity is known by its OGRN, an entrepreneur by the OGRNIP (the app reads an organisation so).
            if (organization.optString("ogrn").isEmpty() && organization.optString("ogrnip").isEmpty()) {
                return Response.json(400, new JSONObject().put("ogrn", ReplacementServer.array("required")));
            }
            synchronized (workflows) {
                workflow.organization = organization;
                // The organisation's data is in: the issuing that follows it in the chain takes the request, and
                // issues for a legal entity (an OGRN given) or an entrepreneur.
                for (Workflows.Workflow step : chains.getOrDefault(workflow.id, java.util.List.of(workflow))) {
                    step.organization = organization;
                    step.state(step == workflow ? "complete" : "wait-pkcs10");
                    if (step != workflow) {
                        step.entry.put("consumer_role_type", organization.optString("ogrn").isEmpty() ? "entrepreneur" : "legal_entity");
                    }
                }
            }
            // The workflow's new state, as the app reads the answer.
            return Response.ok(Workflows.listed(workflow));
        });
        router.on("DELETE", "workflow/{id}", call -> {
            workflows.remove(call, workflows.workflow(call).id);
            return Response.json(204, "");
        });
        router.on("GET", "workflow/{id}/cert-request-data", call -> Response.ok(requestData(call, workflows.workflow(call))));
        router.on("GET", "workflow/{id}/cert-request-data-list", call ->
                Response.ok(ReplacementServer.array(requestData(call, workflows.workflow(call)).put("id", 1))));
        router.on("PUT", "workflow/{id}/pkcs10-list", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            JSONArray requests = call.request.json() instanceof JSONArray ? (JSONArray) call.request.json() : null;
            if (requests == null || requests.length() == 0 || !workflow.state().equals("wait-pkcs10")) {
                throw new BadRequest("no certificate request is expected");
            }
            JSONObject request = requests.getJSONObject(0);
            return issue(call, workflow, request.optString("key_pair_id"), request.optString("pkcs10"), request.optString("secret_key"));
        });
        router.on("PUT", "workflow/{id}/tls/pkcs7", this::reissueTls);
        router.on("PUT", "workflow/{id}/state", this::receive);
        router.on("GET", "workflow/cert", this::list);
        router.on("GET", "workflow/{id}/cert", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            Object[] certificate = issued(workflow);
            return Response.ok(new JSONObject().put("state", workflow.entry.getJSONObject("certificate").optString("state"))
                    .put("cert", base64((X509CertificateHolder) certificate[1])));
        });
        router.on("GET", "workflow/{id}/cert/secret_key", call -> {
            if (!workflows.workflow(call).entry.optString("type").startsWith("certificate-")) {
                return Response.ok(call.consumer().certificateKey());
            }
            Object[] certificate = issued(workflows.workflow(call));
            return Response.ok(new JSONObject().put("key_pair_id", certificate[0])
                    .put("cert", base64((X509CertificateHolder) certificate[1])).put("secret_key", certificate[2]));
        });
        router.on("PUT", "workflow/{id}/cert/revoke", call -> {
            Workflows.Workflow workflow = workflows.workflow(call);
            issued(workflow);
            synchronized (workflows) {
                workflow.entry.getJSONObject("certificate").put("state", "revoked");
            }
            return Response.ok(Workflows.listed(workflow));
        });
    }

    /**
     * The consumer's certificate workflows, newest first, by offset and limit; with return_active_cert the workflows
     * whose certificate is issued come apart in active_cert_results, the rest in results.
     */
    private Response list(Call call) throws JSONException {
        Map<String, String> query = call.request.query;
        boolean active = "true".equals(query.get("return_active_cert"));
        JSONArray actives = new JSONArray();
        java.util.List<JSONObject> rest = new java.util.ArrayList<>();
        synchronized (workflows) {
            for (Workflows.Workflow workflow : workflows.mine(call).values()) {
                if (!workflow.entry.optString("type").matches("(tls-)?certificate-(re)?issuing")) {
                    continue;
                }
                JSONObject entry = Workflows.listed(workflow);
                if (active && "issued".equals(workflow.entry.getJSONObject("certificate").optString("state"))) {
                    actives.put(entry);
                } else {
                    rest.add(0, entry);
                }
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONObject answer = new JSONObject().put("results", new JSONArray(rest.subList(Math.min(offset, rest.size()),
                Math.min(offset + limit, rest.size()))));
        if (offset + limit < rest.size()) {
            answer.put("next", "workflow/cert?offset=" + (offset + limit) + "&limit=" + limit);
        }
        return Response.ok(active ? answer.put("active_cert_results", actives) : answer);
    }

    /** The organisation's data workflow, and the certificate issuing that waits for it, as one chain. */
    private Response organizationIssuing(Call call) throws JSONException {
        Workflows.Workflow data = workflows.add(call, "organization-info-receiving", "wait-organization-info", "Organisation data", GROUP);
        Workflows.Workflow issuing = workflows.add(call, "certificate-issuing", "start", "Organisation certificate", GROUP);
        synchronized (workflows) {
            issuing.entry.put("depend_on", data.id).put("certificate", new JSONObject().put("state", "draft").put("sign_type", "qualified"));
            java.util.List<Workflows.Workflow> chain = java.util.List.of(data, issuing);
            chains.put(data.id, chain);
            chains.put(issuing.id, chain);
        }
        return Response.json(201, new JSONObject().put("workflow", Workflows.listed(data)));
    }

    /** A certificate issuing or reissuing workflow, for the role (consumer_role_type) of what it issues. */
    private Response start(Call call, String type, String state, String role) throws JSONException {
        Workflows.Workflow workflow = workflows.add(call, type, state, "Certificate issuing", GROUP);
        synchronized (workflows) {
            workflow.entry.put("consumer_role_type", role).put("certificate", new JSONObject().put("state", "draft").put("sign_type", "qualified"));
        }
        return Response.json(201, new JSONObject().put("workflow", Workflows.listed(workflow)));
    }

    /**
     * The TLS certificate's reissue: the new key's PKCS#10 request comes as CMS signed data, signed with the key of the
     * consumer's TLS certificate; a request whose signature doesn't verify with it is refused. The certificate issued
     * waits for the app to receive it.
     */
    private Response reissueTls(Call call) throws JSONException {
        Workflows.Workflow workflow = workflows.workflow(call);
        if (!workflow.state().equals("wait-pkcs10")) {
            throw new BadRequest("no certificate request is expected");
        }
        byte[] request = null;
        try {
            byte[] pkcs7 = Base64.getDecoder().decode(call.request.object().optString("pkcs7"));
            org.bouncycastle.cms.CMSSignedData signed = new org.bouncycastle.cms.CMSSignedData(pkcs7);
            byte[] content = signed.getSignedContent() == null ? null : (byte[]) signed.getSignedContent().getContent();
            if (content != null && call.consumer().certificate != null
                    && Workflows.verifies(pkcs7, content, java.util.List.of(call.consumer().certificate))) {
                request = content;
            }
        } catch (IllegalArgumentException | org.bouncycastle.cms.CMSException e) {
            request = null;
        }
        if (request == null) {
            return Response.json(400, new JSONObject().put("pkcs7", ReplacementServer.array("invalid signature")));
        }
        return issue(call, workflow, call.request.object().optString("key_pair_id"), Base64.getEncoder().encodeToString(request), null);
    }

    /**
     * A workflow's state put (Workflows.putState); the app's receipt of a reissued TLS certificate (certificate-receive,
     * the only move from wait-certificate-receive to complete) makes it the consumer's own certificate, for its key pair.
     */
    private Response receive(Call call) throws JSONException {
        Workflows.Workflow workflow = workflows.workflow(call);
        boolean receiving = workflow.state().equals("wait-certificate-receive");
        Response response = workflows.putState(call);
        if (receiving && workflow.state().equals("complete") && workflow.entry.optString("type").equals("tls-certificate-reissuing")) {
            Object[] certificate = issued(workflow);
            synchronized (workflows) {
                call.consumer().keyPairId = (String) certificate[0];
                call.consumer().certificate = (X509CertificateHolder) certificate[1];
            }
        }
        return response;
    }

    /** The request data: the consumer's name and the organisation's, for a GOST R 34.10-2012 key. */
    private JSONObject requestData(Call call, Workflows.Workflow workflow) throws JSONException {
        JSONArray subject = ReplacementServer.array(
                new JSONObject().put("oid", "2.5.4.3").put("type", "UTF8String").put("value", "User " + call.consumer().phone),
                new JSONObject().put("oid", "2.5.4.6").put("type", "PrintableString").put("value", "RU"));
        JSONObject organization = workflow.organization != null ? workflow.organization : new JSONObject();
        if (!organization.optString("name").isEmpty()) {
            subject.put(new JSONObject().put("oid", "2.5.4.10").put("type", "UTF8String").put("value", organization.optString("name")));
        }
        // The organisation's registration number: OGRN (1.2.643.100.1) or an entrepreneur's OGRNIP (1.2.643.100.5).
        for (String[] number : new String[][] {{"ogrn", "1.2.643.100.1"}, {"ogrnip", "1.2.643.100.5"}}) {
            if (!organization.optString(number[0]).isEmpty()) {
                subject.put(new JSONObject().put("oid", number[1]).put("type", "NumericString").put("value", organization.optString(number[0])));
            }
        }
        return new JSONObject().put("open_key", new JSONObject().put("algorithm", Identification.KEY_ALGORITHM)
                .put("hash_algorithm", Identification.HASH_ALGORITHM).put("param_set", Identification.PARAM_SET))
                .put("subject", subject).put("attributes", new JSONArray()).put("extensions", new JSONArray());
    }

    /** Issues the certificate for a request whose signature verifies; the workflow waits for the app to take it. */
    private Response issue(Call call, Workflows.Workflow workflow, String keyPairId, String pkcs10, String secretKey)
            throws JSONException {
        X509CertificateHolder certificate;
        try {
            certificate = keyPairId.isEmpty() ? null : authority.issue(Base64.getDecoder().decode(pkcs10));
        } catch (IllegalArgumentException e) {
            certificate = null;
        }
        if (certificate == null) {
            return Response.json(400, new JSONObject().put("pkcs10", ReplacementServer.array("invalid request")));
        }
        synchronized (workflows) {
            issued.put(workflow.id, new Object[] {keyPairId, certificate, secretKey});
            workflows.issued.computeIfAbsent(call.consumer().id, id -> new java.util.ArrayList<>()).add(certificate);
            workflow.entry.put("certificate", new JSONObject().put("state", "issued").put("sign_type", "qualified")
                    .put("subject_cn", certificate.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue().toString())
                    .put("not_after", Identification.date(certificate.getNotAfter())).put("certificate_data", details(certificate)));
            workflow.state("wait-certificate-receive");
            // A signing certificate is received by signing its receipt with the certificate's key.
            if (!workflow.entry.optString("type").startsWith("tls-")) {
                workflows.attach(workflow, "receipt.txt", ("Certificate " + certificate.getSerialNumber().toString(16) + " issued to "
                        + certificate.getSubject() + " is received.").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return Response.ok(Workflows.listed(workflow));
    }

    /** The certificate's fields as the workflow's full info shows them. */
    private static JSONObject details(X509CertificateHolder certificate) throws JSONException {
        return new JSONObject().put("version", "v" + certificate.getVersionNumber())
                .put("serial", certificate.getSerialNumber().toString(16)).put("subject", names(certificate.getSubject()))
                .put("issuer", names(certificate.getIssuer())).put("not_before", Identification.date(certificate.getNotBefore()))
                .put("not_after", Identification.date(certificate.getNotAfter()))
                .put("signature_algorithm", certificate.getSignatureAlgorithm().getAlgorithm().getId())
                .put("public_key", certificate.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
    }

    private static JSONObject names(org.bouncycastle.asn1.x500.X500Name name) throws JSONException {
        JSONObject names = new JSONObject();
        for (org.bouncycastle.asn1.x500.RDN rdn : name.getRDNs()) {
            String oid = rdn.getFirst().getType().getId();
            // The registration numbers that X.500 has no name for, under the names the app reads.
            String key = oid.equals("1.2.643.100.1") ? "OGRN" : oid.equals("1.2.643.100.5") ? "OGRNIP"
                    : BCStyle.INSTANCE.oidToDisplayName(rdn.getFirst().getType());
            names.put(key != null ? key : oid, rdn.getFirst().getValue().toString());
        }
        return names;
    }

    private Object[] issued(Workflows.Workflow workflow) {
        synchronized (workflows) {
            Object[] certificate = issued.get(workflow.id);
            if (certificate == null) {
                throw new Workflows.NotFound();
            }
            return certificate;
        }
    }

    private static String base64(X509CertificateHolder certificate) {
        try {
            return Base64.getEncoder().encodeToString(certificate.getEncoded());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
