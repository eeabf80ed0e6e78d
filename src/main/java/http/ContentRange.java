package http;

import java.util.List;

/**
 * A parsed Content-Range header: the total size (null for "*") and the byte ranges, each a Pair of
 * first and last position (null when unreadable); ranges is null for an unsatisfied range ("*").
 */
public final class ContentRange {
    public final Integer total;
    public final List ranges;

    public ContentRange(Integer total, List ranges) {
        this.total = total;
        this.ranges = ranges;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContentRange)) return false;
        ContentRange that = (ContentRange) other;
        return (total == null ? that.total == null : total.equals(that.total))
                && (ranges == null ? that.ranges == null : ranges.equals(that.ranges));
    }

    @Override
    public int hashCode() {
        return (total == null ? 0 : total.hashCode()) * 31 + (ranges == null ? 0 : ranges.hashCode());
    }

    @Override
    public String toString() {
        return "ContentRange(total=" + total + ", ranges=" + ranges + ")";
    }
}
