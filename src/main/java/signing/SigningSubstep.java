package signing;

/** A step of a signing run, which the signing session reports to its listener. */
public interface SigningSubstep {
}
