package text;

/**
 * The scan a {@link DirectionHeuristic} runs over the text to find its direction; a heuristic
 * without one answers with its fixed value.
 */
public interface DimensionUtils {
}
