/*
 * Resolves a value from the object passed as lazy and returns either its ViewModelStore or its
 * default CreationExtras, as a zero-argument Action. The constructor stores that object and an id.
 * Each invoke calls getValue() on the object again and switches on the id, so one class serves
 * many call sites that differ only by id. Results are never cached here, and any exception from
 * getValue() or the casts reaches the caller.
 */
package app.certs;

import Ia.c_2;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.viewmodel.CreationExtras;
import request.Action;

public final class StateLambda extends Lambda<Object> implements Action {
    /**
     * Fixed at construction, so the same instance always returns the same kind of result.
     */
    public final int classId;
    /**
     * Held as Object and cast to c_2 on every invoke, so a value of another type fails only when
     * invoke runs, not at construction.
     */
    public final Object source;

    public StateLambda(c_2 lazy, int id) {
        // Arity 0 matches invoke, which takes no arguments.
        super(0);
        this.classId = id;
        this.source = lazy;
    }

    @Override // request.Action
    public final Object invoke() {
        // Even ids 0 to 18 return the view model store of the resolved value. Odd ids, and every id outside 0 to
        // 18, take the second form. getValue() is called on every invoke, since this class keeps
        // no copy of the result.
        switch (this.classId) {
            // A null value passes the cast and then throws NullPointerException at
            // getViewModelStore.
            case 0:
                // The cast throws ClassCastException if the lazy value is not a ViewModelStoreOwner.
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 1:
                // The cast to ViewModelStoreOwner runs before the instanceof test, so a non-null
                // value that is not a ViewModelStoreOwner throws ClassCastException here, even
                // though only the provider-factory interface is needed; null passes.
                ViewModelStoreOwner viewModeDefaults = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                // A value that is not a HasDefaultViewModelProviderFactory, including null, yields CreationExtras.Empty.INSTANCE instead of
                // throwing.
                HasDefaultViewModelProviderFactory profileView = viewModeDefaults instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults : null;
                // The extras come straight from the owner on each call; nothing here merges or
                // stores them.
                return profileView == null ? CreationExtras.Empty.INSTANCE : profileView.getDefaultViewModelCreationExtras();
            case 2:
                // Same as case 0; every even case up to 18 is identical.
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 3:
                // Same as case 1, including the ClassCastException for a non-null value that is
                // not a ViewModelStoreOwner.
                ViewModelStoreOwner viewModeDefaults2 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView2 = viewModeDefaults2 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults2 : null;
                return profileView2 == null ? CreationExtras.Empty.INSTANCE : profileView2.getDefaultViewModelCreationExtras();
            // Id 4, like every even id up to 18, returns the store; a null value throws
            // NullPointerException just as in case 0.
            case 4:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 5:
                ViewModelStoreOwner viewModeDefaults3 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView3 = viewModeDefaults3 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults3 : null;
                return profileView3 == null ? CreationExtras.Empty.INSTANCE : profileView3.getDefaultViewModelCreationExtras();
            case 6:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 7:
                ViewModelStoreOwner viewModeDefaults4 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView4 = viewModeDefaults4 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults4 : null;
                return profileView4 == null ? CreationExtras.Empty.INSTANCE : profileView4.getDefaultViewModelCreationExtras();
            case 8:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 9:
                // For id 9, an owner that also implements HasDefaultViewModelProviderFactory
                // returns its own extras, while a plain owner returns
                // CreationExtras.Empty.INSTANCE.
                ViewModelStoreOwner viewModeDefaults5 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView5 = viewModeDefaults5 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults5 : null;
                return profileView5 == null ? CreationExtras.Empty.INSTANCE : profileView5.getDefaultViewModelCreationExtras();
            case 10:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 11:
                ViewModelStoreOwner viewModeDefaults6 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView6 = viewModeDefaults6 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults6 : null;
                return profileView6 == null ? CreationExtras.Empty.INSTANCE : profileView6.getDefaultViewModelCreationExtras();
            case 12:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 13:
                ViewModelStoreOwner viewModeDefaults7 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView7 = viewModeDefaults7 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults7 : null;
                return profileView7 == null ? CreationExtras.Empty.INSTANCE : profileView7.getDefaultViewModelCreationExtras();
            case 14:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 15:
                ViewModelStoreOwner viewModeDefaults8 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView8 = viewModeDefaults8 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults8 : null;
                return profileView8 == null ? CreationExtras.Empty.INSTANCE : profileView8.getDefaultViewModelCreationExtras();
            case 16:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            case 17:
                ViewModelStoreOwner viewModeDefaults9 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView9 = viewModeDefaults9 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults9 : null;
                return profileView9 == null ? CreationExtras.Empty.INSTANCE : profileView9.getDefaultViewModelCreationExtras();
            // Id 18 is the last even id with the store form; id 20 falls to the default and
            // returns extras.
            case 18:
                return ((ViewModelStoreOwner) ((c_2) this.source).getValue()).getViewModelStore();
            default:
                // Each case keeps its own copy of the logic, so a change to the store or extras
                // form must be made in every matching case to keep all ids in step.
                ViewModelStoreOwner viewModeDefaults10 = (ViewModelStoreOwner) ((c_2) this.source).getValue();
                HasDefaultViewModelProviderFactory profileView10 = viewModeDefaults10 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModeDefaults10 : null;
                return profileView10 == null ? CreationExtras.Empty.INSTANCE : profileView10.getDefaultViewModelCreationExtras();
        }
    }
}
