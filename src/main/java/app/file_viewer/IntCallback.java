/*
 * Callback that takes an Integer, stores it as the current page of the page view's page model and
 * returns Unit. The branch for id 0, the branch for id 1 and the default branch all do the same.
 */
package app.file_viewer;

import app.selection.PageModel;
import kotlin.Unit;
import request.Callback;

public final class IntCallback implements Callback {
    public final int id;
    public final FilePageView pageView;

    public IntCallback(FilePageView filePageView, int i) {
        this.id = i;
        this.pageView = filePageView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The argument must be a non-null Integer; anything else fails the cast or the
                // unboxing.
                int intValue = ((Integer) obj).intValue();
                PageModel pageModel = this.pageView.getPageModel();
                // With no page model attached, the value is dropped and Unit is still returned.
                if (pageModel != null) {
                    pageModel.page = Integer.valueOf(intValue);
                }
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                PageModel pageModel2 = this.pageView.getPageModel();
                if (pageModel2 != null) {
                    pageModel2.page = Integer.valueOf(intValue2);
                }
                return Unit.INSTANCE;
            default:
                int intValue3 = ((Integer) obj).intValue();
                PageModel pageModel3 = this.pageView.getPageModel();
                if (pageModel3 != null) {
                    pageModel3.page = Integer.valueOf(intValue3);
                }
                return Unit.INSTANCE;
        }
    }
}
