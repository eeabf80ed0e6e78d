package app.tasks;

import Oa.c_2;

import request.CardBinder;

import java.io.IOException;

/**
 * Lends its connection to a suspending block ({@code block(connection, completion)}), read-only
 * or not; closing it closes the connection.
 */
public interface TransactionHandler extends AutoCloseable
{
    Object transact(boolean readOnly, CardBinder block, c_2 completion);

    @Override
    void close() throws IOException;
}
