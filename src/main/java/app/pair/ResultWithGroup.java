package app.pair;

import java.util.Objects;

/**
 * A loaded page together with the group that heads it: first is the page's items, second tells
 * whether every item is loaded, and group is the list shown before the items (null when the
 * response brought none).
 */
public final class ResultWithGroup {
    public final Object first;
    public final Object second;
    public final Object group;

    public ResultWithGroup(Object first, Object second, Object group) {
        this.first = first;
        this.second = second;
        this.group = group;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResultWithGroup)) {
            return false;
        }
        ResultWithGroup that = (ResultWithGroup) other;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second) && Objects.equals(group, that.group);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, group);
    }

    @Override
    public String toString() {
        return "ResultWithGroup(first=" + first + ", second=" + second + ", group=" + group + ")";
    }
}
