/*
 * Form row wrapping a FieldViewModel. Its equals, hashCode and toString delegate to it, and
 * ItemListView gives this row no PasswordState to focus.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class LockedButtonItem implements FormItem {

	public final FieldViewModel item;

	public LockedButtonItem(FieldViewModel item) {

		this.item = item;

	}

	@Override
	public final boolean equals(Object obj) {

		return (obj instanceof LockedButtonItem && Intrinsics.areEqual(item, ((LockedButtonItem)obj).item));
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
