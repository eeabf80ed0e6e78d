/*
 * A closeable session that callers give a callback and a retry limit, then query for entries and
 * activity.
 */
package app.organization;

import java.util.List;

public interface SessionHandle extends AutoCloseable {
    void setCallback(Xa.a_2 callback);

    void setRetryLimit(Integer limit);

    List getEntries();

    boolean isActive();
}
