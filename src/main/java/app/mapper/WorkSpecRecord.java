package app.mapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * A stored unit of work: its id and the generation it was last updated in. A work item that is
 * replaced keeps its id and gets the next generation.
 */
public final class WorkSpecRecord {
    public final String id;
    public final int generation;

    public WorkSpecRecord(String id, int generation) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.generation = generation;
    }
}
