package android.app;

/**
 * Qualification levels. Declaration order fixes ordinal() and compareTo results.
 */
public enum Qualification {
	UNQUALIFIED,
	QUALIFIED;
}
