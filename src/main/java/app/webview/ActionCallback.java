/*
 * Function0 callback bound to an ObneVanWebView. Index 0 completes the authorization with a null
 * result. Any other index calls the view's EBS-unavailable handler if one is set. Both paths
 * return Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback implements Function0 {
    public final int           index;
    public final ObneVanWebView webView;

    public ActionCallback(final ObneVanWebView webView, final int index) {
        this.index = index;
        this.webView = webView;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;

        switch (index) {
            case 0:
                ObneVanWebView webView = this.webView;
                webView.completeAuthorization(null);
                return unit;
            default:
                ObneVanWebView webView1 = this.webView;
                Function0 handler = webView1.getEbsUnavailableHandler();
                // With no handler set, the call does nothing.
                if (handler != null) { handler.invoke(); }
                return unit;
        }
    }

}
