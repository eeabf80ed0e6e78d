/*
 * Page control that adds a page model and exposes the inherited button handler under the
 * skipping-handler name. Setting the model also moves the control to the model's page. It reports
 * no navigation bar appearance.
 */
package app.pager;

import app.selection.PageModel;

import android.content.Context;

import app.onboarding2.PageControl;

import app.events.NavigationBarAppearance;
import app.events.NavigationBarAppearanceProvider;

import app.request.Action;

public final class PagerView extends PageControl implements NavigationBarAppearanceProvider {

	public PageModel pageModel;

	public PagerView(Context context) {super(context);}

	public final Action getSkippingHandler() {
		return getButtonHandler();
	}

	public final void setSkippingHandler(Action Action) {
		setButtonHandler(Action);
	}

	public final PageModel getPageModel() {
		return pageModel;
	}

	public final void setPageModel(PageModel pageModel) {
		this.pageModel = pageModel;

		// Falls back to the first page when there is no model or no page set.
		Integer page;
		// Example: a model whose page is 3 calls setCurrentPage(3), and a null model or null page
		// calls setCurrentPage(0). The page is read only when this method runs.
		if (pageModel == null || (page = pageModel.page) == null) {
			page = 0;
		}
		setCurrentPage(page);
	}

	@Override
	public NavigationBarAppearance getNavigationBarAppearance() {
		return NavigationBarAppearance.NONE;
	}
}
