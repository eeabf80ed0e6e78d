package app.util5;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.context.CombineOperation;
import app.document2.DeeplinkData;
import app.document2.PassportRequisites;
import app.document2.Scope;
import app.document2.WorkflowDetails;
import app.storage.KeyValueStore;
import app.url.UrlComponents;
import android.app.SignerRole;
import Ia.f_2;

/**
 * The same helpers as FormAdapter under the names the authorization code uses: preference reads
 * and writes, file name parts, the app's own links (scheme://scope/step?parameters#url) and the
 * authentication results.
 */
public final class AuthMapper {
    private AuthMapper() {
    }

    /** A parsed app link: its scheme and its DeeplinkData. */
    public static final class ParsedLink {
        public final String scheme;
        public final Object data;

        public ParsedLink(String scheme, Object data) {
            this.scheme = scheme;
            this.data = data;
        }
    }

    // ---- preferences ----

    public static String getStringOrNull(KeyValueStore store, String key) {
        return FormAdapter.getStringOrNull(store, key);
    }

    public static String getStringOrEmpty(KeyValueStore store, String key) {
        return FormAdapter.getStringOrEmpty(store, key);
    }

    /** Missing keys and non-Boolean values read as false. */
    public static boolean getBooleanOrFalse(KeyValueStore store, String key) {
        return FormAdapter.getBoolean(store, key);
    }

    /** A null value removes the key. */
    public static void putStringOrRemove(KeyValueStore store, String key, String value) {
        FormAdapter.putOrRemove(store, key, value);
    }

    // ---- file names ----

    public static String lastPathSegment(String path) {
        return FormAdapter.lastPathSegment(path);
    }

    /** The last segment split at its last dot: name first (j), extension second (k). */
    public static f_2 splitQualifiedName(String path) {
        return FormAdapter.splitExtension(path);
    }

    // ---- results ----

    /** The error mapper of plain requests: the one FormAdapter makes. */
    public static CombineOperation createDefaultStore() {
        return FormAdapter.createCombineOperation();
    }

    /** The passport requisites as the authentication result bundle. */
    public static Bundle map(PassportRequisites requisites) {
        return AppUtilsKt.bundleOf(new f_2("PASSPORT_AUTHENTICATION_REQUISITES", requisites.requisites));
    }

    /** The signer role of a contractor's type name, or null for an unknown name. */
    public static SignerRole parseEntityType(String name) {
        return DataUtils2.parseEntityType(name);
    }

    // ---- app links ----

    /**
     * The link of the request: the scope as host, the id as the only path segment, the known
     * parameters by raw key and the nested url as anchor.
     */
    public static String serialize(DeeplinkData request, String scheme) {
        List<String> path = request.id != null ? Collections.singletonList(String.valueOf(request.id.intValue())) : null;
        Map<String, Object> parameters = null;
        if (request.params != null && !request.params.isEmpty()) {
            parameters = new LinkedHashMap<>();
            for (Object item : request.params.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                parameters.put(((WorkflowDetails) entry.getKey()).raw, entry.getValue());
            }
        }
        String host = request.scope != null ? request.scope.name() : null;
        return ViewSocketUtilsKt.buildUrl(new UrlComponents(scheme, host, path, parameters, request.url));
    }

    private static Integer parseIntOrNull(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException notNumber) {
            return null;
        }
    }

    /**
     * Reads a link made by serialize. An unknown scope, a step that is no number and parameters
     * with unknown keys are left out rather than failing the parse.
     */
    public static ParsedLink parseAuth(String url) {
        UrlComponents components = ViewSocketUtilsKt.parseUrl(url);
        Scope scope = null;
        if (components.host != null) {
            try {
                scope = Scope.valueOf(components.host);
            } catch (IllegalArgumentException unknown) {
                scope = null;
            }
        }
        List path = components.path;
        String firstSegment = path != null && !path.isEmpty() ? (String) path.get(0) : null;
        Integer step = firstSegment != null ? parseIntOrNull(firstSegment) : null;
        LinkedHashMap<WorkflowDetails, Object> params = new LinkedHashMap<>();
        if (components.parameters != null) {
            for (Object item : components.parameters.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                WorkflowDetails details = WorkflowDetails.INSTANCE.fromRaw((String) entry.getKey());
                if (details != null) {
                    params.put(details, entry.getValue());
                }
            }
        }
        DeeplinkData data = new DeeplinkData(scope, step, params.isEmpty() ? null : params, components.anchor);
        return new ParsedLink(components.scheme, data);
    }
}
