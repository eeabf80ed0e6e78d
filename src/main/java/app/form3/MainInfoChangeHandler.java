/*
 * Applies an edit of the main document fields to a shared MutableMain and then tells the workflow
 * listener which field changed. Kind 0 takes a String as the number; any other kind takes a Day as
 * the date. The object is changed in place before the listener runs, so the listener already sees
 * the new value.
 */
package app.form3;

import app.callbacks3.WorkflowChangeHandler;
import app.coroutine.Intrinsics;
import app.data.Day;
import kotlin.Unit;
import request.Callback;

public final class MainInfoChangeHandler implements Callback {
    public final WorkflowChangeHandler changeListener;
    public final MutableMain main;
    public final int kind;

    public MainInfoChangeHandler(MutableMain mutableMain, WorkflowChangeHandler workflowChangeHandler, int i) {
        this.kind = i;
        this.main = mutableMain;
        this.changeListener = workflowChangeHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                String str = (String) obj;
                main.number = str;
                DateFieldEvent dateFieldEvent = DateFieldEvent.CHANGED_NAME;
                changeListener.invoke(main, dateFieldEvent);
                return Unit.INSTANCE;
            default:
                Day day = (Day) obj;
                // The check comes before the assignment, so if it throws, main keeps its old date
                // and the listener is not called.
                Intrinsics.checkNotNullParameter("it", day);
                main.date = day;
                DateFieldEvent dateFieldEvent2 = DateFieldEvent.CHANGED_DATE;
                changeListener.invoke(main, dateFieldEvent2);
                return Unit.INSTANCE;
        }
    }
}
