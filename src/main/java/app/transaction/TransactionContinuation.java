/*
 * Resume state for TransactionRunner.runTransactionBody. On resumption, o stores the delivered
 * value in result0, sets the sign bit of label0 and re-enters runTransactionBody with this object
 * as its only state.
 */
package app.transaction;

import Oa.c_2;

import sqlite.Database;

public final class TransactionContinuation extends c_2
{
    public TransactionRunner transaction0;
    public int label0;
    public Database db0;
    public Object result0;
    public final TransactionRunner owner;

    public TransactionContinuation(final TransactionRunner subject, final c_2 completion)
    {
        super(completion);
        owner = subject;
    }

    @Override
    public final Object o(final Object value)
    {
        result0 = value;
        label0 = Integer.MIN_VALUE | label0;
        return owner.runTransactionBody(null, null, this);
    }
}
