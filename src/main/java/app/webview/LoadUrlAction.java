/*
 * Function0 that loads a fixed URL into a WebView when invoked. Every index value takes the same
 * loadUrl path, so index does not change the behavior. Android requires WebView calls on the
 * view's UI thread, so the action must be invoked there.
 */
package app.webview;

import kotlin.Unit;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

public final class LoadUrlAction implements Function0 {
    public final int index;
    public final WebView view;
    public final String url;

    public LoadUrlAction(final WebView view, final String url, final int index) {
        this.index = index;
        this.view = view;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                this.view.loadUrl(this.url);
                return Unit.INSTANCE;
            case 1:
                this.view.loadUrl(this.url);
                return Unit.INSTANCE;
            default:
                this.view.loadUrl(this.url);
                return Unit.INSTANCE;
        }
    }
}
