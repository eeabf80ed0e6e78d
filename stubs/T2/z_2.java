/* Stand-in for a library's hidden event type (a short name no public API reaches); it carries nothing the app reads. */
package T2;

/** One event that a listener is handed. */
public class z_2 {
}
