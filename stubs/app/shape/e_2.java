/* Stand-in for a Firebase Installations internal (the clock the token validator is built with), which no public API reaches. */
package app.shape;

/** The time source of auth/token.TokenValidator; the validator reads the system time itself. */
public interface e_2 {
}
