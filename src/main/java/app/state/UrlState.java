/*
 * Immutable pair of a URL and its expected state value, compared and hashed by both strings.
 */
package app.state;

import java.util.Objects;

/**
 * A URL to open together with the state value that the page must return.
 */
public final class UrlState {
    public final String url;
    public final String state;

    public UrlState(String url, String state) {
        this.url = url;
        this.state = state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UrlState)) {
            return false;
        }
        UrlState that = (UrlState) other;
        // Either string may be null, and null matches only null, so a pair with no state differs
        // from one that has a state.
        return Objects.equals(url, that.url)
                && Objects.equals(state, that.state);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, state);
    }

    @Override
    public String toString() {
        return "UrlState(" + "url=" + url + ", " + "state=" + state + ")";
    }
}
