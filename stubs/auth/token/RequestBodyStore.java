/* Stand-in for a Firebase Installations internal (the installation's auth token result), which no public API reaches. */
package auth.token;

/** An auth token with its lifetime and the second it was issued at, both in seconds. */
public final class RequestBodyStore {
    public final String token;
    public final long expiresInSeconds;
    public final long issuedAtSeconds;

    public RequestBodyStore(String token, long expiresInSeconds, long issuedAtSeconds) {
        this.token = token;
        this.expiresInSeconds = expiresInSeconds;
        this.issuedAtSeconds = issuedAtSeconds;
    }
}
