package app.document2;

import java.util.Map;
import java.util.Objects;

/**
 * A parsed app link: its scope (the host), the id in its first path segment, its known query
 * parameters (null when it has none) and the nested url carried in its anchor.
 */
public final class DeeplinkData {
    public final Scope scope;
    public final Integer id;
    public final Map<WorkflowDetails, Object> params;
    public final String url;

    public DeeplinkData(Scope scope, Integer id, Map<WorkflowDetails, Object> params, String url) {
        this.scope = scope;
        this.id = id;
        this.params = params;
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeeplinkData)) {
            return false;
        }
        DeeplinkData that = (DeeplinkData) other;
        return scope == that.scope && Objects.equals(id, that.id) && Objects.equals(params, that.params)
                && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scope, id, params, url);
    }

    @Override
    public String toString() {
        return "DeeplinkData(scope=" + scope + ", id=" + id + ", params=" + params + ", url=" + url + ")";
    }
}
