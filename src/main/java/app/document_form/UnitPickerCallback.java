/*
 * Opens a unit picker for one product row. It builds a result-request bundle keyed by a
 * screen-prefixed "SELECT_UNIT_RESULT" and adds the product id, the available units and, if
 * present, the current unit. It then pushes the picker onto the host navigation fragment.
 */
package app.document_form;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.model2.Unit;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import app.util5.SessionUtils;
import app.web.WebResourceUtils;

import idpoint.impl_window.window.document_form.form_picker.UnitPickerFragment;

import java.util.List;

public final class UnitPickerCallback implements kotlin.jvm.functions.Function3<Object, Object, Object, kotlin.Unit> {

	public final DocumentFormFragment screen;

	public UnitPickerCallback(DocumentFormFragment screen) {
		this.screen = screen;
	}

	public final Object f(Object productIdObj, Object unitsObj, Object unitObj) {
		// The unboxing cast throws NullPointerException on a null id and ClassCastException on a
		// non-Integer argument.
		int productId = (Integer) productIdObj;
		List<Unit> units = (List<Unit>) unitsObj;
		Unit unit = (Unit) unitObj;
		Intrinsics.checkNotNullParameter(units, "units");

		DocumentFormFragment screen = this.screen;
		String resultRequestKey = WebResourceUtils.prependClassName("SELECT_UNIT_RESULT", screen);
		Intrinsics.checkNotNullParameter(resultRequestKey, "resultRequestKey");

		UnitPickerFragment fragment = new UnitPickerFragment();
		Bundle bundle = SessionUtils.createResultRequestBundle(resultRequestKey);
		bundle.putInt("PRODUCT_ID", productId);
		// The Bundle takes a Parcelable array, so the list is copied into one; an empty list gives
		// an empty array.
		bundle.putParcelableArray("UNITS", units.toArray(new Unit[0]));
		// A null unit leaves the "UNIT" key absent rather than storing null.
		if (unit != null) {
			bundle.putParcelable("UNIT", unit);
		}
		fragment.setArguments(bundle);

		NavigationFragment navigationFragment = CommonUtils.findHostFragment(screen);
		// With no host navigation fragment the picker is not shown, and nothing reports it.
		if (navigationFragment != null) {
			navigationFragment.pushFragment(fragment);
		}
		return kotlin.Unit.INSTANCE;
	}

	/** Kotlin callers hold this as a three-argument handler; runs the same step as f. */
	@Override
	public final kotlin.Unit invoke(Object productId, Object units, Object unit) {
		f(productId, units, unit);
		return kotlin.Unit.INSTANCE;
	}
}
