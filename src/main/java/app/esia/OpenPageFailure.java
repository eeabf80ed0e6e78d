/*
 * Shows a warning with a support option on the given page when an authentication page cannot be
 * opened, passing onFailure along to ResourceUtils.showWarningWithSupport. pageIndex 0 selects the
 * ESIA message and any other value selects the biometric system message; invoke always returns
 * Unit.
 */
package app.esia;

import app.util.ResourceUtils;
import app.view.SurfaceHost;

import kotlin.Unit;
import request.Action;

public final class OpenPageFailure implements Action {
    public final int pageIndex;
    public final Action onFailure;
    public final SurfaceHost page;

    public OpenPageFailure(SurfaceHost page, Action onFailure, int i) {
        this.pageIndex = i;
        this.page = page;
        this.onFailure = onFailure;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.pageIndex) {
            case 0:
                ResourceUtils.showWarningWithSupport(this.page, "Не удалось открыть страницу Единой системы идентификации и аутентификации. Попробуйте позднее.", this.onFailure);
                return Unit.INSTANCE;
            default:
                ResourceUtils.showWarningWithSupport(this.page, "Не удалось открыть страницу Единой биометрической системы. Попробуйте позднее.", this.onFailure);
                return Unit.INSTANCE;
        }
    }
}
