/*
 * Marker subtype of AutoCloseable that adds no methods of its own.
 */
package app.data;

public interface ManagedResource extends AutoCloseable {}
