/*
 * A shared PresentationError value for web page content that failed to load; its message and
 * printed form are both "WebPageUnavailable".
 */
package document;

/**
 * The web page content could not be loaded.
 */
public final class WebPageUnavailableError extends PresentationError {
    public static final WebPageUnavailableError INSTANCE = new WebPageUnavailableError();

    private WebPageUnavailableError() {
    }

    @Override
    public String getMessage() {
        return "WebPageUnavailable";
    }

    @Override
    public String toString() {
        return "WebPageUnavailable";
    }
}
