// Stand-in for the EDO/B2B platform's API (https://b2b-demo.vendor.example/api): its accounts and their login tokens,
// the organisations on the platform and their friendships (contractors), the search among them and among other
// operators' abonents (roaming) by INN/KPP, invitations, the B2B workflows with their documents and sender certificate,
// the parsing of a document file and the generation of a UPD, and the handbooks. Accounts, organisations and roaming
// abonents are the server's data file edo.json; the handbooks are handbook-unit.json and handbook-region.json.
package standin.server;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;
import standin.server.ReplacementServer.Unauthorized;

public final class Edo {
    static final Path DIR = Paths.get("stubs", "standin", "server");
    /** The form of the UPD (invoice and transfer document) that document/parse recognises, as its KND code. */
    static final String UPD_KND = "1115131";
    /** A file sent as text (the UPD the platform generated) comes as its file name, ';', and its content. */
    static final String NAMED_TEXT = "^[\\w.-]+\\.xml;";

    private final JSONArray users;
    private final Map<String, JSONObject> organizations = new LinkedHashMap<>();
    /** Friendships by "from|to" organisation ids: state and when it last changed. */
    private final Map<String, JSONObject> friendships = new LinkedHashMap<>();
    private final JSONArray roaming;
    private final Map<String, JSONObject> tokens = new LinkedHashMap<>();
    private final Map<String, JSONObject> workflows = new LinkedHashMap<>();
    private final Accounts accounts;
    private final Workflows idpoint;
    private int nextId = 5001;

