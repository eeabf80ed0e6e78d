package app.content;

/**
 * What a container shows (see app.container.Container).
 */
public interface Content {
}
