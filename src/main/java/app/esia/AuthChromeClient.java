/*
 * Serves as the web chrome client for the authentication web views, with behavior chosen by kind:
 * kinds 1 and 2 grant every resource a page requests, while any other kind uses the default
 * permission handling. Page load progress goes to the host as a loading flag, and the host must be
 * of the type its kind expects because it is cast to it.
 */
package app.esia;

import android.view.View;
import app.coroutine.Intrinsics;
import app.obnevan.view.ObneVanBrowserView;
import app.view.InsetsFrameLayout;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AuthChromeClient extends WebChromeClient {
    /**
     * Selects the branch in both callbacks: 0 and 1 expect an EsiaAuthPage host, and any other
     * value expects an ObneVanBrowserView host.
     */
    public final int kind;
    public final InsetsFrameLayout host;

    public AuthChromeClient(InsetsFrameLayout host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // android.webkit.WebChromeClient
    public void onPermissionRequest(PermissionRequest request) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter("request", request);
                request.grant(request.getResources());
                return;
            case 2:
                Intrinsics.checkNotNullParameter("request", request);
                request.grant(request.getResources());
                return;
            default:
                super.onPermissionRequest(request);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        Object obj = this.host;
        switch (this.kind) {
            case 0:
                // Progress below 100 counts as still loading; reaching 100 ends the loading state.
                boolean loading = newProgress < 100;
                AuthContainerView.applyEsiaInProgress((EsiaAuthPage) obj, loading);
                return;
            case 1:
                boolean loading2 = newProgress < 100;
                AuthContainerView.applyEbsInProgress((EsiaAuthPage) obj, loading2);
                return;
            default:
                ObneVanBrowserView obneVanBrowserView = (ObneVanBrowserView) obj;
                boolean loaded = newProgress >= 100;
                obneVanBrowserView.progressView.setVisibility(loaded ? View.INVISIBLE : View.VISIBLE);
                return;
        }
    }
}
