package loading;

/**
 * Two panel states: fetching, or blank.
 */
public enum PanelState {

	FETCHING,
	BLANK;

}
