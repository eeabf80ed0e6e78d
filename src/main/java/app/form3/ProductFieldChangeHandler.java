/*
 * Writes one edited field into a shared MutableShipReason and then reports it to the workflow
 * listener, with the kind given at construction picking the field. Kind 0 sets the enabled switch
 * from a Boolean. Kinds 1, 2 and 4 set name, number and info from a String, and kind 3 sets the
 * date from a Day. Any other kind sets identifier. The switch and the date send their own events;
 * every text field sends CHANGED.
 */
package app.form3;

import app.callbacks3.WorkflowChangeHandler;
import app.coroutine.Intrinsics;
import app.data.Day;
import kotlin.Unit;
import request.Callback;

public final class ProductFieldChangeHandler implements Callback {
    public final WorkflowChangeHandler changeListener;
    public final MutableShipReason settings;
    public final int kind;

    public ProductFieldChangeHandler(MutableShipReason mutableShipReason, WorkflowChangeHandler workflowChangeHandler, int i) {
        this.kind = i;
        this.settings = mutableShipReason;
        this.changeListener = workflowChangeHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        switch (kind) {
            case 0:
                // Unboxing a null value throws NullPointerException before settings is changed.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                settings.enabled = booleanValue;
                SwitchEvent switchEvent = SwitchEvent.ENABLED_SWITCH;
                changeListener.invoke(settings, switchEvent);
                unit = Unit.INSTANCE;
                break;
            case 1:
                // Text fields accept null and store it as it is.
                String str = (String) obj;
                settings.name = str;
                SwitchEvent switchEvent2 = SwitchEvent.CHANGED;
                changeListener.invoke(settings, switchEvent2);
                unit = Unit.INSTANCE;
                break;
            case 2:
                String str2 = (String) obj;
                settings.number = str2;
                SwitchEvent switchEvent3 = SwitchEvent.CHANGED;
                changeListener.invoke(settings, switchEvent3);
                unit = Unit.INSTANCE;
                break;
            case 3:
                Day day = (Day) obj;
                // The check runs before the assignment, so if it throws, the old date stays and no
                // event is sent.
                Intrinsics.checkNotNullParameter("it", day);
                settings.date = day;
                SwitchEvent switchEvent4 = SwitchEvent.CHANGED_DATE;
                changeListener.invoke(settings, switchEvent4);
                unit = Unit.INSTANCE;
                break;
            case 4:
                String str3 = (String) obj;
                settings.info = str3;
                SwitchEvent switchEvent5 = SwitchEvent.CHANGED;
                changeListener.invoke(settings, switchEvent5);
                unit = Unit.INSTANCE;
                break;
            // Every kind from 5 upward, and any negative kind, lands here and writes identifier.
            default:
                String str4 = (String) obj;
                settings.identifier = str4;
                SwitchEvent switchEvent6 = SwitchEvent.CHANGED;
                changeListener.invoke(settings, switchEvent6);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
