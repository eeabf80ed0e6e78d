/*
 * A single shared instance marks the locked outcome among AuthResult values.
 */
package passwords;

public final class LockedState implements AuthResult {
    public static final LockedState INSTANCE = new LockedState();
}
