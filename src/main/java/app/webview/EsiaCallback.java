/*
 * Function0 callback bound to an EsiaAuthWebView. Indexes 0 and 1 both complete the authorization
 * with a null result. Index 2 and any other index call the view's ESIA-unavailable handler, doing
 * nothing when none is set. Each path returns Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EsiaCallback implements Function0 {
    public final int            index;
    public final EsiaAuthWebView owner;

    public EsiaCallback(final EsiaAuthWebView owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        EsiaAuthWebView w = this.owner;

        switch (index) {
            case 0:
                // completeAuthorization with null still resets the view and passes null to any
                // pending callback.
                w.completeAuthorization(null);
                return unit;
            case 1:
                w.completeAuthorization(null);
                return unit;
            case 2:
                Function0 handler = w.getEsiaUnavailableHandler();
                if (handler != null) { handler.invoke(); }
                return unit;
            default:
                Function0 handler2 = w.getEsiaUnavailableHandler();
                if (handler2 != null) { handler2.invoke(); }
                return unit;
        }
    }
}
