/* Stand-in for a library's hidden entry listener (told when an entry of a registry changes), which the code names by a short name. */
package G0;

public interface p_2 {
    void a(o_2 registry, q_2 entry, boolean flag);
}