    Edo(Accounts accounts, Workflows idpoint) {
        this.accounts = accounts;
        this.idpoint = idpoint;
        JSONObject data;
        try {
            data = new JSONObject(read("edo.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("edo.json: " + e, e);
        }
        ReplacementServer.shared().put("edo-expire", (java.util.function.Consumer<String>) this::endTokens);
        users = data.optJSONArray("users");
        roaming = data.optJSONArray("roaming");
        JSONArray orgs = data.optJSONArray("organizations");
        JSONArray links = data.optJSONArray("friendships");
        try {
            for (int i = 0; i < orgs.length(); i++) {
                organizations.put(orgs.getJSONObject(i).getString("id"), orgs.getJSONObject(i));
            }
            for (int i = 0; i < links.length(); i++) {
                JSONObject link = links.getJSONObject(i);
                befriend(link.getString("from"), link.getString("to"), link.getString("state"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("edo.json: " + e, e);
        }
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }

    void register(Router router) {
        router.on("POST", "api/auth/login", this::login);
        router.on("GET", "api/auth/current", this::current);
        router.on("GET", "auth/current", this::consumerToken);
        router.on("GET", "api/contractor", call -> contractors(call, true));
        router.on("GET", "api/contractor/search", call -> contractors(call, false));
        router.on("GET", "api/contractor/{id}", this::contractor);
        router.on("GET", "api/fns/reg-edo/search-contractor", this::searchRoaming);
        router.on("POST", "api/friendship/invitation", this::invite);
        router.on("POST", "api/workflow", this::createWorkflow);
        router.on("PUT", "api/workflow/{id}/sender-certificate", this::senderCertificate);
        router.on("GET", "api/workflow/{id}/idpoint", this::sentDocuments);
        router.on("POST", "api/document/parse", this::parse);
        router.on("POST", "api/document/generate/b2b-upd-dop", this::generateUpd);
        router.on("GET", "api/handbook/rus/unit", call -> handbook("handbook-unit.json"));
        router.on("GET", "api/handbook/rus/region", call -> handbook("handbook-region.json"));
    }

    // --- account ---------------------------------------------------------------------------------------------------

    private synchronized Response login(Call call) throws JSONException {
        JSONObject body = call.request.object();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(body.optString("username"))
                    && user.getString("password").equals(body.optString("password"))) {
                String token = accounts.token();
                tokens.put(token, user);
                return Response.ok(new JSONObject().put("token", token));
            }
        }
        return Response.json(400, new JSONObject().put("non_field_errors",
                ReplacementServer.array("Unable to log in with provided credentials.")));
    }

    /** Ends the login tokens of the account with this user name, as the platform's tokens expire (a test's own call). */
    @SuppressWarnings("unchecked")
    public static void expire(String username) {
        ((java.util.function.Consumer<String>) ReplacementServer.shared().get("edo-expire")).accept(username);
    }

    private synchronized void endTokens(String username) {
        tokens.values().removeIf(user -> username.equals(user.optString("username")));
    }

    /** The API's (tls2) EDO token of the consumer: a new login token of the EDO account with their phone, none without one. */
    private synchronized Response consumerToken(Call call) throws JSONException {
        if (call.consumer == null) {
            throw new Unauthorized();
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("phone").replaceAll("\\D", "").equals(call.consumer.phone.replaceAll("\\D", ""))) {
                String token = accounts.token();
                tokens.put(token, user);
                return Response.ok(new JSONObject().put("token", token));
            }
        }
        return Response.ok(new JSONObject());
    }

    /** The account the request's token belongs to; 401 without a known token, as the app then logs in again. */
    private JSONObject user(Call call) {
        String header = call.request.header("Authorization");
        JSONObject user = header == null ? null : tokens.get(header.replaceFirst("^token ", ""));
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    private synchronized Response current(Call call) throws JSONException {
        JSONObject user = user(call);
        String own = user.getString("organization");
        return Response.ok(new JSONObject()
                .put("contractor", withFriendship(own, own))
                .put("firstName", user.getString("firstName"))
                .put("lastName", user.getString("lastName"))
                .put("middleName", user.getString("middleName"))
                .put("notificationSettings", new JSONObject().put("phone", user.getString("phone")).put("email", user.getString("email")))
                .put("certificateList", ReplacementServer.array(new JSONObject().put("type", "tdse").put("isUsed", true)
                        .put("id", user.getString("certificate")))));
    }

    // --- contractors -----------------------------------------------------------------------------------------------

    /**
     * A page of organisations ordered by name: the account's contractors (those with a friendship), or with
     * {@code friendsOnly} false the whole platform but the account's own; narrowed by state, by a search in the name,
     * INN or KPP, and without the excluded one.
     */
    private synchronized Response contractors(Call call, boolean friendsOnly) throws JSONException {
        String own = user(call).getString("organization");
        Map<String, String> query = call.request.query;
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (String id : organizations.keySet()) {
            JSONObject friendship = friendships.get(own + "|" + id);
            if (id.equals(own) || id.equals(query.get("excludeContractor")) || (friendsOnly && friendship == null)
                    || (query.containsKey("state") && (friendship == null || !query.get("state").equals(friendship.getString("state"))))) {
                continue;
            }
            JSONObject org = organizations.get(id);
            if (search.isEmpty() || org.optString("extendedName").toLowerCase(Locale.ROOT).contains(search)
                    || org.optString("inn").startsWith(search) || org.optString("kpp").startsWith(search)) {
                found.add(withFriendship(own, id));
            }
        }
        found.sort(Comparator.comparing(org -> org.optString("extendedName")));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONObject page = new JSONObject().put("results", new JSONArray(found.subList(Math.min(offset, found.size()),
                Math.min(offset + limit, found.size()))));
        if (offset + limit < found.size()) {
            page.put("next", "https://b2b-demo.vendor.example/api/" + call.request.path.replaceFirst("^/api/", "")
                    + "?offset=" + (offset + limit) + "&limit=" + limit);
        }
        return Response.ok(page);
    }

    private synchronized Response contractor(Call call) throws JSONException {
        String own = user(call).getString("organization");
        if (!organizations.containsKey(call.part("id"))) {
            return Response.json(404, new JSONObject().put("detail", "not found"));
        }
        return Response.ok(withFriendship(own, call.part("id")));
    }

    /** The organisation's record with the account's friendship to it (none: no state). */
    private JSONObject withFriendship(String own, String id) throws JSONException {
        JSONObject org = new JSONObject(organizations.get(id).toString());
        JSONObject friendship = friendships.get(own + "|" + id);
        return org.put("friendship", friendship == null ? new JSONObject() : friendship);
    }

    private void befriend(String from, String to, String state) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        friendships.put(from + "|" + to, new JSONObject().put("state", state).put("updated", format.format(new Date())));
    }

    /** Other operators' abonents with the INN (and KPP, when given), one entry per operator. */
    private synchronized Response searchRoaming(Call call) throws JSONException {
        user(call);
        String inn = call.request.query.get("inn");
        String kpp = call.request.query.get("kpp");
        if (inn == null || inn.isEmpty()) {
            throw new BadRequest("inn is required");
        }
        Map<String, JSONArray> byOperator = new LinkedHashMap<>();
        for (int i = 0; i < roaming.length(); i++) {
            JSONObject abonent = roaming.getJSONObject(i);
            if (inn.equals(abonent.optString("inn")) && (kpp == null || kpp.equals(abonent.optString("kpp")))) {
                byOperator.computeIfAbsent(abonent.getString("operatorName"), k -> new JSONArray())
                        .put(new JSONObject().put("abonentCode", abonent.getString("abonentCode")).put("name", abonent.getString("name")));
            }
        }
        JSONArray operators = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : byOperator.entrySet()) {
            operators.put(new JSONObject().put("operatorName", entry.getKey()).put("abonents", entry.getValue()));
        }
        return Response.ok(new JSONObject().put("operators", operators));
    }

    /**
     * An invitation to a roaming abonent: the abonent becomes a contractor of the account (an organisation on the
     * platform with its operator and roaming id) with the friendship requested.
     */
    private synchronized Response invite(Call call) throws JSONException {
        String own = user(call).getString("organization");
        JSONObject body = call.request.object();
        String guid = body.optString("roamingGuid");
        JSONObject abonent = null;
        for (int i = 0; i < roaming.length(); i++) {
            if (roaming.getJSONObject(i).getString("abonentCode").equals(guid)) {
                abonent = roaming.getJSONObject(i);
            }
        }
        if (abonent == null) {
            return Response.json(400, new JSONObject().put("roamingGuid", ReplacementServer.array("unknown abonent")));
        }
        String id = null;
        for (JSONObject org : organizations.values()) {
            if (guid.equals(org.optString("roamingGuid"))) {
                id = org.getString("id");
            }
        }
        if (id == null) {
            id = String.valueOf(nextId++);
            organizations.put(id, new JSONObject().put("id", id).put("type", body.optString("type", abonent.getString("type")))
                    .put("extendedName", abonent.getString("name")).put("inn", abonent.getString("inn"))
                    .put("kpp", abonent.optString("kpp", null)).put("operatorName", abonent.getString("operatorName"))
                    .put("roamingGuid", guid));
        }
        befriend(own, id, "initial_request");
        return Response.json(201, new JSONObject().put("id", id));
    }

    // --- workflows and documents -----------------------------------------------------------------------------------

    /** A workflow to contractors from the multipart form: its title, recipients and first document. */
    private synchronized Response createWorkflow(Call call) throws JSONException {
        JSONObject user = user(call);
        Map<String, byte[]> parts = parts(call);
        Map<String, String> form = form(parts);
        String recipient = form.get("contractorRecipients");
        if (recipient == null || !organizations.containsKey(recipient)) {
            return Response.json(400, new JSONObject().put("contractorRecipients", ReplacementServer.array("unknown contractor")));
        }
        if (form.get("documents[0]path") == null || form.get("documents[0]type") == null) {
            throw new BadRequest("a document is required");
        }
        String id = String.valueOf(nextId++);
        workflows.put(id, new JSONObject().put("id", id).put("owner", user.getString("username")).put("title", form.get("title"))
                .put("recipient", recipient).put("document", new JSONObject().put("id", String.valueOf(nextId++))
                        .put("title", form.get("documents[0]title")).put("type", form.get("documents[0]type"))
                        .put("content", java.util.Base64.getEncoder().encodeToString(form.get("documents[0]path").matches("(?s)" + NAMED_TEXT + ".*")
                                ? form.get("documents[0]path").replaceFirst(NAMED_TEXT, "").getBytes(StandardCharsets.UTF_8) : parts.get("documents[0]path")))));
        return Response.json(201, new JSONObject().put("id", id));
    }

    private JSONObject workflow(Call call, JSONObject user) throws JSONException {
        JSONObject workflow = workflows.get(call.part("id"));
        if (workflow == null || !workflow.getString("owner").equals(user.getString("username"))) {
            throw new NotFound();
        }
        return workflow;
    }

    /**
     * The sender's certificate: one of the account's own (its signing certificate in the app, whose user has the
     * account's phone); the workflow's document is sent to that user to sign, as a workflow in the app's list.
     */
    private synchronized Response senderCertificate(Call call) throws JSONException {
        JSONObject user = user(call);
        JSONObject workflow;
        try {
            workflow = workflow(call, user);
        } catch (NotFound e) {
            return Response.json(404, new JSONObject().put("detail", "not found"));
        }
        if (!user.getString("certificate").equals(call.request.object().optString("certificateID"))) {
            return Response.json(400, new JSONObject().put("certificateID", ReplacementServer.array("not the sender's certificate")));
        }
        workflow.put("certificate", user.getString("certificate"));
        Accounts.Consumer signer = accounts.byPhone(user.getString("phone").replaceFirst("^\\+", ""));
        if (signer != null && !workflow.has("sent")) {
            JSONObject document = workflow.getJSONObject("document");
            JSONObject group = new JSONObject().put("id", Integer.parseInt(user.getString("organization")))
                    .put("title", organizations.get(user.getString("organization")).getString("extendedName"));
            workflow.put("sent", idpoint.sent(signer, workflow.getString("title"), group, document.getString("title"),
                    java.util.Base64.getDecoder().decode(document.getString("content"))).id);
        }
        return Response.ok(new JSONObject());
    }

    /** The documents sent in the workflow: its document in the signer's list once the sender's certificate is set. */
    private synchronized Response sentDocuments(Call call) throws JSONException {
        JSONObject workflow;
        try {
            workflow = workflow(call, user(call));
        } catch (NotFound e) {
            return Response.json(404, new JSONObject().put("detail", "not found"));
        }
        JSONArray sent = new JSONArray();
        if (workflow.has("sent")) {
            sent.put(new JSONObject().put("id", String.valueOf(workflow.getInt("sent"))));
        }
        return Response.ok(new JSONObject().put("sendedDocumentList", sent));
    }

    /**
     * A document file as the platform reads it: a UPD (the KND form 1115131) names its buyer, who must be a contractor
     * on the platform; any other file is an unformalized document for the contractor the account chooses.
     */
    private synchronized Response parse(Call call) throws JSONException {
        user(call);
        String contentType = call.request.header("Content-Type");
        String file = contentType != null && contentType.startsWith("multipart/")
                ? form(parts(call)).get("file") : call.request.object().optString("file", null);
        if (file == null) {
            throw new BadRequest("file is required");
        }
        file = file.replaceFirst(NAMED_TEXT, "");
        Element document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(file)));
            NodeList found = xml.getElementsByTagName("Документ");
            document = found.getLength() == 0 ? null : (Element) found.item(0);
        } catch (Exception e) {
            // Not XML: an unformalized document.
        }
        if (document == null || !UPD_KND.equals(document.getAttribute("КНД"))) {
            return Response.ok(new JSONObject().put("documentType", "B2B_UNFORMALIZED").put("documentName", "Документ")
                    .put("recipients", new JSONArray()));
        }
        NodeList buyers = document.getElementsByTagName("СвПокуп");
        Element buyer = buyers.getLength() == 0 ? null : (Element) ((Element) buyers.item(0)).getElementsByTagName("ИдСв").item(0);
        String inn = buyer == null ? "" : attribute(buyer, "ИННЮЛ", "ИННФЛ");
        String kpp = buyer == null ? "" : attribute(buyer, "КПП", "КПП");
        JSONArray recipients = new JSONArray();
        for (JSONObject org : organizations.values()) {
            if (!inn.isEmpty() && inn.equals(org.optString("inn")) && (kpp.isEmpty() || kpp.equals(org.optString("kpp")))) {
                recipients.put(new JSONObject().put("id", org.getString("id")));
            }
        }
        if (recipients.length() == 0) {
            return Response.json(400, new JSONObject().put("recipients", ReplacementServer.array("the buyer is not on the platform")));
        }
        return Response.ok(new JSONObject().put("documentType", "B2B_INVOICE_AND_DOP_2018")
                .put("documentName", document.getAttribute("НаимДокОпр")).put("recipients", recipients));
    }

    /** The first of the names that an element of the subtree carries, or "". */
    private static String attribute(Element element, String first, String second) {
        NodeList all = element.getElementsByTagName("*");
        for (int i = -1; i < all.getLength(); i++) {
            Element at = i < 0 ? element : (Element) all.item(i);
            if (at.hasAttribute(first)) {
                return at.getAttribute(first);
            }
            if (at.hasAttribute(second)) {
                return at.getAttribute(second);
            }
        }
        return "";
    }

    /** A UPD with the function DOP (the KND form 1115131) from the form the app fills, for the contractor given. */
    private synchronized Response generateUpd(Call call) throws JSONException {
        String own = user(call).getString("organization");
        JSONObject body = call.request.object();
        JSONObject recipient = organizations.get(body.optString("contractorRecipient"));
        JSONObject document = body.optJSONObject("file") == null ? null : body.getJSONObject("file").optJSONObject("document");
        if (recipient == null || document == null) {
            throw new BadRequest("contractorRecipient and file.document are required");
        }
        JSONObject invoice = document.optJSONObject("svSchFakt");
        JSONObject seller = organizations.get(own);
        String fileName = "ON_NSCHFDOPPR_" + recipient.getString("id") + "_" + seller.getString("id") + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "_" + (nextId++);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<Файл ИдФайл=\"").append(fileName).append("\" ВерсФорм=\"5.01\">\n")
                .append(" <Документ КНД=\"").append(UPD_KND).append("\" Функция=\"").append(escape(document.optString("function")))
                .append("\" НаимДокОпр=\"").append(escape(document.optString("name"))).append("\">\n")
                .append("  <СвСчФакт НомерСчФ=\"").append(escape(invoice == null ? "" : invoice.optString("number")))
                .append("\" ДатаСчФ=\"").append(escape(invoice == null ? "" : invoice.optString("date"))).append("\" КодОКВ=\"643\">\n")
                .append("   <СвПрод>").append(party(seller)).append("</СвПрод>\n")
                .append("   <СвПокуп>").append(party(recipient)).append("</СвПокуп>\n")
                .append("  </СвСчФакт>\n  <ТаблСчФакт>\n");
        JSONObject table = document.optJSONObject("tablePart");
        JSONArray products = table == null ? new JSONArray() : table.optJSONArray("productInfo");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            xml.append("   <СведТов НомСтр=\"").append(i + 1).append("\" НаимТов=\"").append(escape(product.optString("name")))
                    .append("\" ОКЕИ_Тов=\"").append(escape(product.optString("unitCode"))).append("\" КолТов=\"")
                    .append(product.optDouble("count", 0)).append("\" ЦенаТов=\"").append(escape(product.optString("price")))
                    .append("\" СтТовУчНал=\"").append(escape(product.optString("totalPrice"))).append("\"/>\n");
        }
        JSONObject total = table == null ? null : table.optJSONObject("total");
        xml.append("   <ВсегоОпл СтТовУчНалВсего=\"").append(escape(total == null ? "" : total.optString("totalPrice")))
                .append("\"/>\n  </ТаблСчФакт>\n </Документ>\n</Файл>\n");
        return Response.ok(new JSONObject().put("xml", xml.toString()).put("fileName", fileName + ".xml"));
    }

    private static String party(JSONObject org) {
        boolean person = "entrepreneur".equals(org.optString("type")) || "natural_entity".equals(org.optString("type"));
        return "<ИдСв>" + (person
                ? "<СвИП ИННФЛ=\"" + escape(org.optString("inn")) + "\"/>"
                : "<СвЮЛУч НаимОрг=\"" + escape(org.optString("extendedName")) + "\" ИННЮЛ=\"" + escape(org.optString("inn"))
                        + "\" КПП=\"" + escape(org.optString("kpp")) + "\"/>") + "</ИдСв>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Response handbook(String name) {
        try {
            return Response.ok(new JSONArray(read(name)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A multipart/form-data body's fields by name, as text. */
    private static Map<String, String> form(Map<String, byte[]> parts) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A multipart/form-data body's parts by name, as bytes. */
    private static Map<String, byte[]> parts(Call call) {
        String type = call.request.header("Content-Type");
        int mark = type == null ? -1 : type.indexOf("boundary=");
        if (mark < 0) {
            throw new BadRequest("multipart/form-data is expected");
        }
        String delimiter = "--" + type.substring(mark + 9).replace("\"", "");
        String body = new String(call.request.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new LinkedHashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4).replaceFirst("\r\n$", "");
            fields.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    private static final class NotFound extends RuntimeException {
    }
}
