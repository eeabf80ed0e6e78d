package app.contextmenu;

/**
 * Kind of content a field expects. No input rules are attached here.
 */
public enum InputKind {
    ADDRESS,
    CURRENCY,
    DECIMAL,
    NAME,
    NUMBER,
    SENTENCES,
    STRING
}
