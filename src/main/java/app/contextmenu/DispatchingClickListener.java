package app.contextmenu;

import app.buttonmodels.ButtonModel;
import app.buttonmodels.ButtonRowModel;
import app.buttonmodels.IconButtonModel;

import app.buttonviews.ButtonRowView;
import app.buttonviews.ButtonView;
import app.buttonviews.IconButtonView;

import app.items.TappableItemView;

import app.cells.ActionCellView;
import app.cells.ActionRowView;

import app.buttons.ActionButtonView;

import app.search.ClearableFieldView;

import app.inputs.LabeledInputRow;
import app.inputs.LabeledInputView;

import app.inputcells.InputCellView;
import app.inputcells.InputRowView;

import app.headers.HeaderView;

import app.links.LinkView;

import app.filter.view.StateItemView;
import app.filter.view.StateMenuItemClickListener;

import model.WorkflowState;

import app.states.WorkflowStateUi;

import app.compat.PopupMenuApi29;

import app.expand.ExpandableView;

import app.actionitems.ActionItemView;

import app.banners.BannerView;

import app.lists.ListFooterView;
import app.lists.ListHeaderView;
import app.lists.ListItemView;

import app.events.SelectionListener;

import app.pending.PendingAction;

import app.rows.ActionRow;
import app.rows.ActionTile;

import app.documents.DocumentView;

import app.files.DocumentEntry;
import app.files.DocumentSession;

import app.paths.DocumentPaths;

import app.opener.FileOpener;

import app.tasks.DelayedAction;

import app.sessions.SessionCloser;

import app.toolbar.ToolbarView;

import app.common.ContextUtils;
import app.common.KeyboardUtils;
import app.util5.TaskUtils;

import java.nio.file.Path;

import android.os.Build;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

