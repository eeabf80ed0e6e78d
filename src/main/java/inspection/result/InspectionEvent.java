package inspection.result;

/** The result of a token inspection. */
public interface InspectionEvent {
}
