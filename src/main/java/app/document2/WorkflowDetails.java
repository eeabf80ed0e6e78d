package app.document2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The query parameters of an app link (goskey://…): the action to run, a workflow's external id,
 * the union (group) handle, whether the workflow is independent of the union ("undepended") and
 * the workflow type. A link names each by its raw key, which is the constant's name. DeeplinkHandler
 * reads them by this declaration order.
 */
public enum WorkflowDetails {
    action,
    external,
    group,
    undepended,
    workflow;

    /** Every parameter in declaration order. */
    public static final List<WorkflowDetails> all = Collections.unmodifiableList(Arrays.asList(values()));

    public static final Companion INSTANCE = new Companion();

    /** The key of the parameter in a link. */
    public final String raw;

    WorkflowDetails() {
        this.raw = name();
    }

    /** Looks parameters up by their raw key. */
    public static final class Companion {
        private Companion() {
        }

        /** The parameter with this raw key, or null when no parameter has it. */
        public WorkflowDetails fromRaw(String raw) {
            for (WorkflowDetails details : all) {
                if (details.raw.equals(raw)) {
                    return details;
                }
            }
            return null;
        }
    }
}
