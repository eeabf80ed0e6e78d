/*
 * Callback that writes an incoming value into one field of a SessionController and then forwards
 * it to that field's optional listener. The index fixed at construction picks the field: 0 stores
 * a code string, 1 autoSend, 2 verified, 3 busy, and any other index stores the item list. Every
 * branch returns Unit.INSTANCE, so callers get no result.
 */
package app.session;

import app.profile.ProfileLiveDataUpdater;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import request.Callback;

import java.util.List;

public final class StateUpdater implements Callback {
    public final int index;
    public final SessionController owner;

    public StateUpdater(final SessionController owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o) {
        final int index = this.index;
        final SessionController owner = this.owner;
        // The argument is cast to the type the index expects, so a value of another type throws
        // ClassCastException.
        switch (index) {
            case 0: {
                final String code = (String) o;
                // The field is set before the listener runs, so a listener that reads owner
                // already sees the new value.
                owner.codeText = code;
                final ProfileLiveDataUpdater onCode = owner.onCode;
                if (onCode != null) {
                    onCode.invoke(code);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Boolean b3 = (Boolean) o;
                // Unboxing here, as in the next two branches, makes a null Boolean throw
                // NullPointerException before owner changes.
                final boolean booleanValue = b3;
                owner.autoSend = booleanValue;

                final ProfileLiveDataUpdater onFlag = owner.onFlag;
                if (onFlag != null) {
                    onFlag.invoke(b3);
                }

                return Unit.INSTANCE;
            }
            case 2: {
                final Boolean b2 = (Boolean) o;
                final boolean booleanValue = b2;
                owner.verified = booleanValue;

                final ProfileLiveDataUpdater onVerified = owner.onVerified;
                if (onVerified != null) {
                    onVerified.invoke(b2);
                }

                return Unit.INSTANCE;
            }
            case 3: {
                final Boolean b = (Boolean) o;
                final boolean booleanValue = b;
                owner.busy = booleanValue;

                final ProfileLiveDataUpdater onBusy = owner.onBusy;
                if (onBusy != null) {
                    onBusy.invoke(b);
                }

                return Unit.INSTANCE;
            }

            default: {
                final List items = (List) o;
                // A null list fails here with an exception naming it, which leaves owner.items
                // unchanged.
                Intrinsics.checkNotNullParameter(items, "it");
                owner.items = items;

                final ProfileLiveDataUpdater onItems = owner.onItems;
                if (onItems != null) {
                    onItems.invoke(items);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
