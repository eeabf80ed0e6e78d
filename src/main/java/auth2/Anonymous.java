/*
 * Stateless AuthState with a single shared INSTANCE and no fields.
 */
package auth2;

public final class Anonymous implements AuthState {
    public static final Anonymous INSTANCE = new Anonymous();
}
