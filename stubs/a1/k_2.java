/* Stand-in for a Play services internal (the settings a client is built with), which no public API reaches. */
package a1;

/** The settings handed to an API builder. */
public class k_2 {
}
