/*
 * Abstract unchecked base for reader failures, which ReaderTask catches around sendCommand.
 */
package app.detect;

public abstract class ReaderError extends Error {
}
