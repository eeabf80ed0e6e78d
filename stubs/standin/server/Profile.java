// Stand-in for the backend's guides (the server's data files guides/*.txt: a guide's name on the first line, its text
// below), the profile's operations (the server's alert, the services open to the consumer, the crypto-module info),
// the push token kept per installation, and the deletion of the consumer's key information at logout.
package standin.server;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.ReplacementServer.BadRequest;
import standin.server.ReplacementServer.Call;
import standin.server.ReplacementServer.Response;
import standin.server.ReplacementServer.Router;

final class Profile {
    private final Accounts accounts;
    /** Push tokens by the installation that sent them (the Installation-Id header, or the consumer's phone without one). */
    private final Map<String, String> pushTokens = new LinkedHashMap<>();

    Profile(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.on("GET", "document", call -> guides());
        router.on("GET", "document/{slug}", call -> guide(call.part("slug")));
        router.on("GET", "alert", call -> {
            // The server's notice to its users, shown when it has one; this server has none.
            call.consumer();
            return Response.ok(new JSONObject());
        });
        router.on("GET", "services", this::services);
        router.on("GET", "skzi-info", call -> {
            JSONObject info = call.consumer().skziInfo;
            return info == null ? Response.json(404, new JSONObject().put("detail", "not found")) : Response.ok(info);
        });
        router.on("POST", "notification-token", this::notificationToken);
        router.on("PUT", "delete-key-information", this::deleteKeyInformation);
    }

    /** The guides, by the data files' names (their slugs), in name order. */
    private static Map<String, String[]> guideFiles() throws IOException {
        Map<String, String[]> guides = new TreeMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Edo.DIR.resolve("guides"), "*.txt")) {
            for (Path file : files) {
                String text = Files.readString(file);
                int line = text.indexOf('\n');
                guides.put(file.getFileName().toString().replaceFirst("\\.txt$", ""),
                        new String[] {text.substring(0, line).trim(), text.substring(line + 1).trim()});
            }
        }
        return guides;
    }

    private Response guides() throws JSONException {
        JSONArray list = new JSONArray();
        try {
            for (Map.Entry<String, String[]> guide : guideFiles().entrySet()) {
                list.put(new JSONObject().put("type", new JSONObject().put("slug", guide.getKey()).put("name", guide.getValue()[0]))
                        .put("source", "text"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Response.ok(list);
    }

    private Response guide(String slug) throws JSONException {
        String[] guide;
        try {
            guide = guideFiles().get(slug);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (guide == null) {
            return Response.json(404, new JSONObject().put("detail", "not found"));
        }
        return Response.ok(new JSONObject().put("name", guide[0]).put("text", guide[1]));
    }

    /** What the consumer may ask for: a qualified certificate once identified, the TLS certificate's reissue once issued. */
    private Response services(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        boolean identified = consumer.identificationMethod != null;
        return Response.ok(new JSONObject()
                .put("qualified-certificate-issuing", identified)
                .put("state-employee-certificate-issuing", identified)
                .put("tls-certificate-reissuing", consumer.certificate != null)
                .put("organization-certificate-issuing", new JSONObject().put("is_available", identified))
                .put("fns-certificate-issuing", new JSONObject().put("is_available", false)));
    }

    private Response notificationToken(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        JSONObject body = call.request.object();
        String token = body.optString("token");
        if (token.isEmpty() || body.optString("type").isEmpty()) {
            throw new BadRequest("token and type are required");
        }
        String installation = call.request.header("Installation-Id");
        synchronized (pushTokens) {
            pushTokens.put(installation == null ? consumer.phone : installation, token);
        }
        consumer.notificationToken = token;
        ReplacementServer.shared().put("push:" + consumer.phone, token);
        return Response.ok(new JSONObject());
    }

    /** Logout with data deletion: the consumer's key, certificate and its request are gone here too. */
    private Response deleteKeyInformation(Call call) throws JSONException {
        Accounts.Consumer consumer = call.consumer();
        synchronized (accounts) {
            consumer.keyPairId = null;
            consumer.certificate = null;
            consumer.certificateState = "draft";
        }
        ReplacementServer.shared().put("keys-deleted:" + consumer.phone, Boolean.TRUE);
        return Response.ok(new JSONObject());
    }
}
