/* Stand-in for a Firebase Installations internal (the stored installation entry), which no public API reaches. */
package O2;

/**
 * The installation as it is stored: its id ({@code a}), its registration status ({@code b}: 3
 * unregistered, 4 registered, 5 failed), its auth token ({@code c}), the token's lifetime in
 * seconds ({@code e}) and the second it was issued at ({@code f}).
 */
public final class b_2 {
    public final String a;
    public final int b;
    public final String c;
    public final long e;
    public final long f;

    public b_2(String id, int status, String token, long expiresInSeconds, long issuedAtSeconds) {
        this.a = id;
        this.b = status;
        this.c = token;
        this.e = expiresInSeconds;
        this.f = issuedAtSeconds;
    }
}
