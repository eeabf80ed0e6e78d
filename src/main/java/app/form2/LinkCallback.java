/*
 * Serves the owning MessageView in three roles chosen by kind. Kind 0 is the link handler and
 * forwards a link string to the bound item's selection listener; kind 1 sets the displayed
 * message; any other kind sets the visibility. The link branch reads the owner's current
 * styleAndItem on every call, so one handler keeps working across rebinding.
 */
package app.form2;

import android.view.View;

import app.coroutine.Intrinsics;
import app.form.CandidateState;
import app.form.MessageStyleAndItem;
import kotlin.Unit;
import request.Callback;

public final class LinkCallback implements Callback {
    public final int kind;
    public final MessageView owner;
    public LinkCallback(MessageView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                final String link = (String) argument;
                Intrinsics.checkNotNullParameter("link", link);
                final MessageStyleAndItem styleAndItem = owner.styleAndItem;
                // A null in styleAndItem, item or selectionListener drops the link silently, as
                // happens while nothing is bound.
                if (styleAndItem != null) {
                    final CandidateState item = styleAndItem.item;
                    if (item != null) {
                        final Callback selectionListener = item.selectionListener;
                        if (selectionListener != null) {
                            selectionListener.invoke(link);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                final CharSequence message = (CharSequence) argument;
                owner.message.setMessage(message);
                return Unit.INSTANCE;
            default:
                final Boolean hide = (Boolean) argument;
                final app.ui.message.MessageView view = owner.message;
                Intrinsics.checkNotNull(hide);
                view.setVisibility((boolean) hide ? 8 : View.VISIBLE);
                return Unit.INSTANCE;
        }
    }
}
