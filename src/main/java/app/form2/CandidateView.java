/*
 * Shows one centered text view over a speckled bitmap background and keeps its text bound to a
 * CandidateState. The constructor styles the text view and sizes its font by the button size read
 * from the context, which must implement PreviewStore. It then reuses the background texture
 * cached under "candidateBackground", or draws and caches one. setItem releases the previous
 * binding, clears the text and observes the new item's candidates through ActionHandler kind 7.
 * onMeasure sizes the group to the text view plus padding, and onLayout centers the text view
 * inside the padded area, working in dp.
 */
package app.form2;

import app.anim.ConstraintUtils;
import app.auth5.ActionHandler;
import app.callback.NoWhenBranchException;
import app.form.CandidateState;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.lifecycle.binding.LifecycleViewGroup;
import app.lifecycle.binding.LiveDataBinding;
import app.selection.ButtonSize;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import random.MemoryWiper;
import random.RandomSource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import widget.AppTextView;
import kotlin.jvm.internal.Intrinsics;

public final class CandidateView extends LifecycleViewGroup {
	public CandidateState item;
	/**
	 * Binding returned by observe for the current item; setItem releases it before replacing it.
	 */
	public LiveDataBinding executor;
	public final AppTextView textView;

	public CandidateView(Context context) {
		super(context);
		AppTextView textView1 = new AppTextView(context, null);
		// 17 is Gravity.CENTER, which centers the text both ways over the background.
		textView1.setGravity(17);
		textView1.setSingleLine(true);
		textView1.setEllipsize(TextUtils.TruncateAt.END);

		Typeface medium = null;
		try {
			// If creating the medium family throws or yields null, DEFAULT_BOLD is used instead.
			medium = Typeface.create("sans-serif-medium", Typeface.BOLD);
		} catch (Throwable ignored) {
		}
		if (medium == null) {
			medium = Typeface.DEFAULT_BOLD;
			Intrinsics.checkNotNullExpressionValue(medium, "DEFAULT_BOLD");
		}
		textView1.setTypeface(medium);
		// The cast throws ClassCastException unless the context implements PreviewStore, which
		// supplies both the button size and the texture cache.
		PreviewStore cb = (PreviewStore) context;
		// setTextSize(float) takes sp: 56 sp for WIDE, otherwise 48 sp.
		textView1.setTextSize(cb.getButtonSize() == ButtonSize.WIDE ? 56 : 48);
		textView1.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
		Resources resources = context.getResources();
		// Drawing happens only when the cache has no bitmap under this key.
		Bitmap texture = cb.load("candidateBackground");
		if (texture == null) {
			// Unit 2 is sp, so this is three times the font size in px: 48 sp at density 2 and
			// font scale 1 gives 3 × 96 = 288 px.
			float value = 3 * TypedValue.applyDimension(2, cb.getButtonSize() == ButtonSize.WIDE ? 56 : 48, context.getResources().getDisplayMetrics());
			float value2 = 2;
			int height = cb.getButtonSize().ordinal();
			float value1;
			// Ordinal 0 gives 46 dp, 1 gives 54 dp, and any further ordinal throws
			// NoWhenBranchException.
			switch (height) {
				case 0: {
					value1 = 46;
					break;
				}
				case 1: {
					value1 = 54;
					break;
				}
				default: {
					throw new NoWhenBranchException();
				}
			}
			// Doubled in px: 46 dp at density 2 is 92 px, so 184.
			value1 = AppUtilsKt.dpToPxFloat(context, value1) * value2;
			int buttonSize = cb.getButtonSize().ordinal();
			float value3;
			switch (buttonSize) {
				case 0: {
					value3 = 320;
					break;
				}
				case 1: {
					value3 = 370;
					break;
				}
				default: {
					throw new NoWhenBranchException();
				}
			}
			value3 = AppUtilsKt.dpToPxFloat(context, value3);
			// The texture is 320 or 370 dp wide, and in that example max(288, 184) = 288 px tall.
			value2 = Math.max(value, value1);
			float width = value3;
			float height1 = value2;
			SizeF dest = new SizeF(width, height1);
			float width1 = 2;
			float height2 = 2;
			SizeF tileSize = AppUtilsKt.dpSizeToSizeF(context, new DPSize(width1, height2));
			int backgroundColor = StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER);
			texture = Bitmap.createBitmap((int) dest.getWidth(), (int) dest.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(texture);
			Paint paint = new Paint(1);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			width = dest.getWidth() / tileSize.getWidth();
			// Tile counts are rounded, e.g. a 320 dp width at density 2 is 640 px, and 640 / 4
			// gives 160 columns of 2 dp tiles; 288 / 4 gives 72 rows.
			int tileCountX = (int)(float)Math.rint(width);
			width = dest.getHeight() / tileSize.getHeight();
			int tileCountY = (int)(float)Math.rint(width);
			width = tileSize.getWidth();
			value = tileSize.getHeight();
			RectF rect = new RectF(0.0F, 0.0F, width, value);
			// Fill about two thirds of the tiles at random to form a noise texture
			for(int idx = 0; idx < tileCountY; ++idx) {
				for(int col = 0; col < tileCountX; ++col) {
					RandomSource source = MemoryWiper.randomSource;
					float roll = MemoryWiper.randomProvider.get().nextFloat();
					// The float divisor avoids integer division, which would make the threshold 0
					// and leave every tile empty.
					if(roll < 4 / (float)6) {
						canvas.drawRect(rect, paint);
					}

					rect.left += tileSize.getWidth();
					rect.right += tileSize.getWidth();
				}

				rect.left = 0.0F;
				rect.right = 0.0F + tileSize.getWidth();
				rect.top += tileSize.getHeight();
				rect.bottom += tileSize.getHeight();
			}

			// Stored under the lookup key, so later constructions skip the drawing loop.
			cb.store(texture, "candidateBackground");
		}

		textView1.setBackground(new BitmapDrawable(resources, texture));
		this.textView = textView1;
		this.addView(this.textView);
	}

