package app.container;

import app.content.Content;

/**
 * Something that holds one piece of content (read with MapValueExtractorsKt.extractContent).
 */
public interface Container {
    Content getContent();
}
