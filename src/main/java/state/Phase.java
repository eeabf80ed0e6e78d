/*
 * Result with four fixed instances, initial, loading, success and failure, which compare by
 * identity since equals is not overridden.
 */
package state;

public final class Phase implements Result {
	public static final Phase initial = new Phase();
	public static final Phase loading = new Phase();
	public static final Phase success = new Phase();
	public static final Phase failure = new Phase();
}
