package app.request2;

/**
 * The outcome with which a request operation finishes: an {@link Answer}, a
 * {@link TransportFailure}, or {@link AuthWay#DEFAULT} when there was no session to send it with.
 */
public interface IssuingSubstep {
}
