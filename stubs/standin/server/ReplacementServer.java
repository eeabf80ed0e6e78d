// Stand-in for the app's backend servers (the API on tls1, tls2 and tlsgw, the file servers, the passport-check relay
// and the EDO/B2B API), which no machine here has. It listens on this machine on the ports the code names, over TLS
// with a certificate from its own CA (stubs/standin/server/*.pem), answers raw HTTP/1.1 as the app's parser reads it,
// and keeps its state in memory. The code's hostnames reach it through the hosts file that surefire names
// (-Djdk.net.hosts.file). Each job area's operations are one handler class that registers its routes here.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLServerSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ReplacementServer {
    /** tls1 and the plain file host, tls2 and the file hosts, tlsgw, the passport relay, EDO/B2B. */
    static final int[] PORTS = {40001, 40002, 82, 40003, 443};

    /**
     * The facts that outlast one class loader (each Robolectric sandbox loads this class anew, while the sockets are the
     * JVM's): whether the server runs, and what a person would see outside the app (the codes it sends by call or SMS).
     * Only JDK types live here.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent("standin.server", k -> new ConcurrentHashMap<>());
    }

    private final Authority authority;
    private final Router router = new Router();
    private final PassportRelay relay;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "replacement-server");
        thread.setDaemon(true);
        return thread;
    });

    private ReplacementServer(Authority authority) {
        this.authority = authority;
        Accounts accounts = new Accounts();
        new Registration(accounts).register(router);
        Workflows workflows = new Workflows(accounts);
        workflows.identification = new Identification(accounts, authority, workflows);
        workflows.identification.register(router);
        new Certificates(workflows, authority).register(router); // first: workflow/cert before workflow/{id}
        workflows.register(router);
        relay = new PassportRelay(accounts);
        shared().put("registered", (java.util.function.Function<Object[], Map<String, Object>>) given -> {
            synchronized (accounts) {
                Accounts.Consumer consumer = accounts.byPhone((String) given[0]);
                consumer = consumer != null ? consumer : accounts.create((String) given[0]);
                consumer.token = consumer.token != null ? consumer.token : accounts.token();
                consumer.certificate = authority.issue((byte[]) given[1]);
                consumer.certificateState = "issued";
                consumer.identificationState = "complete";
                consumer.identificationMethod = "auto";
                consumer.keyPairId = (String) given[2];
                try {
                    return Map.of("token", consumer.token, "certificate", consumer.certificate.getEncoded());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shared().put("revoke", (java.util.function.BiConsumer<String, String>) (phone, state) -> {
            synchronized (accounts) {
                accounts.byPhone(phone).certificateState = state;
            }
        });
        shared().put("lose", (java.util.function.Consumer<String>) phone -> {
            synchronized (accounts) {
                accounts.byPhone(phone).accountLost = true;
            }
        });
        shared().put("workflow", (java.util.function.BiFunction<String, String, Integer>) (phone, title) -> {
            try {
                for (Workflows.Workflow workflow : workflows.mine(accounts.byPhone(phone)).values()) {
                    if (title.equals(workflow.entry.optString("title"))) {
                        return workflow.id;
                    }
                }
                return null;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        shared().put("certificate", (java.util.function.Function<String, byte[]>) phone -> {
            synchronized (workflows) {
                try {
                    return accounts.byPhone(phone).certificate.getEncoded();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        new Edo(accounts, workflows).register(router);
        new Profile(accounts).register(router);
        new PasswordRecovery(accounts).register(router, workflows.identification);
    }

    /** Starts the server once per JVM; later calls (from any class loader) find it running. */
    public static synchronized void start() {
        if (shared().putIfAbsent("running", Boolean.TRUE) != null) {
            return;
        }
        try {
            ReplacementServer server = new ReplacementServer(Authority.load());
            for (int port : PORTS) {
                server.listen(port);
            }
        } catch (Exception e) {
            shared().remove("running");
            throw new IllegalStateException("replacement server: " + e, e);
        }
    }

    /** Stops the server (its listeners are the JVM's), so that a test sees the code's hosts unreachable. */
    public static synchronized void stop() throws IOException {
        for (ServerSocket socket : listeners()) {
            socket.close();
        }
        listeners().clear();
        shared().remove("running");
    }

    @SuppressWarnings("unchecked")
    private static List<ServerSocket> listeners() {
        return (List<ServerSocket>) shared().computeIfAbsent("listeners", k -> new java.util.concurrent.CopyOnWriteArrayList<ServerSocket>());
    }

    /**
     * A user registered and identified before the run: the consumer with this phone, a token, and a certificate from the
     * server's CA for the key of the certificate request (PKCS#10) with the key pair id that the request was made for,
     * as the identification's PUT identification/pkcs10 sends them. It holds no signing key's secret key (the app sends
     * those only in its own registration, identification/childs/pkcs10). Returns the token and the certificate's DER
     * ("token", "certificate").
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> registered(String phone, byte[] pkcs10, String keyPairId) {
        return ((java.util.function.Function<Object[], Map<String, Object>>) shared().get("registered")).apply(new Object[] {phone, pkcs10, keyPairId});
    }

    /**
     * Ends the TLS certificate of the phone's consumer as the CA does, "revoked" or "expired" (a test's own call):
     * identification/cert then answers that state with its reissue available, and a new identification may start.
     */
    @SuppressWarnings("unchecked")
    public static void revoke(String phone, String state) {
        ((java.util.function.BiConsumer<String, String>) shared().get("revoke")).accept(phone, state);
    }

    /**
     * The server no longer finds the account of the phone's consumer (a test's own call): the account lookup
     * (GET {token}/{phone}) answers 401 until the person signs in to the sign-in service again and the app sends its
     * code (PUT consumers/{token}/{phone}/identification-esia).
     */
    @SuppressWarnings("unchecked")
    public static void loseAccount(String phone) {
        ((java.util.function.Consumer<String>) shared().get("lose")).accept(phone);
    }

    /** The id of the phone's consumer's workflow with this title, as an organisation's link names it; null if none. */
    @SuppressWarnings("unchecked")
    public static Integer workflow(String phone, String title) {
        return ((java.util.function.BiFunction<String, String, Integer>) shared().get("workflow")).apply(phone, title);
    }

    /** The DER of the certificate the server keeps as the phone's consumer's own (identification/cert answers it). */
    @SuppressWarnings("unchecked")
    public static byte[] certificate(String phone) {
        return ((java.util.function.Function<String, byte[]>) shared().get("certificate")).apply(phone);
    }

    /** The last code the server sent to this phone by call or SMS, as the phone's owner reads it; null if none. */
    public static String lastCode(String phone) {
        return (String) shared().get("code:" + phone);
    }

    /** The push token the server keeps for this phone's consumer (its last installation's); null if none. */
    public static String pushToken(String phone) {
        return (String) shared().get("push:" + phone);
    }

    /** The last decrypted file that the consumer with this phone put (a decryption task's document); null if none. */
    public static byte[] decrypted(String phone) {
        return (byte[]) shared().get("decrypted:" + phone);
    }

    /** Whether the consumer with this phone has had its key information deleted (logout with data deletion). */
    public static boolean keysDeleted(String phone) {
        return shared().containsKey("keys-deleted:" + phone);
    }

    private void listen(int port) throws IOException {
        SSLServerSocket socket = (SSLServerSocket) authority.tlsContext().getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getByName("gateway-rc.example"));
        listeners().add(socket);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        }, "replacement-server-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One request per connection, as the app sends them (no keep-alive); then the connection closes. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(30_000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            Request request = Request.read(in, socket.getLocalPort());
            if (request == null) {
                return;
            }
            if ("websocket".equalsIgnoreCase(request.header("Upgrade"))) {
                relay.serve(request, in, out);
                return;
            }
            Response response;
            try {
                response = router.route(request);
            } catch (JSONException | RuntimeException e) {
                response = Response.json(500, JSONObject.quote(String.valueOf(e)));
            }
            response.write(out);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The client went away; its request ends with the connection.
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** A request as it came in: the path split off its query, the headers by exact name, the body's bytes. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;
        final int port;

        private Request(String method, String target, byte[] body, int port) {
            this.method = method;
            int mark = target.indexOf('?');
            this.path = mark < 0 ? target : target.substring(0, mark);
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            this.body = body;
            this.port = port;
        }

        static Request read(InputStream in, int port) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            List<String[]> headers = new ArrayList<>();
            int length = 0;
            boolean chunked = false;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                String name = header.substring(0, colon).trim();
                String value = header.substring(colon + 1).trim();
                headers.add(new String[] {name, value});
                if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                } else if (name.equalsIgnoreCase("Transfer-Encoding") && value.equalsIgnoreCase("chunked")) {
                    chunked = true;
                }
            }
            byte[] body = chunked ? readChunked(in) : in.readNBytes(length);
            Request request = new Request(parts[0], parts[1], body, port);
            for (String[] header : headers) {
                request.headers.put(header[0], header[1]);
            }
            return request;
        }

        /** The Host header's name, without the port. */
        String host() {
            String host = header("Host");
            return host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        }

        /** A header by name in any letter case, or null. */
        String header(String name) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        /** The body as JSON: a JSONObject, a JSONArray, or an empty object for no body. */
        Object json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JSONObject();
            }
            try {
                return new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                throw new BadRequest("not JSON: " + e.getMessage());
            }
        }

        JSONObject object() {
            Object json = json();
            if (!(json instanceof JSONObject)) {
                throw new BadRequest("a JSON object is expected");
            }
            return (JSONObject) json;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        private static byte[] readChunked(InputStream in) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size = readLine(in); size != null; size = readLine(in)) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readLine(in);
                    break;
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
            return body.toByteArray();
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
            }
            return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, headers in the exact case given, body with its exact-case Content-Length. */
    static final class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        static Response json(int status, Object json) {
            return new Response(status, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        static Response ok(Object json) {
            return json(200, json);
        }

        /** An error as the app's error mappers read it: {"code": code}. */
        static Response error(int status, String code) throws JSONException {
            return json(status, new JSONObject().put("code", code));
        }

        static Response redirect(String location) {
            Response response = new Response(302, null, new byte[0]);
            response.headers.put("Location", location);
            return response;
        }

        void write(OutputStream out) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason()).append("\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        }

        private String reason() {
            switch (status) {
                case 200: return "OK";
                case 201: return "Created";
                case 206: return "Partial Content";
                case 302: return "Found";
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 429: return "Too Many Requests";
                default: return "Status";
            }
        }
    }

    /** A request the server can't take as sent: 400 with its reason. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** What a handler gets: the request, the pattern's path parts, and the consumer the path names (or null). */
    static final class Call {
        final Request request;
        final Map<String, String> parts;
        final Accounts.Consumer consumer;

        Call(Request request, Map<String, String> parts, Accounts.Consumer consumer) {
            this.request = request;
            this.parts = parts;
            this.consumer = consumer;
        }

        String part(String name) {
            return parts.get(name);
        }

        /** The consumer the path names; 401 when it names none, as the app reads an unknown installation. */
        Accounts.Consumer consumer() {
            if (consumer == null) {
                throw new Unauthorized();
            }
            return consumer;
        }
    }

    static final class Unauthorized extends RuntimeException {
    }

    interface Handler {
        Response handle(Call call) throws JSONException;
    }

    /**
     * Routes by method and path. API paths are `/{apiName}/tls1|tls2/…` (tls1 also `/tls1/…`; tlsgw has no prefix),
     * then `{token}/{phone}/` where the caller is a registered consumer, then the service, which a route's pattern
     * matches segment by segment (`{name}` takes one segment). Other paths (the sign-in page, files) match whole.
     */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();
        private Accounts accounts;

        void on(String method, String pattern, Handler handler) {
            routes.add(new Object[] {method, pattern.isEmpty() ? new String[0] : pattern.split("/", -1), handler});
        }

        void consumersFrom(Accounts accounts) {
            this.accounts = accounts;
        }

        Response route(Request request) throws JSONException {
            List<String> segments = new ArrayList<>(List.of(request.path.replaceFirst("^/", "").split("/", -1)));
            if (segments.size() > 1 && segments.get(1).matches("tls[12]")) {
                segments.subList(0, 2).clear();
            } else if (!segments.isEmpty() && segments.get(0).matches("tls[12]")) {
                segments.remove(0);
            }
            if (segments.size() == 1 && segments.get(0).isEmpty()) {
                segments.clear();
            }
            Accounts.Consumer consumer = null;
            if (accounts != null && segments.size() >= 2) {
                consumer = accounts.byToken(segments.get(0), segments.get(1));
                if (consumer != null) {
                    segments.subList(0, 2).clear();
                }
            }
            try {
                for (Object[] route : routes) {
                    Map<String, String> parts = match((String[]) route[1], segments);
                    if (parts != null && route[0].equals(request.method)) {
                        // A service under consumers/{token}/{phone}/ names its consumer in its own path.
                        Accounts.Consumer named = consumer == null && accounts != null && parts.containsKey("token")
                                ? accounts.byToken(parts.get("token"), parts.get("phone")) : consumer;
                        return ((Handler) route[2]).handle(new Call(request, parts, named));
                    }
                }
                return Response.json(404, new JSONObject().put("detail", "not found"));
            } catch (BadRequest e) {
                return Response.json(400, new JSONObject().put("detail", e.getMessage()));
            } catch (Workflows.NotFound e) {
                return Response.json(404, new JSONObject().put("detail", "not found"));
            } catch (Unauthorized e) {
                return Response.json(401, new JSONObject().put("detail", "unknown consumer"));
            }
        }

        private static Map<String, String> match(String[] pattern, List<String> segments) {
            // A trailing slash in the app's path ("identification/chain/") leaves an empty last segment.
            int size = segments.size();
            if (size > 0 && segments.get(size - 1).isEmpty() && pattern.length == size - 1) {
                size--;
            }
            if (pattern.length != size) {
                return null;
            }
            Map<String, String> parts = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String want = pattern[i];
                if (want.startsWith("{")) {
                    parts.put(want.substring(1, want.length() - 1), segments.get(i));
                } else if (!want.equals(segments.get(i))) {
                    return null;
                }
            }
            return parts;
        }
    }

    /** A JSON array of the given values. */
    static JSONArray array(Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }
}
