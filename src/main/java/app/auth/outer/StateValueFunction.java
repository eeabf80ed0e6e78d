/*
 * Resolves, on each argument-free call, either the ViewModelStore or the default CreationExtras of
 * a ViewModelStoreOwner held behind a Kotlin Lazy, with kind deciding which of the two is read.
 * The owner is fetched through getValue inside invoke, not at construction, so building an
 * instance does not create or look up the owner. Kinds 0 to 28 alternate between store and extras,
 * and every other kind takes the extras path. The two fields are final and set only by the
 * constructor, and invoke keeps no state between calls.
 */
package app.auth.outer;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import request.Action;

// Even kinds read the view model store from the lazily produced owner; odd kinds read its default extras, or the empty ones.
public final class StateValueFunction extends Lambda<Object> implements Action {
    /**
     * Selects store or extras. Negative kinds are not rejected and fall to the default branch, so
     * kind -2, though even, yields extras.
     */
    public final int kind;
    /**
     * Typed as Object but only ever assigned a Lazy by the constructor, so the Lazy casts in
     * invoke cannot fail. The value that Lazy yields must still be a ViewModelStoreOwner.
     */
    public final Object stateHolder;

    /**
     * Takes the Lazy first and kind second, the reverse of the ProviderFunction constructor, so
     * argument order must be watched when moving between the two.
     */
    public StateValueFunction(Lazy stateHolder, int kind) {
        // Arity 0 marks invoke as taking no arguments for the Kotlin Lambda base.
        super(0);
        this.kind = kind;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // Every branch calls getValue on the Lazy first. If that value is not a
        // ViewModelStoreOwner, the cast throws ClassCastException before the store or extras are
        // touched.
        switch (kind) {
            case 0:
                // A Lazy that yields null passes the cast and then throws NullPointerException at
                // getViewModelStore, so store kinds need a non-null owner.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 1:
                {
                    // The value is cast to ViewModelStoreOwner first, so a non-owner fails here
                    // even though only the factory interface is used below.
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    // An owner that is a ViewModelStoreOwner but has no default factory is valid
                    // and gets CreationExtras.Empty.INSTANCE, so callers need no null check for that case.
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        // A null owner also lands here, because null instanceof anything is false.
                        // Extras kinds therefore return CreationExtras.Empty.INSTANCE instead of
                        // throwing when the Lazy yields null.
                        owner = null;
                    }
                    // For example, with kind 1 and an owner that has a default factory, its default
                    // extras are returned; with an owner that is only a ViewModelStoreOwner,
                    // CreationExtras.Empty.INSTANCE is returned.
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 2:
                // Same store lookup as kind 0. Kinds 2 to 28 in steps of two all repeat it, so a
                // change to how the store is read must be made in each even case.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 3:
                {
                    // Same extras lookup as kind 1, repeated in every odd case up to 27 and in
                    // default. The instanceof test is what keeps owners without a default factory
                    // from failing a cast.
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 4:
                // If the Lazy's initializer throws, that exception surfaces from this getValue
                // call rather than at construction.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 5:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 6:
                // Because getValue is called inside each branch, an even-kind and an odd-kind
                // instance built on the same Lazy read the store and the extras from whatever
                // owner that Lazy supplies.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 7:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 8:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 9:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 10:
                // No kind caches its result. Calling invoke twice calls getValue twice and returns
                // whatever the owner reports each time.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 11:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    // The ternary picks between the owner's own extras and the shared
                    // Empty.INSTANCE singleton, so callers may receive the same Empty object from
                    // many calls.
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 12:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 13:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 14:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 15:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 16:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 17:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 18:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 19:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 20:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 21:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 22:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 23:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 24:
                // invoke returns Object, so a caller must cast the result to ViewModelStore for
                // even kinds, or to CreationExtras for odd kinds and for default.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 25:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 26:
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            case 27:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
            case 28:
                // Kind 28 is the last explicit case and the last one that yields a store; kind 29
                // and above go to default.
                return ((ViewModelStoreOwner) ((Lazy) stateHolder).getValue()).getViewModelStore();
            default:
                {
                    // Default repeats the odd-kind extras lookup, so kind 29, kind 100 or kind -1
                    // all return the owner's default extras or Empty.INSTANCE.
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) stateHolder).getValue();
                    HasDefaultViewModelProviderFactory owner;
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        owner = (HasDefaultViewModelProviderFactory) value;
                    } else {
                        owner = null;
                    }
                    // As in every odd kind, a null owner returns Empty.INSTANCE here, while a
                    // value that is not an owner still fails the cast above.
                    return owner != null ? owner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                }
        }
    }
}