	public final CandidateState getItem() {
		return this.item;
	}

	/**
	 * Clears the item, the binding and the text first, so a null item leaves the view blank and a
	 * new item never shows the old text; only a non-null item is stored and observed.
	 */
	public final void setItem(final CandidateState item) {
		this.item = null;
		LiveDataBinding executor = this.executor;
		if(executor != null) {
			if(executor instanceof AutoCloseable) {
				executor.close();
			} else {
				// A binding that is neither AutoCloseable nor an ExecutorService throws
				// IllegalArgumentException, and the common pool is never shut down.
				if(!((Object) executor instanceof ExecutorService)) {
					throw new IllegalArgumentException();
				}

				ExecutorService service = (ExecutorService)(Object) executor;
				if(service != ForkJoinPool.commonPool()) {
					if(!service.isTerminated()) {
						service.shutdown();
						boolean terminated = false;
						boolean interrupted = false;
						// Waits in one-day slices until the service terminates; the first
						// interrupt escalates to shutdownNow, and the thread's interrupt flag is
						// restored once waiting ends.
						while(!terminated) {
							try {
								terminated = service.awaitTermination(1L, TimeUnit.DAYS);
							} catch (InterruptedException e) {
								if(!interrupted) {
									service.shutdownNow();
									interrupted = true;
								}
							}
						}
						if(interrupted) {
							Thread.currentThread().interrupt();
						}
					}
				}
			}
		}

		this.executor = null;
		this.textView.setText(null);
		CandidateState it = item;
		if(it == null) {
			return;
		}

		this.item = item;
		this.executor = observe(item.candidates, new ActionHandler(7, this));
	}

	@Override
	public final boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// Padding is removed and clamped at 0, e.g. 400 px with 16 px on each side leaves 368 px
		// for the text view; a 200 px text then gives 232 px before resolveSize.
		int availableWidth = Integer.max(widthSize - (getPaddingLeft() + getPaddingRight()), 0);
		int availableHeight = Integer.max(heightSize - (getPaddingTop() + getPaddingBottom()), 0);
		int childWidthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
		int childHeightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
		AppTextView tv = textView;
		tv.measure(childWidthSpec, childHeightSpec);
		int contentWidth = tv.getMeasuredWidth();
		int contentHeight = tv.getMeasuredHeight();
		int measuredWidth = contentWidth + getPaddingLeft() + getPaddingRight();
		int measuredHeight = contentHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec),
				ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Context ctx = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
		// Layout runs in dp: the group's size and paddings are converted before the rect is inset
		// by the padding.
		float width1 = AppUtilsKt.pxToDpInt(ctx, getWidth());
		Context ctx1 = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx1, "getContext(...)");
		float height1 = AppUtilsKt.pxToDpInt(ctx1, getHeight());
		DPRect dest = new DPRect(width1, height1);
		Context ctx2 = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
		float pl = AppUtilsKt.pxToDpInt(ctx2, getPaddingLeft());
		Context ctx3 = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx3, "getContext(...)");
		float pt = AppUtilsKt.pxToDpInt(ctx3, getPaddingTop());
		Context ctx4 = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx4, "getContext(...)");
		float pr = AppUtilsKt.pxToDpInt(ctx4, getPaddingRight());
		Context ctx5 = getContext();
		Intrinsics.checkNotNullExpressionValue(ctx5, "getContext(...)");
		float pb = AppUtilsKt.pxToDpInt(ctx5, getPaddingBottom());
		float width = dest.originX + pl;
		dest.originX = width;
		float height = dest.originY + pt;
		dest.originY = height;
		width = dest.sizeWidth - (pl + pr);
		dest.sizeWidth = width;
		height = dest.sizeHeight - (pt + pb);
		dest.sizeHeight = height;
		AppTextView tv = textView;
		Context ctx6 = tv.getContext();
		float contentWidth = ConstraintUtils.measuredWidthInDp(ctx6, "getContext(...)", tv, ctx6);
		Context ctx7 = tv.getContext();
		float contentHeight = ConstraintUtils.measuredHeightInDp(ctx7, "getContext(...)", tv, ctx7);
		DPSize tvSize = new DPSize(contentWidth, contentHeight);
		DPRect result = ViewUtils.withSize(dest, tvSize);
		float startX = result.originX;
		// Centers by adding half of the leftover space, e.g. a 184 dp inner width and a 100 dp
		// text add 42 dp to x; y works the same way.
		width = dest.sizeWidth - result.sizeWidth;
		int divisor = 2;
		float subX = width / divisor;
		result.originX = startX + subX;
		float startY = result.originY;
		float diffY = dest.sizeHeight - result.sizeHeight;
		float subY = diffY / divisor;
		result.originY = startY + subY;
		DataUtils2.layoutInRect((View) tv, result);
	}
}
