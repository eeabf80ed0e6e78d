/* Stand-in for a library's hidden registry of entries, which the code names by a short name: only the member the code calls. */
package G0;

public interface o_2 {
    void f(q_2 entry);
}
