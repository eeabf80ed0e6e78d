/* Stand-in for a Play services internal (an API's descriptor), which no public API reaches. */
package s1;

/** One API: its name, the builder that makes its client, and the key its client is found under. */
public final class e_2 {
    public final String name;
    public final Object clientBuilder;
    public final d_2 clientKey;

    public e_2(String name, Object clientBuilder, d_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
