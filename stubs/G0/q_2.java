/* Stand-in for an entry of a library's hidden registry (see o_2), which the code names by a short name. */
package G0;

public interface q_2 {
}
