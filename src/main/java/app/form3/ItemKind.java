package app.form3;

/**
 * Kind of a row in the document form's sheet. Its ordinal plus 100 is the row's view type, which
 * FormAdapter maps back: ADDRESS rows show a disclosure, FIELD rows a plain value, TITLE rows a
 * heading.
 */
public enum ItemKind {
    ADDRESS,
    FIELD,
    TITLE
}
