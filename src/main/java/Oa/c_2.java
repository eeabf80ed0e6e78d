package Oa;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The state of a suspended call that Java code resumes: {@link #o} is the body that runs again
 * with the result (Kotlin's invokeSuspend under its short name).
 */
public abstract class c_2 extends ContinuationImpl
{
    public c_2(final Continuation completion)
    {
        super(completion);
    }

    public abstract Object o(Object result);

    @Override
    protected final Object invokeSuspend(final Object result)
    {
        return o(result);
    }
}