/**
 * Click listener that picks its action by {@code id} and applies it to {@code target}.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    /**
     * id picks the case in onClick, and target must be of the type that case casts to, or the
     * click throws ClassCastException.
     */
    public DispatchingClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any id without its own case, including negative ones, falls to default and treats target
        // as a ToolbarView.
        switch (this.id) {
            case 0:
                {
                    ((InputFieldView) this.target).inputView.requestFocus();
                    return;
                }
            case 1:
                {
                    TappableItemView itemView = (TappableItemView) this.target;
                    // Clicks are ignored while the item is loading or has no item.
                    if (itemView.item != null && !itemView.loading) {
                        Xa.a_2 clickHandler = itemView.clickHandler;
                        if (clickHandler != null) {
                            clickHandler.a();
                        }
                    }
                    return;
                }
            case 2:
                {
                    Xa.a_2 clickHandler = ((ActionCellView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 3:
                {
                    Xa.a_2 clickHandler = ((ActionRowView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 4:
                {
                    Xa.a_2 clickHandler = ((ActionButtonView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 5:
                {
                    // The value is cleared and focus dropped before the listener is told, so it
                    // sees the field already empty.
                    ClearableFieldView fieldView = (ClearableFieldView) this.target;
                    fieldView.inputView.setValue(null);
                    fieldView.inputView.clearFocus();
                    Xa.l_2 valueChangedListener = fieldView.valueChangedListener;
                    if (valueChangedListener != null) {
                        valueChangedListener.h(null);
                    }
                    return;
                }
            case 6:
                {
                    ButtonModel model = ((ButtonView) this.target).model;
                    // Clicks do nothing while the model is loading, locked or busy. Each of these
                    // must hold a non-null Boolean, since it is unboxed here.
                    if (model != null && !(Boolean) model.loading.getValue() && !(Boolean) model.locked.getValue() && !(Boolean) model.busy.getValue()) {
                        Xa.a_2 action = model.action;
                        if (action != null) {
                            action.a();
                        }
                    }
                    return;
                }
            case 7:
                {
                    IconButtonModel model = ((IconButtonView) this.target).model;
                    if (model != null) {
                        Xa.a_2 action = model.action;
                        if (action != null) {
                            action.a();
                        }
                    }
                    return;
                }
            case 8:
                {
                    ButtonRowModel model = ((ButtonRowView) this.target).model;
                    if (model != null) {
                        ButtonModel button = model.button;
                        if (button != null) {
                            Xa.a_2 action = button.action;
                            if (action != null) {
                                action.a();
                            }
                        }
                    }
                    return;
                }
            case 9:
                {
                    View inputView = ((LabeledInputView) this.target).inputView;
                    // Focus is requested before the keyboard is shown so the keyboard opens for
                    // this input.
                    inputView.requestFocus();
                    KeyboardUtils.showKeyboard(inputView);
                    return;
                }
            case 10:
                {
                    View inputView = ((LabeledInputRow) this.target).inputView;
                    inputView.requestFocus();
                    KeyboardUtils.showKeyboard(inputView);
                    return;
                }
            case 11:
                {
                    View inputView = ((InputCellView) this.target).inputView;
                    inputView.requestFocus();
                    KeyboardUtils.showKeyboard(inputView);
                    return;
                }
            case 12:
                {
                    View inputView = ((InputRowView) this.target).inputView;
                    inputView.requestFocus();
                    KeyboardUtils.showKeyboard(inputView);
                    return;
                }
            case 13:
                {
                    Xa.a_2 clickHandler = ((HeaderView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 14:
                {
                    Xa.a_2 clickHandler = ((LinkView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 15:
                {
                    // Popup with one item per workflow state plus an "unselected" entry.
                    StateItemView stateView = (StateItemView) this.target;
                    // forceShowIcon is only called on API 29 and above.
                    PopupMenu menu = new PopupMenu(stateView.getContext(), stateView);
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 29) {
                        PopupMenuApi29.forceShowIcon(menu);
                    }
                    // Items are added in the order complete, waiting for signature, sign rejected,
                    // unselected. The listener index 0 to 3 follows that order. Only the item
                    // equal to the current state is marked.
                    WorkflowState complete = WorkflowState.COMPLETE;
                    MenuItem completeItem = menu.getMenu().add(WorkflowStateUi.describe(complete).title);
                    stateView.markItem(completeItem, stateView.getCurrentState() == complete);
                    completeItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 0));
                    WorkflowState waitSignature = WorkflowState.WAIT_SIGNATURE;
                    MenuItem waitSignatureItem = menu.getMenu().add(WorkflowStateUi.describe(waitSignature).title);
                    stateView.markItem(waitSignatureItem, stateView.getCurrentState() == waitSignature);
                    waitSignatureItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 1));
                    WorkflowState signRejected = WorkflowState.SIGN_REJECTED;
                    MenuItem signRejectedItem = menu.getMenu().add(WorkflowStateUi.describe(signRejected).title);
                    stateView.markItem(signRejectedItem, stateView.getCurrentState() == signRejected);
                    signRejectedItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 2));
                    MenuItem noneItem = menu.getMenu().add("\u041d\u0435 \u0432\u044b\u0431\u0440\u0430\u043d\u043e");
                    // From API 29 the unselected item gets the empty icon. Below that it is made
                    // non-checkable instead.
                    if (sdkInt >= 29) {
                        noneItem.setIcon(stateView.emptyIcon);
                    } else {
                        noneItem.setCheckable(false);
                    }
                    noneItem.setOnMenuItemClickListener(new StateMenuItemClickListener(stateView, 3));
                    menu.show();
                    return;
                }
            case 16:
                {
                    ExpandableView expandableView = (ExpandableView) this.target;
                    if (!expandableView.isActive()) {
                        expandableView.activate();
                    }
                    return;
                }
            case 17:
                ((com.google.android.material.datepicker.l_2) this.target).f0();
                throw null;
            case 18:
                {
                    Xa.a_2 clickHandler = ((ActionItemView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 19:
                {
                    Xa.a_2 clickHandler = ((BannerView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 20:
                {
                    ListItemView itemView = (ListItemView) this.target;
                    SelectionListener selectionListener = itemView.selectionListener;
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(itemView);
                    }
                    return;
                }
            case 21:
                {
                    PendingAction pendingAction = ((ListHeaderView) this.target).pendingAction;
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                    return;
                }
            case 22:
                {
                    Xa.a_2 clickHandler = ((ListFooterView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 23:
                {
                    q2.c_2 delegate = (q2.c_2) this.target;
                    // With no edit text nothing happens, not even q().
                    EditText editText = delegate.i;
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                            text.clear();
                        }
                        delegate.q();
                    }
                    return;
                }
            case 24:
                ((q2.h) this.target).u();
                return;
            case 25:
                {
                    // Toggles password masking while keeping the cursor position.
                    q2.s_2 delegate = (q2.s_2) this.target;
                    EditText editText = delegate.f;
                    if (editText != null) {
                        // Read before the transformation changes so the cursor can be put back
                        // afterwards. -1 means there is no selection, and setSelection is skipped
                        // then.
                        int selectionEnd = editText.getSelectionEnd();
                        EditText current = delegate.f;
                        // Anything other than password masking, including none, switches masking
                        // on.
                        if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                            delegate.f.setTransformationMethod(null);
                        } else {
                            delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0) {
                            delegate.f.setSelection(selectionEnd);
                        }
                        delegate.q();
                    }
                    return;
                }
            case 26:
                {
                    Xa.a_2 clickHandler = ((ActionRow) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 27:
                {
                    Xa.a_2 clickHandler = ((ActionTile) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
            case 28:
                {
                    DocumentView documentView = (DocumentView) this.target;
                    DocumentEntry entry = (DocumentEntry) documentView.document.getValue();
                    // Opening needs an entry with a local path. Without one the view is marked
                    // dismissed and its session closed.
                    if (entry != null) {
                        Path path = DocumentPaths.localPath(entry);
                        if (path != null) {
                            // A non-null openTask means an open is already scheduled, so repeat
                            // taps are ignored. A file that cannot be opened is left as is and the
                            // view is not dismissed.
                            if (documentView.openTask != null || !FileOpener.canOpen(ContextUtils.activityOf(documentView), path)) {
                                return;
                            }
                            documentView.openTask = TaskUtils.scheduleAfterDelay(documentView, 1.0F, new DelayedAction(4, documentView));
                            return;
                        }
                    }
                    documentView.dismissed = true;
                    DocumentSession session = documentView.session;
                    if (session != null) {
                        SessionCloser.close(session);
                    }
                    return;
                }
            default:
                {
                    Xa.a_2 clickHandler = ((ToolbarView) this.target).clickHandler;
                    if (clickHandler != null) {
                        clickHandler.a();
                    }
                    return;
                }
        }
    }
}
