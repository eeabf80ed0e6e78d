package esign.substep;

import java.util.Objects;

/**
 * The result of the workflow is ready: successfully tells how it ended, and text is the message
 * or request to show; text may be null.
 */
public final class SubstepReport implements SubstepEvent {
    public final boolean successfully;
    public final String text;

    public SubstepReport(boolean successfully, String text) {
        this.successfully = successfully;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubstepReport)) {
            return false;
        }
        SubstepReport other = (SubstepReport) o;
        return successfully == other.successfully && Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(successfully) * 31 + Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return "SubstepReport(successfully=" + successfully + ", text=" + text + ")";
    }
}
