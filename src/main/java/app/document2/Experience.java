package app.document2;

/**
 * The user's answer to an authentication request: an ESIA authorization code, an EBS confirmation
 * code or passport requisites, which the workflow sends on by its kind.
 */
public interface Experience {
}
