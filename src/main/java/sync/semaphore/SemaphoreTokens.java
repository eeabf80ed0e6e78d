/*
 * Holds one shared NO_OWNER marker symbol.
 */
package sync.semaphore;

import app.symbol.Symbol;

public abstract class SemaphoreTokens {
    public static final Symbol noOwnerToken = new Symbol("NO_OWNER", 1);
}
