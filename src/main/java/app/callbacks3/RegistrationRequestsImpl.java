/*
 * Wraps a RequestDispatcher with value semantics and defines no request methods: equals compares
 * dispatchers null-safely, hashCode returns the dispatcher's hash, and toString names the
 * dispatcher.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationRequestsImpl {
    public final RequestDispatcher dispatcher;

    public RegistrationRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RegistrationRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((RegistrationRequestsImpl) obj).dispatcher;
        // A null argument, or an object of any other type, fails the instanceof test and returns
        // false before the cast is reached.
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "RegistrationRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }
}
