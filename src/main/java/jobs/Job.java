package jobs;

import java.util.concurrent.CancellationException;

/**
 * A launched piece of work that can be cancelled (a null cause gives the default one).
 */
public interface Job {
    void cancel(CancellationException cause);
}
