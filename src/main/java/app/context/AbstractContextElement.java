/*
 * Base for an element that is also a one-entry context. It stores its key, hands plus, minusKey
 * and get to CommonUtils helpers, and folds by applying the operation once.
 */
package app.context;

import app.util5.CommonUtils;

import request.CardBinder;

public abstract class AbstractContextElement implements ContextElement {
    public final CoroutineKey key;

    public AbstractContextElement(CoroutineKey coroutineKey) {
        this.key = coroutineKey;
    }

    @Override // app.context.ContextElement
    public final CoroutineKey getKey() {
        return this.key;
    }

    @Override // app.context.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CommonUtils.plus(this, coroutineContext);
    }

    @Override // app.context.CoroutineContext
    public final <R> R fold(R r, CardBinder operation) {
        // The seed goes in first and this element second, and the result is cast unchecked to R.
        return (R) operation.invoke(r, this);
    }

    @Override // app.context.CoroutineContext
    public CoroutineContext minusKey(CoroutineKey coroutineKey) {
        return CommonUtils.minusKey(this, coroutineKey);
    }

    @Override // app.context.CoroutineContext
    public <E extends ContextElement> E get(CoroutineKey coroutineKey) {
        return (E) CommonUtils.findElement(this, coroutineKey);
    }
}
