/*
 * Form item wrapping a FieldViewModel; equality, hashing and text form delegate to that model, and
 * the list's focus search gives it no field state.
 */
package app.form;

import Ya.k_2;

public final class LockedButtonItem implements FormItem {

	public final FieldViewModel item;

	public LockedButtonItem(FieldViewModel item) {

		this.item = item;

	}

	@Override
	public final boolean equals(Object obj) {

		return (obj instanceof LockedButtonItem && k_2.a(item, ((LockedButtonItem)obj).item));
	}

	@Override
	public final int hashCode() {

		return (item.hashCode());

	}

	@Override
	public final String toString() {

		return ("LockedButton(item=" + item + ')');

	}

}
