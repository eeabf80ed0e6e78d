/* Stand-in for a library internal under a short name: a component that makes one object on request (c). */
package m0;

public interface e_2 {
    Object c();
}
