/*
 * Routes a view click to one of many per-view actions, chosen by the integer id fixed at
 * construction, with target cast to the view type that case expects. Most cases read a nullable
 * handler or action from the target at click time and call it only when it is set. The other cases
 * move focus and show the keyboard, clear a search field, advance a page control, or build and
 * show a state-picker popup. The listener keeps no state beyond its two final fields, and each
 * case returns right after acting, so no case falls through into another.
 */
package app.contextmenu;

import app.contacts.CommunicationRowView;
import app.contacts.TitleBar;

import app.filter.view.StateItemView;
import app.filter.view.StateMenuItemClickListener;

import android.app.WorkflowState;

import app.dispatch.TypefaceCompatBase;

import app.auth.ui.DispatchAction;
import app.form.ButtonState;
import app.form2.BehaviorView;
import app.form2.ItemView;
import app.form3.AddReasonView;
import app.form3.TextActionView;
import app.illustration.SlideView;
import app.notification.NotificationContainerView;
import app.onboarding2.PageControl;
import app.points.SearchHeaderView;
import app.presenter.ActionButton;
import app.presenter.ActionTextButton;
import app.roaming.RoamingCardView;
import app.room.ActionData;
import app.signing.ui.RegistrationView;
import app.textfield.BorderedTextField;
import app.textfield.PlainTextField;
import app.window.TitledActionView;

import app.util5.ColumnViewUtils;

import cardstack.CardStackView;

