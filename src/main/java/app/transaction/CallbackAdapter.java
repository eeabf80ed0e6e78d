/*
 * Adapts one wrapped object to several callback interfaces, casting it per method: a connection
 * for a, b and d, a provider for c, a wrapper holder for isConnected, stored SQL and parameters
 * for sql and bind, and a parcelable for w. A call whose cast does not match the wrapped object
 * fails with ClassCastException. Connection methods change the wrapped object's fields only while
 * holding its lock o, then call static helpers on r_2 before unlocking.
 */
package app.transaction;

import android.os.Bundle;
import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

import binder.BinderProxy;

import codes.TransactionCodes;

import parcel.ParcelableValue;

import service.ServiceAdapter;
import service.ServiceInterface;

import sqlite.Bindable;
import sqlite.Binder;

import t1.E_2;
import t1.P_2;
import t1.S_2;
import t1.o_2;
import t1.r_2;

import telemetry.TelemetryClient;
import telemetry.TelemetryInterface;

import java.util.concurrent.locks.ReentrantLock;

public final class CallbackAdapter implements Bindable, P_2, v2.a_2, o_2
{
    public final Object wrapped;

    public CallbackAdapter(final Object connection)
    {
        super();
        wrapped = connection;
    }

    @Override
    public final void a(final Bundle connectionHint)
    {
        final r_2 connection = (r_2)wrapped;
        // Both locals read field o, so finally releases exactly the lock taken here, even if r_2.k
        // throws.
        final ReentrantLock lock_p = connection.o;
        final ReentrantLock lock_p0 = connection.o;
        lock_p.lock();
        try
        {
            final Bundle existing_hint = connection.k;
            // The first hint is stored as given; later ones merge key by key, so stored {a=1} plus
            // {a=2, b=3} gives {a=2, b=3}, and a null hint changes nothing.
            if(existing_hint == null)
            {
                connection.k = connectionHint;
            }
            else if(connectionHint != null)
            {
                existing_hint.putAll(connectionHint);
            }
            connection.l = r1.a_2.n;
            r_2.k(connection);
        }
        finally
        {
            lock_p0.unlock();
        }
    }

    @Override
    public final void b(final r1.a_2 result)
    {
        final r_2 connection = (r_2)wrapped;
        final ReentrantLock lock_p = connection.o;
        final ReentrantLock lock_p0 = connection.o;
        lock_p.lock();
        try
        {
            connection.l = result;
            r_2.k(connection);
        }
        finally
        {
            lock_p0.unlock();
        }
    }

    @Override
    public final Object c()
    {
        final Object subject = ((v2.b_2)wrapped).c();
        return new ServiceAdapter((ServiceInterface)subject);
    }

    @Override
    public final void d(final int cause)
    {
        final r_2 connection = (r_2)wrapped;
        final ReentrantLock lock_p = connection.o;
        final ReentrantLock lock_p0 = connection.o;
        lock_p.lock();
        try
        {
            // While m exists with c() true, calls alternate: one goes to g and sets n, the next
            // clears n and goes to r_2.j; with m null or c() false every call goes to r_2.j.
            if(!connection.n)
            {
                final r1.a_2 last_result = connection.m;
                if(last_result != null && last_result.c())
                {
                    connection.n = true;
                    connection.g.onConnectionSuspended(cause);
                    return;
                }
            }
            connection.n = false;
            r_2.j(connection, cause);
        }
        finally
        {
            lock_p0.unlock();
        }
    }

    public final boolean isConnected()
    {
        final E_2 connection = (E_2)wrapped;
        final S_2 wrapper = connection.m;
        return wrapper != null && wrapper.g();
    }

    @Override
    public final String sql()
    {
        return ((AuthFlow)wrapped).sql;
    }

    // binds each stored argument by its type code, starting at index 1
    @Override
    public final void bind(final Binder stmt_invalid)
    {
        final AuthFlow params = (AuthFlow)wrapped;
        final int[] kinds = params.bindingTypes;
        // Arrays share the bind index, so kinds = {0, 1, 3} binds longBindings[1] at 1 and
        // stringBindings[2] at 2; other codes, including 0, leave a position unbound.
        for(int i = 1, size = kinds.length; i < size; ++i)
        {
            switch(kinds[i])
            {
            default:
            break;
            case 1:
            stmt_invalid.bindLong(i, params.longBindings[i]);
            break;
            case 2:
            stmt_invalid.bindDouble(i, params.doubleBindings[i]);
            break;
            case 3:
            String s = params.stringBindings[i];
            // A null string or blob stored under codes 3 or 4 fails here instead of being bound.
            Intrinsics.checkNotNull(s);
            stmt_invalid.bindString(i, s);
            break;
            case 4:
            byte[] param_value = params.blobBindings[i];
            Intrinsics.checkNotNull(param_value);
            stmt_invalid.bindBlob(param_value, i);
            break;
            case 5:
            stmt_invalid.bindNull(i);
            break;
            }
        }
    }

    @Override
    public final void w(final Object client_unused, final Object completion)
    {
        try
        {
            final TelemetryClient p0 = (TelemetryClient)client_unused;
            final Q1.i p1 = (Q1.i)completion;
            final BinderProxy service = (TelemetryInterface)p0.getService();
            final Parcel data = Parcel.obtain();
            data.writeInterfaceToken(service.descriptor);
            final int code = TransactionCodes.code;
            final ParcelableValue value = (ParcelableValue)wrapped;
            // A leading 1 or 0 tells the receiver whether the value's parcel contents follow.
            if(value == null)
            {
                data.writeInt(0);
            }
            else
            {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            }
            try
            {
                // Code 1, one-way flag 1 and no reply parcel, so the call does not wait for a
                // result; data is recycled even if transact throws.
                service.binder.transact(1, data, null, 1);
            }
            finally
            {
                data.recycle();
            }
            // Completion is signaled only after sending; a failure skips it and is rethrown
            // unchanged.
            p1.b(null);
        }
        catch(final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // T is erased, so the original throwable propagates as is; the return type only lets
        // callers write throw.
        throw (T)thrown;
    }
}
