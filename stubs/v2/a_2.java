/* Stand-in for a library internal under a short name: a provider of one object (javax.inject's Provider shape). */
package v2;

/** Gives one object; {@code get} and {@code c} are two names for it, and an implementer overrides one. */
public interface a_2 {
    default Object get() {
        return c();
    }

    default Object c() {
        return get();
    }
}
