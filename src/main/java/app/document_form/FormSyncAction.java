/*
 * A zero-argument action whose fixed kind selects one of four steps on a document form screen.
 * Kind 0 opens a contractor picker that answers under a result key made from
 * "SELECT_CUSTOMER_RESULT". Kinds 1 and 2 copy the main section and the ship reason from the form
 * view into the view model. Any other kind copies products and price.
 */
package app.document_form;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.contractor3.ContractorPickerFragment;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import app.util5.SessionUtils;
import app.web.WebResourceUtils;

public final class FormSyncAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

	public final int kind;
	public final DocumentFormFragment screen;

	public FormSyncAction(DocumentFormFragment screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	public final Object a() {
		DocumentFormFragment documentFormFragment2 = this.screen;
		switch (this.kind) {
			case 0: {
				// The key is derived from the screen, and createResultRequestBundle puts it into
				// the picker's arguments.
				final String firstIfEmpty = WebResourceUtils.prependClassName("SELECT_CUSTOMER_RESULT", documentFormFragment2);
				Intrinsics.checkNotNullParameter(firstIfEmpty, "resultRequestKey");

				ContractorPickerFragment fragment = new ContractorPickerFragment();
				fragment.setArguments(SessionUtils.createResultRequestBundle(firstIfEmpty));
				NavigationFragment navigationFragment = CommonUtils.findHostFragment(documentFormFragment2);
				// With no host navigation fragment the picker is not shown, and nothing reports
				// it.
				if (navigationFragment != null) {
					navigationFragment.pushFragment(fragment);
				}
				return kotlin.Unit.INSTANCE;
			}
			case 1: {
				documentFormFragment2.getViewModel().setFormMain(documentFormFragment2.getFormView().getMain());
				return kotlin.Unit.INSTANCE;
			}
			case 2: {
				kotlin.Pair shipReason = documentFormFragment2.getFormView().getShipReason();
				// The Pair's first and second map to f_2 in that order; FormAddressCallback
				// rebuilds the Pair from f_2's j and k for the view.
				documentFormFragment2.getViewModel().setFormShipReason(new Ia.f_2(shipReason.getFirst(), shipReason.getSecond()));
				return kotlin.Unit.INSTANCE;
			}
			// Covers every kind other than 0, 1 and 2, including negative values.
			default: {
				documentFormFragment2.getViewModel().setFormProducts(documentFormFragment2.getFormView().getProducts());
				documentFormFragment2.getViewModel().setFormPrice(documentFormFragment2.getFormView().getPrice());
				return kotlin.Unit.INSTANCE;
			}
		}
	}

	/** Kotlin callers hold this as a () -> Unit; runs the same step as a(). */
	@Override
	public final kotlin.Unit invoke() {
		a();
		return kotlin.Unit.INSTANCE;
	}
}
