/*
 * Adapts a Callback to the E_2 and CandidateState interfaces. b passes each value to the callback,
 * and getSource exposes the callback for comparison. Identity rests entirely on the callback:
 * equals accepts any object implementing both interfaces whose source equals this target, and
 * hashCode is the target's hash. Two wrappers around one callback are therefore interchangeable
 * whatever their kind, which lets CustomerRow build a fresh wrapper for detach. Every kind value,
 * 0 through 16 and any other, takes the same path in each method.
 */
package app.lifecycle.binding;

import request.Callback;

import kotlin.Function;

import androidx.lifecycle.E_2;

import app.coroutine.CandidateState;

public final class ObserverWrapper implements E_2, CandidateState {
    /**
     * Callers pass values such as 0 from CustomerRow and 1 from TeldeRixFragment, but no branch in
     * this class handles one value differently from another.
     */
    public final int kind;
    /**
     * Must be non-null: b, equals and hashCode all dereference it and would throw
     * NullPointerException.
     */
    public final Callback target;

    public ObserverWrapper(int i, Callback callback) {
        this.kind = i;
        this.target = callback;
    }

    @Override // app.coroutine.CandidateState
    public final Function<?> getSource() {
        return this.target;
    }

    @Override // androidx.lifecycle.E_2
    public final void b(Object obj) {
        int i = this.kind;
        Callback callback = this.target;
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                callback.invoke(obj);
                return;
            default:
                callback.invoke(obj);
                return;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 1:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 2:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 3:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 4:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 5:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 6:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 7:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 8:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 9:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 10:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 11:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 12:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 13:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 14:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 15:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            case 16:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
            default:
                return (obj instanceof E_2) && (obj instanceof CandidateState) && this.target.equals(((CandidateState) obj).getSource());
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.target.hashCode();
            case 1:
                return this.target.hashCode();
            case 2:
                return this.target.hashCode();
            case 3:
                return this.target.hashCode();
            case 4:
                return this.target.hashCode();
            case 5:
                return this.target.hashCode();
            case 6:
                return this.target.hashCode();
            case 7:
                return this.target.hashCode();
            case 8:
                return this.target.hashCode();
            case 9:
                return this.target.hashCode();
            case 10:
                return this.target.hashCode();
            case 11:
                return this.target.hashCode();
            case 12:
                return this.target.hashCode();
            case 13:
                return this.target.hashCode();
            case 14:
                return this.target.hashCode();
            case 15:
                return this.target.hashCode();
            case 16:
                return this.target.hashCode();
            default:
                return this.target.hashCode();
        }
    }
}
