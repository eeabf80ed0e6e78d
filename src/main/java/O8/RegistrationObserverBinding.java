/*
 * Adapts a Kotlin one-argument function to the E_2 and CandidateState interfaces. Calling b passes
 * each value straight to that function, and two bindings are equal when they wrap equal functions.
 */
package O8;

import androidx.lifecycle.E_2;

import app.coroutine.CandidateState;
import kotlin.jvm.functions.Function1;

public final class RegistrationObserverBinding implements E_2, CandidateState {
    public final int caseId;
    public final Ya.i delegate;

    public RegistrationObserverBinding(int caseId, Function1 callback) {
        this.caseId = caseId;
        // The callback must also be a Ya.i, otherwise construction throws ClassCastException.
        this.delegate = (Ya.i) callback;
    }

    @Override
    public final kotlin.Function<?> getSource() {
        return this.delegate;
    }

    public final kotlin.Function<?> a() {
        return getSource();
    }

    @Override
    public final boolean equals(Object other) {
        // The other object must implement both interfaces before the sources are compared.
        // hashCode reads the same source, so equal bindings hash alike.
        return (other instanceof E_2) && (other instanceof CandidateState) && a().equals(((CandidateState) other).getSource());
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }

    @Override
    public final void b(Object obj) {
        ((Function1) a()).invoke(obj);
    }
}
