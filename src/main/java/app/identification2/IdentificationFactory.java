package app.identification2;

/**
 * Builds the use case of the workflow with the given id (the chain loading of a workflow, for
 * PassportReader and FetchSession).
 */
public interface IdentificationFactory {
    Object create(int id);
}
