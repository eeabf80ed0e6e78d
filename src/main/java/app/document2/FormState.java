package app.document2;

import java.util.Map;

/**
 * Where a form stands, as a URL carries it: the scope, the step (the first path segment), the
 * entered values keyed by WorkflowDetails (null when none) and the anchor.
 */
public final class FormState {
    public final Scope scope;
    public final Integer step;
    public final Map values;
    public final String anchor;

    public FormState(Scope scope, Integer step, Map values, String anchor) {
        this.scope = scope;
        this.step = step;
        this.values = values;
        this.anchor = anchor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FormState)) return false;
        FormState that = (FormState) other;
        return scope == that.scope && java.util.Objects.equals(step, that.step)
                && java.util.Objects.equals(values, that.values) && java.util.Objects.equals(anchor, that.anchor);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(scope, step, values, anchor);
    }

    @Override
    public String toString() {
        return "FormState(scope=" + scope + ", step=" + step + ", values=" + values + ", anchor=" + anchor + ")";
    }
}
