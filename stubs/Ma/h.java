/* Stand-in for a library internal marker interface under a short name; it declares nothing that the code reads. */
package Ma;

public interface h {
}
