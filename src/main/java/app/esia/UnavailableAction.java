/*
 * Forwards an unavailability event from an auth view to the matching handler on EsiaAuthPage:
 * pageIndex 0 goes to esiaUnavailableHandler and any other value to ebsUnavailableHandler. The
 * field is read on each invoke, so a handler set or replaced later is the one used. When the
 * handler is null, the call does nothing.
 */
package app.esia;

import kotlin.Unit;
import request.Action;

public final class UnavailableAction implements Action {
    public final int pageIndex;
    public final EsiaAuthPage page;

    public UnavailableAction(EsiaAuthPage page, int i) {
        this.pageIndex = i;
        this.page = page;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.pageIndex) {
            case 0:
                Action action = this.page.esiaUnavailableHandler;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                Action action2 = this.page.ebsUnavailableHandler;
                if (action2 != null) {
                    action2.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
