/*
 * A keyed collection of context entries that can be merged, folded, looked up by key or reduced by
 * removing a key.
 */
package app.context;

import request.CardBinder;

public interface CoroutineContext {
    CoroutineContext plus(CoroutineContext coroutineContext);

    <R> R fold(R r, CardBinder cardBinder);

    CoroutineContext minusKey(CoroutineKey coroutineKey);

    <E extends ContextElement> E get(CoroutineKey coroutineKey);
}
