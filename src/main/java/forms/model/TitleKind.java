/*
 * Single-constant enum whose one value, TITLE, has ordinal zero.
 */
package forms.model;

public enum TitleKind {
    TITLE
}
