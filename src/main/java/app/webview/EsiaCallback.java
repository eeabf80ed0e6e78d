package app.webview;

import kotlin.Unit;
import Xa.a_2;

/**
 * Indexes 0 and 1 both finish authorization with a null result. Index 2 and any other index call
 * the unavailable handler when one is set, and do nothing otherwise.
 */
public final class EsiaCallback implements a_2 {
    public final int            index;
    public final EsiaAuthWebView owner;

    public EsiaCallback(final EsiaAuthWebView owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object a() {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        EsiaAuthWebView w = this.owner;

        switch (index) {
            case 0:
                w.completeAuthorization(null);
                return unit;
            case 1:
                w.completeAuthorization(null);
                return unit;
            case 2:
                a_2 handler = w.getEsiaUnavailableHandler();
                if (handler != null) { handler.a(); }
                return unit;
            default:
                a_2 handler2 = w.getEsiaUnavailableHandler();
                if (handler2 != null) { handler2.a(); }
                return unit;
        }
    }
}
