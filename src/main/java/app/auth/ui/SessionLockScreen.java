/*
 * Item list screen telling the user that their security certificate has expired. It has one button
 * that runs the recovery handler and one that calls DataUtils.logout. The constructor builds the
 * items and wires both buttons to CertificateAction objects. It also wires the action item to a
 * DispatchAction that opens the support fragment for this screen. attachLifecycle registers a
 * listener for the LOGOUT_REQUEST fragment result and detachLifecycle removes it, so the two must
 * be called as a pair.
 */
package app.auth.ui;

import app.form.ButtonItem;

import app.form.ButtonState;

import app.form.CandidateState;

import app.form.MessageStyleAndItem;

import app.form.MessageItem;

import app.form.ButtonBehaviorAndItem;

import app.form.PlainButtonItem;

import app.form.SeparatorItem;

import app.form.FormItem;

import app.form.MessageAlignment;

import app.form.MessageStyle;

import app.form.ItemListView;

import app.selection.YesNo;

import app.events.ActionItem2;

import app.events.ActionItemProvider;

import app.events.ActionSource;

import app.callback.DispatchingCallback;

import app.util4.AppUtilsKt;

import app.util5.ViewSocketUtilsKt;

import app.support.SupportHelpers;

import request.Action;

import androidx.fragment.app.FragmentManager;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;

public final class SessionLockScreen extends ItemListView implements ActionItemProvider {
    public final ActionSource actionItem;
    /**
     * Held for callers through the getter and setter; nothing in this class runs it.
     */
    public Action logoutHandler;
    /**
     * Run by the first button; while it is null, that button's click does nothing.
     */
    public Action recoveryHandler;

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final Action getLogoutHandler() {
        return this.logoutHandler;
    }

    public final Action getRecoveryHandler() {
        return this.recoveryHandler;
    }

    public final void setLogoutHandler(Action action) {
        this.logoutHandler = action;
    }

    public final void setRecoveryHandler(Action action) {
        this.recoveryHandler = action;
    }

    @Override // app.form.ItemListView
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        FragmentManager fragmentManager = AppUtilsKt.getChildFragmentManagerOf(this);
        if (fragmentManager != null) {
            // The listener is tied to the given lifecycle owner. With no child fragment manager
            // nothing is registered, and detach then has nothing to clear.
            fragmentManager.setFragmentResultListener("LOGOUT_REQUEST", lifecycleOwner, new DispatchingCallback(2, this));
        }
    }

    @Override // app.form.ItemListView
    public final void detachLifecycle() {
        super.detachLifecycle();
        FragmentManager fragmentManager = AppUtilsKt.getChildFragmentManagerOf(this);
        if (fragmentManager != null) {
            fragmentManager.clearFragmentResultListener("LOGOUT_REQUEST");
        }
    }

    public SessionLockScreen(Context context) {
        super(context);
        this.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context, new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 0));
        CandidateState candidateState = new CandidateState();
        candidateState.candidates.setValue("Срок действия вашего сертификата безопасности истёк. Для продолжения работы получите новый сертификат.");
        ButtonState buttonState = new ButtonState();
        buttonState.label.setValue("Получить сертификат");
        ButtonState buttonState2 = new ButtonState();
        buttonState2.label.setValue("Удалить данные");
        // Order on screen: separator, centred info message, separator, primary button, plain
        // button with YES behaviour, separator.
        final FormItem[] formItemArr = {SeparatorItem.INSTANCE, new MessageItem(new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, candidateState)), SeparatorItem.INSTANCE, new ButtonItem(buttonState), new PlainButtonItem(new ButtonBehaviorAndItem(YesNo.YES, buttonState2)), SeparatorItem.INSTANCE};
        setItems(formItemArr);
        // Kinds 0 and 1 select CertificateAction's recovery branch and logout branch respectively.
        buttonState.clickListener = new CertificateAction(this, 0);
        buttonState2.clickListener = new CertificateAction(this, 1);
    }
}
