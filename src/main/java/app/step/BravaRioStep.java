package app.step;

/**
 * An event that the certificate subprocess controller reports to its session: idle, availability,
 * authentication, progress, result, a flag, support or completion.
 */
public interface BravaRioStep {
}
