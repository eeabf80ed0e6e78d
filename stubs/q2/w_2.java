/* Stand-in for a library's hidden marker interface, which the code names by a short name; the code calls none of its members. */
package q2;

public interface w_2 {
}
