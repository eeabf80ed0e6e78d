/* Stand-in for a library's hidden one-value callback (an activity result's callback), which the code names by a short name. */
package V2;

public interface d_2 {
    void f(Object o);
}
