package app.auth.outer;

import app.coroutine.Lambda;

import androidx.lifecycle.a0_2;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import request.Action;

// Even kinds read j() from the lazily produced owner; odd kinds read its default extras, or the empty ones.
public final class StateValueFunction extends Lambda implements Action {
    /**
     * Parity picks the branch only up to 28. Kinds 29 and above, and negative kinds, fall to
     * default and take the extras path even when even.
     */
    public final int kind;
    /**
     * Always a Lazy, since the only constructor takes one; the cast on each call relies on that.
     */
    public final Object stateHolder;

    /**
     * Argument order is (holder, kind), the reverse of ProviderFunction's (kind, target). Swapping
     * them does not compile, because the first parameter is typed Lazy.
     */
    public StateValueFunction(Lazy stateHolder, int kind) {
        super(0);
        this.kind = kind;
        this.stateHolder = stateHolder;
    }

    /**
     * getValue is called on every invoke. The Lazy produces the owner once, so all kinds built on
     * the same holder see the same instance.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A null value from the Lazy throws NullPointerException here; only the odd
                // branches tolerate it.
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 1:
                {
                    // If getValue returns null, the cast succeeds and the instanceof test below
                    // fails, so the result is the empty extras rather than an exception.
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    // An owner that is an a0_2 but not an i is valid and gets
                    // CreationExtras.Empty.INSTANCE, so callers need no null check for that case.
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    // For example, with kind 1 and an owner that is an i, e() is returned; with an
                    // owner that is only an a0_2, CreationExtras.Empty.INSTANCE is returned.
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 2:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 3:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 4:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 5:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 6:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 7:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 8:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 9:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 10:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 11:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 12:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 13:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 14:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 15:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 16:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 17:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 18:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 19:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 20:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 21:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 22:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 23:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 24:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 25:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 26:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            case 27:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
            case 28:
                return ((a0_2) ((Lazy) stateHolder).getValue()).j();
            // Handles kind 29 and any other value outside 0..28 in the same way as the odd kinds.
            default:
                {
                    a0_2 value = (a0_2) ((Lazy) stateHolder).getValue();
                    androidx.lifecycle.i owner;
                    if (value instanceof androidx.lifecycle.i) {
                        owner = (androidx.lifecycle.i) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.e() : CreationExtras.Empty.INSTANCE;
                }
        }
    }
}