import ui.availability.AvailabilityView;
import ui.password2.InlinePasswordView;
import ui.password2.StackedPasswordView;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Click listener that picks its action by {@code id} and applies it to {@code target}.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; it never changes, so one instance always performs the
     * same action.
     */
    public final int id;
    /**
     * Cast in each case to the view type that case expects; a target of another type throws
     * ClassCastException only when a click arrives, not at construction.
     */
    public final Object target;

    /**
     * Nothing is checked here: any id and any target are accepted, and a mismatch shows up on the
     * first click.
     */
    public DispatchingClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    /**
     * The clicked view v is never read; every case acts on target instead.
     */
    @Override
    public final void onClick(View v) {
        // Any id without its own case, including negative ones, falls to default and treats target
        // as a CardStackView.
        switch (this.id) {
            // Case 0 only moves focus to the inner input; unlike cases 9 to 12 it does not ask for
            // the keyboard.
            case 0:
                {
                    ((InputField) this.target).inputView.requestFocus();
                    return;
                }
            case 1:
                {
                    NotificationContainerView itemView = (NotificationContainerView) this.target;
                    // Clicks are ignored while the message is changing or has no state.
                    if (itemView.getCurrentState() != null && !itemView.getTransitioning()) {
                        // The handler is read at click time, so one set after this listener was
                        // attached is still used.
                        var clickHandler = itemView.getPresentedNotificationSelectHandler();
                        if (clickHandler != null) {
                            clickHandler.invoke();
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Handler is fetched on each click and invoked with no arguments only when
                    // non-null; cases 3, 4, 13, 14, 18, 19, 26 and 27 repeat this pattern on other
                    // view types.
                    var handler = ((TitleBar) this.target).closeHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 3:
                {
                    var handler = ((CommunicationRowView) this.target).communicationSelectedHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 4:
                {
                    var handler = ((AvailabilityView) this.target).buttonHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 5:
                {
                    // Steps run in order: the query is reset to null, focus leaves the search
                    // view, and only then is the keyword listener told the keyword is null, so it
                    // sees an already cleared field.
                    SearchHeaderView fieldView = (SearchHeaderView) this.target;
                    fieldView.searchView.setQueryText(null);
                    fieldView.searchView.clearFocus();
                    var valueChangedListener = fieldView.searchKeywordListener;
                    if (valueChangedListener != null) {
                        valueChangedListener.invoke(null);
                    }
                    return;
                }
            case 6:
                {
                    // getItem may return null, in which case the click does nothing.
                    ButtonState model = ((ItemView) this.target).getItem();
                    // Clicks do nothing while the button is loading or disabled. Both must hold a
                    // non-null Boolean, since they are unboxed here.
                    if (model != null && !(Boolean) model.loading.getValue() && !(Boolean) model.disabled.getValue()) {
                        var action = model.clickListener;
                        if (action != null) {
                            action.invoke();
                        }
                    }
                    return;
                }
            case 8:
                {
                    // Both the pair and its item are optional; any null along the chain ends the
                    // click silently.
                    var model = ((BehaviorView) this.target).behaviorAndItem;
                    if (model != null) {
                        ButtonState button = model.item;
                        if (button != null) {
                            var action = button.clickListener;
                            if (action != null) {
                                action.invoke();
                            }
                        }
                    }
                    return;
                }
            case 9:
                {
                    // Focus is requested before showKeyboard so the keyboard opens for a view that
                    // already holds focus; cases 10 to 12 do the same with other field types.
                    View inputView = ((StackedPasswordView) this.target).passwordField;
                    inputView.requestFocus();
                    ColumnViewUtils.showKeyboard(inputView);
                    return;
                }
            case 10:
                {
                    View inputView = ((InlinePasswordView) this.target).passwordField;
                    inputView.requestFocus();
                    ColumnViewUtils.showKeyboard(inputView);
                    return;
                }
            case 11:
                {
                    View inputView = ((BorderedTextField) this.target).input;
                    inputView.requestFocus();
                    ColumnViewUtils.showKeyboard(inputView);
                    return;
                }
            case 12:
                {
                    View inputView = ((PlainTextField) this.target).input;
                    inputView.requestFocus();
                    ColumnViewUtils.showKeyboard(inputView);
                    return;
                }
            case 13:
                {
                    var handler = ((RegistrationView) this.target).getDoneHandler();
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 14:
                {
                    var handler = ((TitledActionView) this.target).buttonHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 15:
                {
                    // Popup with one item per workflow state plus an "unselected" entry.
                    StateItemView stateView = (StateItemView) this.target;
                    // The popup is anchored to the state view itself.
                    PopupMenu menu = new PopupMenu(stateView.getContext(), stateView);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // PopupMenu.setForceShowIcon exists only from API 29, so older devices skip it
                    // and get text-only items.
                    if (sdkInt >= 29) {
                        menu.setForceShowIcon(true);
                    }
                    WorkflowState complete = WorkflowState.COMPLETE;
                    // Each of the three state items takes its title from mapStatusToMessage, is
                    // marked by applyCheckState when it equals the view's current state, and gets
                    // a menu listener whose index 0, 1 or 2 follows the item order; keep the
                    // indices in step if items are reordered.
                    MenuItem completeItem = menu.getMenu().add(TypefaceCompatBase.mapStatusToMessage(complete).title);
                    stateView.applyCheckState(completeItem, stateView.getCurrentState() == complete);
                    completeItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 0));
                    WorkflowState waitSignature = WorkflowState.WAIT_SIGNATURE;
                    MenuItem waitSignatureItem = menu.getMenu().add(TypefaceCompatBase.mapStatusToMessage(waitSignature).title);
                    stateView.applyCheckState(waitSignatureItem, stateView.getCurrentState() == waitSignature);
                    waitSignatureItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 1));
                    WorkflowState signRejected = WorkflowState.SIGN_REJECTED;
                    MenuItem signRejectedItem = menu.getMenu().add(TypefaceCompatBase.mapStatusToMessage(signRejected).title);
                    stateView.applyCheckState(signRejectedItem, stateView.getCurrentState() == signRejected);
                    signRejectedItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 2));
                    // The fourth item has a fixed label, is never passed to applyCheckState, and
                    // carries index 3.
                    MenuItem noneItem = menu.getMenu().add("\u041d\u0435 \u0432\u044b\u0431\u0440\u0430\u043d\u043e");
                    // With icons forced on, this item shows uncheckedIcon; below API 29 it is made
                    // non-checkable instead.
                    if (sdkInt >= 29) {
                        noneItem.setIcon(stateView.uncheckedIcon);
                    } else {
                        noneItem.setCheckable(false);
                    }
                    noneItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 3));
                    // The popup is rebuilt on every click, so the marks reflect the current state
                    // at the moment of the tap.
                    menu.show();
                    return;
                }
            case 16:
                {
                    PageControl pageControl = (PageControl) this.target;
                    // Tapping advances only when no dot is active; otherwise the click is ignored.
                    if (!pageControl.isAnyDotActive()) {
                        pageControl.goToNextPage();
                    }
                    return;
                }
            case 18:
                {
                    var handler = ((SlideView) this.target).buttonHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 19:
                {
                    var handler = ((RoamingCardView) this.target).invitationHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 20:
                {
                    ActionButton itemView = (ActionButton) this.target;
                    ActionData selectionListener = itemView.action;
                    if (selectionListener != null) {
                        // The button passes itself, so the selection listener learns which view
                        // was tapped.
                        selectionListener.onItemSelected(itemView);
                    }
                    return;
                }
            case 21:
                {
                    DispatchAction pendingAction = ((ActionTextButton) this.target).actionData;
                    if (pendingAction != null) {
                        pendingAction.runAction();
                    }
                    return;
                }
            case 26:
                {
                    var handler = ((AddReasonView) this.target).addHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            case 27:
                {
                    var handler = ((TextActionView) this.target).deleteHandler;
                    if (handler != null) {
                        handler.invoke();
                    }
                    return;
                }
            // Ids 7, 17 and 22 to 25 also land here, since they have no case of their own.
            default:
                {
                    // A tap on the current card asks currentCardShouldSelectHandler first.
                    var clickHandler = ((CardStackView) this.target).currentCardDidSelectedHandler;
                    if (clickHandler != null) {
                        clickHandler.invoke();
                    }
                    return;
                }
        }
    }
}
