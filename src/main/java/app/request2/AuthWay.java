package app.request2;

/**
 * The outcome of an operation that could not be sent because no session was available, such as
 * when there is no active token; it carries no response.
 */
public enum AuthWay implements IssuingSubstep {
    DEFAULT
}
