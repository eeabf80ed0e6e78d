/* Stand-in for a Play services internal (an API's client key), which no public API reaches. */
package s1;

/** The key a connected client is found under; each API has its own instance. */
public final class d_2 {
}
