package text;

/** The shared direction heuristics. */
public final class CandidateState {
    /** Scans no text: every text reads left to right. */
    public static final DirectionHeuristic DEFAULT_HEURISTIC = new DirectionHeuristic((DimensionUtils) null, false);

    private CandidateState() {
    }
}
