package app.webview;

import kotlin.Unit;
import Xa.a_2;

/**
 * Index 0 finishes authorization with a null result. Any other index calls the unavailable
 * handler, or does nothing when none is set.
 */
public final class ActionCallback implements a_2 {
    public final int           index;
    public final ObneVanWebView webView;

    public ActionCallback(final ObneVanWebView webView, final int index) {
        this.index = index;
        this.webView = webView;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;

        switch (index) {
            case 0:
                ObneVanWebView webView = this.webView;
                webView.completeAuthorization(null);
                return unit;
            default:
                ObneVanWebView webView1 = this.webView;
                a_2 handler = webView1.getEbsUnavailableHandler();
                if (handler != null) { handler.a(); }
                return unit;
        }
    }

}
