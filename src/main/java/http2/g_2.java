/*
 * A settable future whose field j moves once from null to a final value: a result, NULL for a null
 * result, a b_2 from setException, or a Cancellation. Only the first of set, setException or
 * cancel whose o.e call returns true runs complete; later calls return false. Blocked get calls
 * hang f_2 waiters on l and park. complete loops on o until it has taken l and k and left the
 * f_2.c and c_2.d markers there, then unparks the waiting threads and hands each listener to its
 * executor.
 */
package http2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import app.util5.o_2;

/**
 * A future completed from outside through set, setException or cancel. Threads that wait in get
 * park on a stack of f_2 waiters; listeners wait on a stack of c_2 nodes and run once the value is
 * set. j holds the value (null while pending), k the listeners and l the waiters.
 */
public class g_2 implements Future {
    /** Whether cancel records a stack trace for the CancellationException that get throws. */
    public static final boolean m = false;

    /** The atomic operations on these fields, chosen once for the process. */
    public static final o_2 o;

    /**
     * Stands in for a null result, since j == null means still pending; report turns it back into
     * null.
     */
    private static final Object NULL = new Object();

    static {
        // d_2 is built over updaters for f_2's a and b and this class's l, k and j, whose names
        // must match the declared fields; if any newUpdater call throws, e_2 is used instead.
        o_2 helper;
        try {
            helper = new d_2(
                    AtomicReferenceFieldUpdater.newUpdater(f_2.class, Thread.class, "a"),
                    AtomicReferenceFieldUpdater.newUpdater(f_2.class, f_2.class, "b"),
                    AtomicReferenceFieldUpdater.newUpdater(g_2.class, f_2.class, "l"),
                    AtomicReferenceFieldUpdater.newUpdater(g_2.class, c_2.class, "k"),
                    AtomicReferenceFieldUpdater.newUpdater(g_2.class, Object.class, "j"));
        } catch (Throwable unavailable) {
            helper = new e_2();
        }
        o = helper;
    }

    public volatile Object j;
    public volatile c_2 k;
    public volatile f_2 l;

    /** The value of a cancelled future. */
    private static final class Cancellation {
        final boolean interrupted;
        final Throwable cause;

        Cancellation(boolean interrupted, Throwable cause) {
            this.interrupted = interrupted;
            this.cause = cause;
        }
    }

    /**
     * set(null) stores NULL, so afterwards isDone() is true and get() returns null.
     */
    public boolean set(Object value) {
        if (o.e(this, null, value == null ? NULL : value)) {
            complete();
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        if (o.e(this, null, new b_2(throwable))) {
            complete();
            return true;
        }
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // m is false, so cause is null and the CancellationException from get carries no cause.
        Object cause = m ? new CancellationException("Future.cancel() was called.") : null;
        if (o.e(this, null, new Cancellation(mayInterruptIfRunning, (Throwable) cause))) {
            complete();
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        return j instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return j != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // The interrupt flag is checked and cleared before j is read, so an interrupted caller
        // throws even when a value is ready.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object value = j;
        if (value != null) {
            return report(value);
        }
        // Retries with a freshly read head until o.f accepts the waiter as the new top of l.
        f_2 waiter = new f_2();
        while (true) {
            f_2 head = l;
            o.j(waiter, head);
            if (o.f(this, head, waiter)) {
                break;
            }
        }
        while (true) {
            // park can return without an unpark, so j is read again each round and the loop parks
            // once more while it is still null.
            LockSupport.park(this);
            if (Thread.interrupted()) {
                removeWaiter(waiter);
                throw new InterruptedException();
            }
            value = j;
            if (value != null) {
                return report(value);
            }
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is taken first; e.g. get(2, SECONDS) gives now plus 2,000,000,000 ns, and
        // each round parks only for what remains.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object value = j;
        if (value != null) {
            return report(value);
        }
        f_2 waiter = new f_2();
        while (true) {
            f_2 head = l;
            o.j(waiter, head);
            if (o.f(this, head, waiter)) {
                break;
            }
        }
        while (true) {
            long remaining = deadline - System.nanoTime();
            // When the deadline has passed, the waiter is unlinked before TimeoutException, as
            // with an interrupt.
            if (remaining <= 0L) {
                removeWaiter(waiter);
                throw new TimeoutException();
            }
            LockSupport.parkNanos(this, remaining);
            if (Thread.interrupted()) {
                removeWaiter(waiter);
                throw new InterruptedException();
            }
            value = j;
            if (value != null) {
                return report(value);
            }
        }
    }

    /** Runs listener on executor once the future is done; at once if it is done already. */
    public void addListener(Runnable listener, Executor executor) {
        c_2 head = k;
        // c_2.d in k means complete has already run, so the listener goes straight to execute.
        if (head != c_2.d) {
            c_2 node = new c_2(listener, executor);
            do {
                node.c = head;
                if (o.d(this, head, node)) {
                    return;
                }
                head = k;
            } while (head != c_2.d);
        }
        execute(listener, executor);
    }

    /**
     * A Cancellation becomes a CancellationException, a b_2 stored by setException becomes an
     * ExecutionException around its field a, and anything else is the result.
     */
    private static Object report(Object value) throws ExecutionException {
        if (value instanceof Cancellation) {
            CancellationException exception = new CancellationException("Task was cancelled.");
            exception.initCause(((Cancellation) value).cause);
            throw exception;
        }
        if (value instanceof b_2) {
            throw new ExecutionException(((b_2) value).a);
        }
        return value == NULL ? null : value;
    }

    /** Wakes every waiter, then runs the listeners in the order they were added. */
    private void complete() {
        f_2 waiters;
        do {
            waiters = l;
        } while (!o.f(this, waiters, f_2.c));
        // Clearing a before unpark lets removeWaiter treat this waiter as finished.
        for (f_2 waiter = waiters; waiter != null; waiter = waiter.b) {
            Thread thread = waiter.a;
            if (thread != null) {
                waiter.a = null;
                LockSupport.unpark(thread);
            }
        }
        c_2 listeners;
        do {
            listeners = k;
        } while (!o.d(this, listeners, c_2.d));
        // k holds the newest listener first; e.g. A, B, C added in that order sit as C, B, A, and
        // after reversing run as A, B, C.
        c_2 reversed = null;
        while (listeners != null) {
            c_2 next = listeners.c;
            listeners.c = reversed;
            reversed = listeners;
            listeners = next;
        }
        for (c_2 node = reversed; node != null; node = node.c) {
            execute(node.a, node.b);
        }
    }

    /** Drops the waiter of a thread that stopped waiting, and any other finished waiter. */
    private void removeWaiter(f_2 node) {
        // Marking the node first lets the scan below drop it like any other finished waiter.
        node.a = null;
        restart:
        while (true) {
            f_2 pred = null;
            f_2 curr = l;
            if (curr == f_2.c) {
                return;
            }
            while (curr != null) {
                f_2 succ = curr.b;
                if (curr.a != null) {
                    pred = curr;
                } else if (pred != null) {
                    // pred may have been cleared meanwhile, so this unlink may not hold; the scan
                    // starts over from l.
                    pred.b = succ;
                    if (pred.a == null) {
                        continue restart;
                    }
                } else if (!o.f(this, curr, succ)) {
                    continue restart;
                }
                curr = succ;
            }
            return;
        }
    }

    private static void execute(Runnable runnable, Executor executor) {
        try {
            executor.execute(runnable);
        } catch (RuntimeException ignored) {
            // A listener whose executor refuses it is dropped; the other listeners still run.
        }
    }
}
