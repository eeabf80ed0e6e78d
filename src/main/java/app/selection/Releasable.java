/*
 * An AutoCloseable with no further members.
 */
package app.selection;

public interface Releasable extends AutoCloseable {
}
