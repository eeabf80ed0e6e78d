/*
 * Pushes one observed value into an ItemView, with the kind fixed at construction choosing the
 * effect: 0 sets the content title, 1 turns a disabled flag into setEnabled, 2 adds or removes a
 * loading spinner, and every other kind applies a hidden flag. Kind 2 and the hidden kind share
 * owner.loadingView and the visibility of contentView, and each checks whether a spinner exists
 * before deciding what to show.
 */
package app.form2;

import app.callback.NoWhenBranchException;
import app.flow.NonNullLiveData;
import app.form.ButtonState;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;

import android.content.Context;
import android.view.View;

import progress.CircularProgress;

import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarBinding implements Callback {
	public final int kind;
	public final ItemView owner;

	public ToolbarBinding(ItemView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object obj) {
		switch(kind) {
			case 0: {
				String value = (String)obj;
				owner.contentView.setTitle(value);
				break;
			}
			case 1: {
				// Unboxed without a null check, so a null value throws NullPointerException.
				boolean disabled = ((Boolean)obj).booleanValue();
				View view = owner.contentView;
				view.setEnabled(!disabled);
				break;
			}
			case 2: {
				Boolean loading = (Boolean)obj;
				Intrinsics.checkNotNull(loading);
				boolean it = loading;
				ButtonState item = owner.getItem();
				// Without a bound item, the loading change is ignored.
				if(item != null) {
					View contentView = owner.contentView;
					NonNullLiveData availability = item.disabled;
					if(!it) {
						CircularProgress progress = owner.loadingView;
						if(progress != null) {
							owner.loadingView = null;
							owner.removeView((View)progress);
							// Content is shown again only when the item's disabled value is false;
							// otherwise its visibility is left as it was.
							boolean value = (Boolean)availability.getNonNullValue();
							if(!value) {
								contentView.setVisibility(View.VISIBLE);
							}
						}
					} else if(owner.loadingView == null) {
						// Created only when none exists, so repeated true values never stack
						// spinners.
						CircularProgress loadingIndicator = new CircularProgress(owner.getContext());
						Context context = loadingIndicator.getContext();
						Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
						int color = StatusUiUtils.getStatusColor(context, DialogAction.DO);
						loadingIndicator.setIndicatorColor(new int[] {color});
						loadingIndicator.setProgress(99, true);
						Context indicatorContext = loadingIndicator.getContext();
						Intrinsics.checkNotNullExpressionValue(indicatorContext, "getContext(...)");
						PreviewStore callback = (PreviewStore)indicatorContext;
						float size;
						switch(callback.getButtonSize().ordinal()) {
							case 0: {
								size = (float)46;
								break;
							}
							case 1: {
								size = (float)54;
								break;
							}
							default: {
								throw new NoWhenBranchException();
							}
						}

						// Three quarters of the button height, e.g. 46 dp at density 2 is 92 px,
						// and 92 × 3 / 4 gives 69 px; the track is a tenth of the indicator size.
						int realSize = AppUtilsKt.dpToPx((Context)callback, size) * 3 / 4;
						loadingIndicator.setIndicatorSize(realSize);
						loadingIndicator.setTrackThickness(loadingIndicator.getIndicatorSize() / 10);
						loadingIndicator.setIndeterminate(true);
						loadingIndicator.start();
						owner.loadingView = loadingIndicator;
						owner.addView((View)loadingIndicator);
						boolean final_flag = ((Boolean)availability.getNonNullValue()).booleanValue();
						// With the item disabled, the spinner stays GONE; otherwise the content
						// turns INVISIBLE, keeping its layout space while the spinner shows.
						if(final_flag) {
							loadingIndicator.setVisibility(View.GONE);
						} else {
							contentView.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			}
			default: {
				Boolean hidden = (Boolean)obj;
				Intrinsics.checkNotNull(hidden);
				boolean finalState = hidden;
				View contentView = owner.contentView;
				if(finalState) {
					CircularProgress loadingIndicator = owner.loadingView;
					if(loadingIndicator != null) {
						CircularProgress realLoading = loadingIndicator;
						realLoading.setVisibility(View.GONE);
					}

					contentView.setVisibility(View.GONE);
				} else {
					CircularProgress progress = owner.loadingView;
					if(progress != null) {
						CircularProgress realLoading = progress;
						realLoading.setVisibility(View.VISIBLE);
					}

					// While a spinner exists, unhiding leaves the content INVISIBLE so only the
					// spinner shows.
					int visibility = owner.loadingView != null ? View.INVISIBLE : View.VISIBLE;
					contentView.setVisibility(visibility);
				}
			}
		}

		return kotlin.Unit.INSTANCE;
	}
}
