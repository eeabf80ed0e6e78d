/*
 * Hosts the password recovery flow in a surface window. The constructor sets the title, an
 * interrupt action item and the PasswordRecoveryViewModel source. onCreate listens for
 * INTERRUPT_REQUEST fragment results, and onViewCreated passes every recovery step to
 * RecoveryStateHandler. That handler sets actionItemEnabled for each step, and getActionItem
 * offers the interrupt item only while the flag is set.
 */
package ui.passwordrecovery;

import A2.x_2;

import Ia.c_2;

import kotlin.jvm.internal.Intrinsics;
import Ya.u_2;

import app.dispatch.ObserverAdapter;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.auth.ui.DispatchAction;
import app.auth3.LambdaHandler;
import app.dialog2.SurfaceWindowFragment;
import app.events.ActionTextItem;
import app.events.ActionItem2;
import app.selection.ScreenFactory;
import app.util5.ViewExtensionsKt;
import idpoint.impl_window.window.password_recovery.PasswordRecoveryViewModel;

import android.os.Bundle;
import android.view.View;

public final class PasswordRecoveryFragment extends SurfaceWindowFragment {
    /**
     * Starts false, so the inherited action item is shown until a step turns interruption on.
     */
    public boolean actionItemEnabled;
    public final ActionTextItem actionItem;
    public final x_2 viewModelLazy;

    public PasswordRecoveryFragment() {
        super();
        this.setTitle("Восстановление пароля");
        // The item's action is a DispatchAction that names this fragment's handleInterrupt method.
        this.actionItem = new ActionTextItem(new DispatchAction(0, this, PasswordRecoveryFragment.class, "handleInterrupt", "handleInterrupt()Lkotlin/Unit;", 8, 2));
        ScreenFactory screenFactory = new ScreenFactory(2, this);
        ProviderFunction ownerProvider = new ProviderFunction(4, this);
        c_2 ownerLazy = authorization.ui.ImageUtils.wrapInCoroutine(new ProviderFunction(5, ownerProvider));
        Ya.e_2 viewModelClass = u_2.a(PasswordRecoveryViewModel.class);
        StateValueFunction storeFunction = new StateValueFunction(ownerLazy, 4);
        StateValueFunction extrasFunction = new StateValueFunction(ownerLazy, 5);
        // Built from the view-model class, the screen factory, and store and extras functions that
        // both read ownerLazy. getViewModel casts its value.
        this.viewModelLazy = new x_2(viewModelClass, storeFunction, screenFactory, extrasFunction);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The result listener is registered in onCreate, before any view exists, under the
        // INTERRUPT_REQUEST key.
        ViewExtensionsKt.setFragmentResultListener(this, "INTERRUPT_REQUEST", (kotlin.jvm.functions.Function2) new LambdaHandler(2, this));
    }

    @Override
    public final ActionItem2 getActionItem() {
        ActionTextItem item = this.actionItemEnabled ? this.actionItem : null;
        // When the flag is off, the superclass's item is returned instead.
        return item == null ? super.getActionItem() : item;
    }

    public final PasswordRecoveryViewModel getViewModel() {
        return (PasswordRecoveryViewModel)this.viewModelLazy.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each emitted recovery step goes to RecoveryStateHandler kind 0, observed for the
        // lifetime returned by getViewLifecycleOwner().
        this.getViewModel().getPasswordRecoveryStep().observe(this.getViewLifecycleOwner(), new ObserverAdapter(5, new RecoveryStateHandler(this, 0)));
    }
}
