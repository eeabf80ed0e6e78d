package app.document_form;

import Ia.f_2;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.form3.DocumentFormView;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoFormAddress;

/**
 * Kind 0 receives contractor info for the seller, kind 1 a customer address, and any other kind a
 * seller address.
 */
public final class FormAddressCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit>, androidx.lifecycle.Observer<Object> {

	public final int kind;
	public final DocumentFormFragment screen;

	public FormAddressCallback(DocumentFormFragment screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	public final Object h(Object it) {
		switch (this.kind) {
			case 0:
				EdoContractorFullInfo info = (EdoContractorFullInfo) it;
				DocumentFormFragment screen = this.screen;
				// A null contractor clears the seller and the regions. A non-null one also refills
				// the form fields from the view model before setting regions.
				kotlin.Pair sellerPair = info != null ? new kotlin.Pair(info, screen.getViewModel().getFormSellerAddress()) : null;
				screen.getFormView().setSeller(sellerPair);
				boolean hasRegions = info != null;
				DocumentFormView form = screen.getFormView();
				if (!hasRegions) {
					form.setRegions(null, null);
				} else {
					form.setMain(screen.getViewModel().getFormMain());
					// The view takes the enabled flag and the reason as a kotlin.Pair.
					f_2 shipReason = screen.getViewModel().getFormShipReason();
					form.setShipReason(new kotlin.Pair(shipReason.j, shipReason.k));
					form.setProducts(screen.getViewModel().getFormProducts());
					form.setPrice(screen.getViewModel().getFormPrice());
					form.productUnits = screen.getViewModel().getUnits();
					// Seller and customer pick their regions from the same loaded handbook list.
					form.setRegions(screen.getViewModel().getRegions(), screen.getViewModel().getRegions());
				}
				return Unit.INSTANCE;
			case 1:
				EdoFormAddress address = (EdoFormAddress) it;
				Intrinsics.checkNotNullParameter(address, "it");
				this.screen.getViewModel().setFormCustomerAddress(address);
				return Unit.INSTANCE;
		}
		EdoFormAddress it2 = (EdoFormAddress) it;
		Intrinsics.checkNotNullParameter(it2, "it");
		this.screen.getViewModel().setFormSellerAddress(it2);
		return Unit.INSTANCE;
	}

	/** Kotlin callers hold this as a handler function; runs the same step as h. */
	@Override
	public final kotlin.Unit invoke(Object it) {
		h(it);
		return kotlin.Unit.INSTANCE;
	}

	/** Observed LiveData values go through h as well. */
	@Override
	public final void onChanged(Object value) {
		h(value);
	}
}
