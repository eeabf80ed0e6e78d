package esign.substep;

/**
 * An event of a signing subprocess, as the subprocess workflow hands it to its listener. The last
 * one sent is kept, so a listener attached later can be brought up to date.
 */
public interface SubstepEvent {
}
