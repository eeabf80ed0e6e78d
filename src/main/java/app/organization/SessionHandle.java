/*
 * Closeable session contract: set a callback and retry limit, read entries, check activity.
 */
package app.organization;

import java.util.List;
import kotlin.jvm.functions.Function0;

public interface SessionHandle extends AutoCloseable {
    void setCallback(Function0 callback);

    void setRetryLimit(Integer limit);

    List getEntries();

    boolean isActive();
}
