/*
 * Pushes one observed value into the owner's button, with the kind fixed at construction choosing
 * the setter: 0 sets the title from a String, 1 applies a DelayedControlAvailability, 2 sets the
 * loading flag, and every other kind reads a Boolean as a hide flag. invoke returns Unit, so one
 * class can serve all four bindings.
 */
package app.form2;

import app.form.DelayedControlAvailability;
import ui.availability.AvailabilityView;

import android.view.View;

import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonBinding implements Callback {
	public final int kind;
	public final ActionView owner;

	public ButtonBinding(ActionView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke(final Object obj) {
		switch(kind) {
			case 0: {
				String value = (String)obj;
				owner.button.setButtonTitle(value);
				break;
			}
			case 1: {
				DelayedControlAvailability availability = (DelayedControlAvailability)obj;
				AvailabilityView button = owner.button;
				Intrinsics.checkNotNull(availability);
				button.setAvailability(availability);
				break;
			}
			case 2: {
				Boolean loading = (Boolean)obj;
				AvailabilityView button = owner.button;
				Intrinsics.checkNotNull(loading);
				button.setLoading(loading);
				break;
			}
			default: {
				Boolean value = (Boolean)obj;
				View not = owner.button;
				Intrinsics.checkNotNull(value);
				// True gives GONE, which also frees the button's layout space; false restores
				// VISIBLE.
				int visibility = value ? View.GONE : View.VISIBLE;
				not.setVisibility(visibility);
				break;
			}
		}

		return kotlin.Unit.INSTANCE;
	}
}
