package loading;

/**
 * Marker for a kind 0 FetchSession; READY means deliver has run and complete may finish.
 */
public enum ProgressState {

	INFO,
	READY;

}
