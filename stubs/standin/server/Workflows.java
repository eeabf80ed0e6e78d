// Stand-in for the backend's workflows: the tasks that organisations send a user, with their groups (services and
// folders), documents, signatures and decrypted files, kept in memory by the replacement server. What organisations
// send is the run's input: the folder that the system property standin.server.workflows names (by default
// stubs/standin/server/workflows), whose workflows.json lists the workflows with their group, type, state and
// documents, each document a file of that folder (an XML one may carry xmldsig parameters: the app then signs it in
// XML-DSig form and uploads the signed file; a workflow with "depend_on": "identification" follows the consumer's
// identification, a step of its chain). Every registered consumer is handed a copy; the workflows then move
// only through the app's calls (state changes, signatures checked against the consumer's certificates, decryption).
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class Workflows {
    /**
     * The states a PUT state moves a workflow to, from the states the app sends it in. A refused signing waits in
     * sign-rejected for the user to confirm the refusal (remove-rejected) or take it back (wait-signature).
     */
    private static final Map<String, String[]> TRANSITIONS = Map.of(
            "document-viewed", new String[] {"wait-signature", "wait-signature"},
            "sign-reject", new String[] {"wait-signature", "sign-rejected"},
            "wait-signature", new String[] {"sign-rejected", "wait-signature"},
            "impossible-decrypt", new String[] {"wait-decryption", "rejected"},
            "remove-rejected", new String[] {"sign-rejected", "rejected"},
            "certificate-receive", new String[] {"wait-certificate-receive", "complete"});

    private final Accounts accounts;
    private final Path input;
    /** Each consumer's workflows by id, handed out from the input on the consumer's first call. */
    private final Map<Integer, Map<Integer, Workflow>> byConsumer = new LinkedHashMap<>();
    /** Files by their path on the file hosts: documents, and the uploads in progress or done. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The certificates that each consumer's certificate workflows were issued, by consumer id. */
    final Map<Integer, List<X509CertificateHolder>> issued = new LinkedHashMap<>();
    private int nextId = 100;
    /** The identification, whose chain holds the workflows that follow it. */
    Identification identification;

    /** A workflow: its list entry (as the app parses it), its group, documents and what the app put. */
    static final class Workflow {
        final int id;
        final JSONObject entry;
        final JSONObject group;
        final List<Document> documents = new ArrayList<>();
        JSONObject organization;

        Workflow(int id, JSONObject entry, JSONObject group) {
            this.id = id;
            this.entry = entry;
            this.group = group;
        }

        String state() {
            return entry.optString("state");
        }

        void state(String state) throws JSONException {
            entry.put("state", state).put("state_display", state).put("updated", Identification.date(new Date()));
        }
    }

    static final class Document {
        final int id;
        final JSONObject entry;
        final byte[] content;
        byte[] signature;
        byte[] decrypted;
        /** The file as the organisation gave it, before it was encrypted to the consumer. */
        byte[] plain;

        Document(int id, JSONObject entry, byte[] content) {
            this.id = id;
            this.entry = entry;
            this.content = content;
        }
    }

    Workflows(Accounts accounts) {
        this.accounts = accounts;
        this.input = Paths.get(System.getProperty("standin.server.workflows", "stubs/standin/server/workflows"));
    }

    void register(Router router) {
        router.on("GET", "group", call -> groups(call));
        router.on("GET", "group/{id}", call -> group(call));
        router.on("GET", "workflow", call -> {
            Map<String, String> query = call.request.query;
            List<Workflow> found = filtered(mine(call).values(), query);
            return Response.ok(page(found, query, "workflow"));
        });
        router.on("GET", "workflow/{id}", call -> Response.ok(full(workflow(call))));
        router.on("GET", "workflow/{id}/full", call -> Response.ok(full(workflow(call))));
        router.on("GET", "workflow/{id}/chain", call -> {
            Workflow workflow = workflow(call);
            return Response.ok(new JSONObject().put("chain", ReplacementServer.array(listed(workflow))));
        });
        router.on("GET", "workflow/{id}/state", call -> {
            JSONObject entry = workflow(call).entry;
            JSONObject state = new JSONObject().put("state", entry.opt("state")).put("updated", entry.opt("updated"))
                    .put("state_display", entry.opt("state_display"));
            return Response.ok(state);
        });
        router.on("PUT", "workflow/{id}/state", this::putState);
        router.on("GET", "workflow/{id}/document", call -> {
            JSONArray documents = new JSONArray();
            for (Document document : workflow(call).documents) {
                documents.put(document.entry);
            }
            return Response.ok(documents);
        });
        router.on("PUT", "workflow/{id}/document", this::sign);
        router.on("PUT", "workflow/{id}/decrypted", this::decrypted);
        router.on("GET", "files/{key}", this::download);
        router.on("HEAD", "upload/{key}", this::uploaded);
        router.on("POST", "upload/{key}", this::upload);
    }

    /** The consumer's workflows, handed out from the input the first time they are asked for. */
    synchronized Map<Integer, Workflow> mine(Call call) throws JSONException {
        return mine(call.consumer());
    }

    synchronized Map<Integer, Workflow> mine(Accounts.Consumer consumer) throws JSONException {
        Map<Integer, Workflow> mine = byConsumer.get(consumer.id);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            byConsumer.put(consumer.id, mine);
            for (Workflow workflow : given(consumer)) {
                mine.put(workflow.id, workflow);
            }
        }
        return mine;
    }

    /** Adds a workflow that the app's call started (a certificate request): a new entry in the consumer's list. */
    synchronized Workflow add(Call call, String type, String state, String title, JSONObject group) throws JSONException {
        Map<Integer, Workflow> mine = mine(call);
        String now = Identification.date(new Date());
        Workflow workflow = new Workflow(nextId++, new JSONObject().put("type", type)
                .put("consumer_role_type", "natural_entity").put("title", title).put("created", now), group);
        workflow.state(state);
        mine.put(workflow.id, workflow);
        return workflow;
    }

    /**
     * Adds a workflow that another party sent the consumer (the EDO platform's document to sign), with its document
     * as a file to download.
     */
    synchronized Workflow sent(Accounts.Consumer consumer, String title, JSONObject group, String file, byte[] content)
            throws JSONException {
        Workflow workflow = new Workflow(nextId++, new JSONObject().put("type", "document-signing")
                .put("consumer_role_type", "natural_entity").put("title", title).put("created", Identification.date(new Date())), group);
        workflow.state("wait-signature");
        attach(workflow, file, content);
        mine(consumer).put(workflow.id, workflow);
        return workflow;
    }

    /** Adds a document to sign to a workflow (a sent document, a certificate's receipt), with its file to download. */
    synchronized void attach(Workflow workflow, String file, byte[] content) throws JSONException {
        int id = nextId++;
        String key = id + "-" + file.replaceAll("[^\\w.-]", "_");
        workflow.documents.add(new Document(id, new JSONObject().put("id", id).put("path", "/files/" + key)
                .put("title", file).put("type", "normal").put("upload_path", "/upload/" + id), content));
        files.put(key, content);
    }

    synchronized void remove(Call call, int id) throws JSONException {
        mine(call).remove(id);
    }

    Workflow workflow(Call call) throws JSONException {
        Workflow workflow;
        try {
            workflow = mine(call).get(Integer.parseInt(call.part("id")));
        } catch (NumberFormatException e) {
            workflow = null;
        }
        if (workflow == null) {
            throw new NotFound();
        }
        return workflow;
    }

    /** A workflow or group the consumer hasn't: 404, as the app reads "not yet". */
    static final class NotFound extends RuntimeException {
    }

    // --- the input ------------------------------------------------------------------------------------------------

    /**
     * New copies of the input's workflows, with their ids, groups and documents; a document marked "encrypt" is
     * enveloped to the consumer's certificate, so a consumer without one isn't sent its workflow.
     */
    private List<Workflow> given(Accounts.Consumer consumer) throws JSONException {
        Path list = input.resolve("workflows.json");
        if (!Files.exists(list)) {
            return List.of();
        }
        JSONArray given;
        try {
            given = new JSONArray(Files.readString(list));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<Workflow> workflows = new ArrayList<>();
        long start = System.currentTimeMillis();
        String now = Identification.date(new Date(start - given.length() * 60_000L));
        for (int i = 0; i < given.length(); i++) {
            JSONObject source = given.getJSONObject(i);
            JSONObject entry = new JSONObject(source.toString());
            entry.remove("documents");
            entry.remove("group");
            if (entry.optString("depend_on").equals("identification")) {
                // It follows the consumer's identification: a step of the identification's chain.
                entry.put("depend_on", consumer.id);
            }
            JSONObject group = source.optJSONObject("group");
            Workflow workflow = new Workflow(nextId++, entry.put("created", now), group == null ? null
                    : new JSONObject().put("id", group.getInt("id")).put("title", group.optString("title")));
            workflow.state(source.optString("state", "wait-signature"));
            // The input lists the newest first: each next one was last updated a minute before.
            workflow.entry.put("updated", Identification.date(new Date(start - i * 60_000L)));
            JSONArray documents = source.optJSONArray("documents");
            for (int d = 0; documents != null && d < documents.length(); d++) {
                JSONObject given1 = documents.getJSONObject(d);
                if (given1.optBoolean("encrypt") && consumer.certificate == null) {
                    workflow = null;
                    break;
                }
                byte[] content;
                byte[] signature;
                try {
                    content = Files.readAllBytes(input.resolve(given1.getString("file")));
                    // A document the input gives signed lists its signature's file.
                    signature = given1.has("signature") ? Files.readAllBytes(input.resolve(given1.getString("signature"))) : null;
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                int id = nextId++;
                String key = id + "-" + given1.getString("file");
                JSONObject document = new JSONObject().put("id", id).put("path", "/files/" + key)
                        .put("title", given1.optString("title", given1.getString("file")))
                        .put("type", given1.optString("type", "normal")).put("upload_path", "/upload/" + id)
                        .put("xmldsig", given1.optJSONObject("xmldsig"));
                Document added = new Document(id, document, given1.optBoolean("encrypt")
                        ? envelope(content, consumer.signingCertificate()) : content);
                added.plain = content;
                added.signature = signature;
                workflow.documents.add(added);
                synchronized (this) {
                    files.put(key, added.content);
                    if (signature != null) {
                        document.put("signature", "/files/" + id + "-" + given1.getString("signature"));
                        files.put(id + "-" + given1.getString("signature"), signature);
                    }
                }
            }
            if (workflow != null) {
                workflows.add(workflow);
            }
        }
        return workflows;
    }

    // --- lists ----------------------------------------------------------------------------------------------------

    /** The list entry of a workflow, with its group. */
    static JSONObject listed(Workflow workflow) throws JSONException {
        JSONObject entry = new JSONObject(workflow.entry.toString()).put("id", workflow.id);
        if (workflow.group != null) {
            entry.put("group", new JSONObject(workflow.group.toString()).put("updated", workflow.entry.opt("updated")));
        }
        return entry;
    }

    /** Full info: the entry with its group, as GET workflow/{id} answers. */
    private static JSONObject full(Workflow workflow) throws JSONException {
        return listed(workflow);
    }

    private Response groups(Call call) throws JSONException {
        Map<Integer, JSONObject> groups = new LinkedHashMap<>();
        Map<Integer, Workflow> latest = new LinkedHashMap<>();
        for (Workflow workflow : mine(call).values()) {
            if (workflow.group == null) {
                continue;
            }
            int id = workflow.group.getInt("id");
            Workflow last = latest.get(id);
            if (last == null || workflow.entry.optString("updated").compareTo(last.entry.optString("updated")) >= 0) {
                latest.put(id, workflow);
                groups.put(id, new JSONObject(workflow.group.toString()).put("updated", workflow.entry.opt("updated")));
            }
        }
        List<JSONObject> results = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> group : groups.entrySet()) {
            results.add(group.getValue().put("last_workflow", listed(latest.get(group.getKey()))));
        }
        results.sort(Comparator.comparing((JSONObject group) -> group.optString("updated")).reversed());
        return Response.ok(paged(results, call.request.query, "group"));
    }

    private Response group(Call call) throws JSONException {
        int id;
        try {
            id = Integer.parseInt(call.part("id"));
        } catch (NumberFormatException e) {
            throw new NotFound();
        }
        List<Workflow> inGroup = new ArrayList<>();
        JSONObject group = null;
        for (Workflow workflow : mine(call).values()) {
            if (workflow.group != null && workflow.group.getInt("id") == id) {
                inGroup.add(workflow);
                group = workflow.group;
            }
        }
        if (group == null) {
            throw new NotFound();
        }
        Map<String, String> query = call.request.query;
        List<Workflow> found = filtered(inGroup, query);
        JSONObject answer = new JSONObject(group.toString()).put("updated", found.isEmpty() ? null
                : found.get(0).entry.opt("updated"));
        return Response.ok(answer.put("workflows", page(found, query, "group/" + id)));
    }

    /** The workflows that the query's type, state and depend_on_isnull filters keep, in its ordering (newest first by default). */
    private static List<Workflow> filtered(Iterable<Workflow> workflows, Map<String, String> query) {
        List<String> types = query.containsKey("type") ? Arrays.asList(query.get("type").split(",")) : null;
        List<String> states = query.containsKey("state") ? Arrays.asList(query.get("state").split(",")) : null;
        List<Workflow> found = new ArrayList<>();
        for (Workflow workflow : workflows) {
            if ((types == null || types.contains(workflow.entry.optString("type")))
                    && (states == null || states.contains(workflow.state()))
                    && !("true".equals(query.get("depend_on_isnull")) && workflow.entry.has("depend_on"))) {
                found.add(workflow);
            }
        }
        Comparator<Workflow> order = Comparator.comparing((Workflow workflow) -> workflow.entry.optString("updated"))
                .thenComparing(workflow -> workflow.id);
        found.sort("updated".equals(query.get("ordering")) ? order : order.reversed());
        return found;
    }

    private static JSONObject page(List<Workflow> workflows, Map<String, String> query, String service) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        for (Workflow workflow : workflows) {
            entries.add(listed(workflow));
        }
        return paged(entries, query, service);
    }

    /** One page of the results by the query's offset and limit; next names the following page, none on the last. */
    private static JSONObject paged(List<JSONObject> all, Map<String, String> query, String service) throws JSONException {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONArray results = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            results.put(all.get(i));
        }
        JSONObject answer = new JSONObject().put("results", results).put("count", all.size());
        if (offset + limit < all.size()) {
            answer.put("next", service + "?offset=" + (offset + limit) + "&limit=" + limit);
        }
        return answer;
    }

    // --- state, signatures, decryption ----------------------------------------------------------------------------

    Response putState(Call call) throws JSONException {
        Workflow workflow = workflow(call);
        String wanted = call.request.object().optString("state");
        String[] transition = TRANSITIONS.get(wanted);
        synchronized (this) {
            if (transition == null || !transition[0].equals(workflow.state())) {
                return Response.json(400, new JSONObject().put("code", "invalid_state")
                        .put("state", ReplacementServer.array(workflow.state() + " can't take " + wanted)));
            }
            workflow.state(transition[1]);
        }
        return Response.ok(listed(workflow));
    }

    /**
     * The signatures the app puts: each a CMS signature of its document (attached or detached) that must verify with
     * one of the consumer's certificates; then the workflow is complete. Any that doesn't is answered 400 with
     * "documents", and nothing is kept.
     */
    private Response sign(Call call) throws JSONException {
        Workflow workflow = workflow(call);
        JSONArray given = call.request.object().optJSONArray("documents");
        // Documents are signed while the workflow waits for signatures, or for its certificate's receipt to be signed.
        if (!workflow.state().matches("wait-signature|wait-certificate-receive") || given == null || given.length() == 0) {
            throw new BadRequest("no signature is expected");
        }
        Map<Document, byte[]> signatures = new LinkedHashMap<>();
        JSONArray refused = new JSONArray();
        for (int i = 0; i < given.length(); i++) {
            JSONObject entry = given.getJSONObject(i);
            Document document = document(workflow, entry.optInt("id"));
            byte[] signature = document == null ? null : bytes(entry, "signature");
            if (signature == null && document != null) {
                synchronized (this) {
                    signature = files.get("upload:" + document.id);
                }
            }
            if (document == null || signature == null || !(verifies(signature, document.content, certificates(call.consumer()))
                    || document.entry.has("xmldsig") && verifiesXml(signature, document.content, certificates(call.consumer())))) {
                refused.put(new JSONObject().put("id", entry.opt("id")).put("signature", ReplacementServer.array("invalid signature")));
            } else {
                signatures.put(document, signature);
            }
        }
        if (refused.length() > 0) {
            return Response.json(400, new JSONObject().put("documents", refused));
        }
        synchronized (this) {
            for (Map.Entry<Document, byte[]> signed : signatures.entrySet()) {
                signed.getKey().signature = signed.getValue();
                // Listed as its file's path, which the app downloads as it does the document's.
                signed.getKey().entry.put("signature", "/files/" + signed.getKey().id + "-signature");
                files.put(signed.getKey().id + "-signature", signed.getValue());
            }
            boolean all = true;
            for (Document document : workflow.documents) {
                all &= document.signature != null || !document.entry.optString("type").equals("normal");
            }
            if (all) {
                workflow.state("complete");
            }
        }
        return Response.ok(listed(workflow));
    }

    /**
     * The decrypted files the app puts, each of which must be its document's file as the organisation gave it; once
     * every document has one the workflow is complete.
     */
    private Response decrypted(Call call) throws JSONException {
        Workflow workflow = workflow(call);
        JSONArray given = call.request.object().optJSONArray("documents");
        if (!workflow.state().equals("wait-decryption") || given == null) {
            throw new BadRequest("no decrypted file is expected");
        }
        synchronized (this) {
            for (int i = 0; i < given.length(); i++) {
                Document document = document(workflow, given.getJSONObject(i).optInt("id"));
                byte[] file = bytes(given.getJSONObject(i), "decrypted_file");
                if (document == null || file == null || !Arrays.equals(file, document.plain)) {
                    throw new BadRequest("unknown document, or no decrypted_file or not its plain file");
                }
                document.decrypted = file;
                ReplacementServer.shared().put("decrypted:" + call.consumer().phone, file);
            }
            boolean all = true;
            for (Document document : workflow.documents) {
                all &= document.decrypted != null;
            }
            if (all) {
                workflow.state("complete");
            }
        }
        return Response.ok(listed(workflow));
    }

    /**
     * The file enveloped to the certificate's GOST key, as an organisation encrypts it to the consumer: CMS enveloped
     * data with an ephemeral key's VKO agreement, GOST 28147 key wrap and content encryption.
     */
    static byte[] envelope(byte[] content, X509CertificateHolder certificate) {
        try {
            X509Certificate recipient = new JcaX509CertificateConverter().setProvider(Authority.BC).getCertificate(certificate);
            String algorithm = certificate.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId();
            ASN1ObjectIdentifier agreement = algorithm.equals("1.2.643.7.1.1.1.2") ? CMSAlgorithm.ECDHGOST3410_2012_512
                    : algorithm.equals("1.2.643.2.2.19") ? CMSAlgorithm.ECDHGOST3410_2001 : CMSAlgorithm.ECDHGOST3410_2012_256;
            KeyPairGenerator generator = KeyPairGenerator.getInstance(recipient.getPublicKey().getAlgorithm(), Authority.BC);
            generator.initialize(((ECKey) recipient.getPublicKey()).getParams());
            KeyPair ephemeral = generator.generateKeyPair();
            byte[] ukm = new byte[8];
            new SecureRandom().nextBytes(ukm);
            CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
            envelope.addRecipientInfoGenerator(new JceKeyAgreeRecipientInfoGenerator(agreement, ephemeral.getPrivate(),
                    ephemeral.getPublic(), CMSAlgorithm.GOST28147_CRYPTOPRO_WRAP).setUserKeyingMaterial(ukm)
                    .addRecipient(recipient).setProvider(Authority.BC));
            return envelope.generate(new CMSProcessableByteArray(content),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.GOST28147_GCFB).setProvider(Authority.BC).build()).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document document(Workflow workflow, int id) {
        for (Document document : workflow.documents) {
            if (document.id == id) {
                return document;
            }
        }
        return null;
    }

    private static byte[] bytes(JSONObject entry, String name) {
        try {
            String text = entry.optString(name);
            return text.isEmpty() ? null : Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The consumer's certificates: the registration's (with its signing keys') and those its certificate workflows were issued. */
    synchronized List<X509CertificateHolder> certificates(Accounts.Consumer consumer) {
        List<X509CertificateHolder> certificates = new ArrayList<>(issued.getOrDefault(consumer.id, List.of()));
        certificates.addAll(consumer.children.values());
        if (consumer.certificate != null) {
            certificates.add(consumer.certificate);
        }
        return certificates;
    }

    /** Whether every signer of the CMS signature verifies, over the content, with a certificate of the list. */
    static boolean verifies(byte[] signature, byte[] content, List<X509CertificateHolder> certificates) {
        try {
            CMSSignedData signed = new CMSSignedData(signature);
            if (signed.getSignedContent() == null) {
                signed = new CMSSignedData(new CMSProcessableByteArray(content), signature);
            } else if (!Arrays.equals((byte[]) signed.getSignedContent().getContent(), content)) {
                return false;
            }
            if (signed.getSignerInfos().size() == 0) {
                return false;
            }
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                boolean verified = false;
                for (X509CertificateHolder certificate : certificates) {
                    if (signer.getSID().match(certificate) && signer.verify(
                            new JcaSimpleSignerInfoVerifierBuilder().setProvider(Authority.BC).build(certificate))) {
                        verified = true;
                    }
                }
                if (!verified) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A document signed in XML-DSig form (the signed XML the app uploads): its certificate is one of the consumer's,
     * and its signature value verifies over the document's bytes with that certificate's key.
     */
    static boolean verifiesXml(byte[] signed, byte[] content, List<X509CertificateHolder> certificates) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            org.w3c.dom.Document xml = factory.newDocumentBuilder().parse(new ByteArrayInputStream(signed));
            String dsig = "http://www.w3.org/2000/09/xmldsig#";
            X509CertificateHolder signer = new X509CertificateHolder(Base64.getMimeDecoder().decode(
                    xml.getElementsByTagNameNS(dsig, "X509Certificate").item(0).getTextContent()));
            if (!certificates.contains(signer)) {
                return false;
            }
            boolean wide = signer.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId().equals("1.2.643.7.1.1.1.2");
            Signature signature = Signature.getInstance(wide ? "GOST3411-2012-512WITHECGOST3410-2012-512"
                    : "GOST3411-2012-256WITHECGOST3410-2012-256", Authority.BC);
            signature.initVerify(new JcaX509CertificateConverter().setProvider(Authority.BC).getCertificate(signer).getPublicKey());
            signature.update(content);
            return signature.verify(Base64.getMimeDecoder().decode(xml.getElementsByTagNameNS(dsig, "SignatureValue").item(0).getTextContent()));
        } catch (Exception e) {
            return false;
        }
    }

    // --- files ----------------------------------------------------------------------------------------------------

    /** A document's file; with Range: bytes=N- the tail from N, 206. */
    private Response download(Call call) {
        byte[] file;
        synchronized (this) {
            file = files.get(call.part("key"));
        }
        if (file == null) {
            throw new NotFound();
        }
        String range = call.request.header("Range");
        if (range == null || !range.matches("bytes=\\d+-")) {
            return new Response(200, "application/octet-stream", file);
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= file.length) {
            Response response = new Response(416, null, new byte[0]);
            response.headers.put("Content-Range", "bytes */" + file.length);
            return response;
        }
        Response response = new Response(206, "application/octet-stream", Arrays.copyOfRange(file, from, file.length));
        response.headers.put("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        return response;
    }

    /** How much of an upload the server has: 404 none, Content-Range with its ETag part-way, neither when done. */
    private Response uploaded(Call call) {
        String key = call.part("key");
        synchronized (this) {
            if (files.containsKey("upload:" + key)) {
                return new Response(200, null, new byte[0]);
            }
            byte[] part = files.get("part:" + key);
            if (part == null) {
                throw new NotFound();
            }
            Response response = new Response(200, null, new byte[0]);
            response.headers.put("Content-Range", "bytes 0-" + (part.length - 1) + "/*");
            response.headers.put("ETag", new String(files.get("etag:" + key), StandardCharsets.UTF_8));
            return response;
        }
    }

    /**
     * A chunk at Content-Range: bytes a-b/total, which must follow what the server has; the last one completes the
     * file, whose MD5 must be the ETag (Base64), and answers without Content-Range.
     */
    private Response upload(Call call) {
        String key = call.part("key");
        String range = call.request.header("Content-Range");
        String etag = call.request.header("ETag");
        if (range == null || etag == null || !range.matches("bytes \\d+-\\d+/\\d+")) {
            throw new BadRequest("Content-Range and ETag are needed");
        }
        String[] bounds = range.substring(6).split("[-/]");
        long from = Long.parseLong(bounds[0]);
        long total = Long.parseLong(bounds[2]);
        if (call.request.body.length != Long.parseLong(bounds[1]) - from + 1) {
            throw new BadRequest("the chunk isn't its Content-Range");
        }
        synchronized (this) {
            byte[] part = files.getOrDefault("part:" + key, new byte[0]);
            if (part.length > 0 && !etag.equals(new String(files.get("etag:" + key), StandardCharsets.UTF_8))) {
                part = new byte[0];
            }
            if (from != part.length) {
                throw new BadRequest("the chunk doesn't follow byte " + part.length);
            }
            byte[] joined = Arrays.copyOf(part, part.length + call.request.body.length);
            System.arraycopy(call.request.body, 0, joined, part.length, call.request.body.length);
            Response response = new Response(200, null, new byte[0]);
            if (joined.length < total) {
                files.put("part:" + key, joined);
                files.put("etag:" + key, etag.getBytes(StandardCharsets.UTF_8));
                response.headers.put("Content-Range", "bytes 0-" + (joined.length - 1) + "/" + total);
                return response;
            }
            files.remove("part:" + key);
            files.remove("etag:" + key);
            if (!etag.equals(md5(joined))) {
                throw new BadRequest("the file's MD5 isn't its ETag");
            }
            files.put("upload:" + key, joined);
            return response;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
