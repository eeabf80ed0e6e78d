/*
 * Lays out a clickable button: a centred single-line title, an optional disclosure marker beside
 * it, and an optional spinning progress indicator past its right end. Every size, gap and inset
 * comes from the button size reported by the Context, which must be a PreviewStore; ordinal 0
 * gives the 46 dp variant, ordinal 1 the 54 dp one, and any other ordinal throws
 * NoWhenBranchException. onMeasure measures the progress indicator, then the marker, then the
 * title in whatever width is left. onLayout reads those measured sizes back, so it depends on a
 * measure pass having run first. The YesNo behavior picks the colour of the title and the progress
 * indicator and is copied into the marker's payload.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import progress.CircularProgress;
import app.selection.PreviewStore;
import app.selection.YesNo;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageCertUtil;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.Gravity;

public class ActionButton extends ViewGroup {
    /**
     * Null until setProgressEnabled(true) creates it, and null again after
     * setProgressEnabled(false); every measure, layout and recolour step skips it while null.
     */
    public CircularProgress progressIndicator;
    /**
     * Null until setDisclosureIndicator(true) creates it; while present it is laid out immediately
     * to the right of the title, and the two are centred as one group.
     */
    public MarkerView disclosureIndicator;
    public final TextView titleView;
    /**
     * Assigning this field directly skips the recolouring and marker syncing that setBehavior
     * performs.
     */
    public YesNo behavior;

    public ActionButton(Context context) {
        super(context);
        TextView textView = new TextView(context);
        // The title is centred, kept to one line and ended with an ellipsis when it does not fit,
        // because onMeasure may give it much less than the full width.
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Inverse);
        this.titleView = textView;
        setClickable(true);
        setSoundEffectsEnabled(true);
        addView(textView);
        // The default YES behavior is set without recolouring anything; colours are applied later
        // by drawableStateChanged or by setBehavior.
        this.behavior = YesNo.YES;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed and enabled changes arrive here, so the colour is looked up again for the
        // current drawable state and behavior. The marker is not recoloured on this path.
        this.titleView.setTextColor(ImageCertUtil.getViewColor(this, this.behavior));
        CircularProgress progress = this.progressIndicator;
        if (progress != null) {
            progress.setIndicatorColor(ImageCertUtil.getViewColor(this, this.behavior));
        }
    }

    public final YesNo getBehavior() {
        return this.behavior;
    }

    @Override // android.view.View
    public int getSuggestedMinimumHeight() {
        float dp;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // The cast fails unless the view was created with a PreviewStore context; the same lookup
        // is repeated in every sizing method.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            dp = 46.0f;
        } else if (ordinal != 1) {
            // Guards against a button size enum gaining a third constant that this view has no
            // dimensions for.
            throw new NoWhenBranchException();
        } else {
            dp = 54.0f;
        }
        return AppUtilsKt.dpToPx(context, dp);
    }

    @Override // android.view.View
    public int getSuggestedMinimumWidth() {
        float dp;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // The minimum width equals the minimum height, 46 or 54 dp, so an empty button is at least
        // a square of the button height.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            dp = 46.0f;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        } else {
            dp = 54.0f;
        }
        return AppUtilsKt.dpToPx(context, dp);
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        // Returns null rather than an empty string when the TextView holds no text.
        return null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        float drawableWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        // The content rectangle is built in dp from the view's own width and height; the
        // parameters of onLayout are not used.
        DPRect dPRect = new DPRect(drawableWidth, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += paddingLeftDp;
        dPRect.originY += paddingTopDp;
        // Padding is taken off both sides, so the rect now covers only the content box in dp.
        dPRect.sizeWidth -= paddingLeftDp + paddingRightDp;
        dPRect.sizeHeight -= paddingTopDp + paddingBottomDp;
        DPSize dPSize;
        Context insetContext = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", insetContext);
        int insetOrdinal = ((PreviewStore) insetContext).getButtonSize().ordinal();
        if (insetOrdinal == 0) {
            // Size-dependent inset: 4 dp across and 2 dp down for ordinal 0, 8 by 3 dp for ordinal
            // 1. onMeasure uses the same values, so both passes agree on spacing.
            dPSize = new DPSize(4.0f, 2.0f);
        } else if (insetOrdinal != 1) {
            throw new NoWhenBranchException();
        } else {
            dPSize = new DPSize(8.0f, 3.0f);
        }
        ViewUtils.shiftBySize(dPRect, dPSize);
        TextView textView = this.titleView;
        Context context7 = textView.getContext();
        float titleWidthDp = ConstraintUtils.measuredWidthInDp(context7, "getContext(...)", textView, context7);
        Context context8 = textView.getContext();
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(titleWidthDp, ConstraintUtils.measuredHeightInDp(context8, "getContext(...)", textView, context8)));
        // f holds the width of everything that is centred together: the title alone, or the title
        // plus the gap and the marker.
        float f = withSize.sizeWidth;
        MarkerView markerView = this.disclosureIndicator;
        if (markerView != null) {
            Context context9 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
            int ordinal = ((PreviewStore) context9).getButtonSize().ordinal();
            if (ordinal == 0) {
                dPSize = new DPSize(4.0f, 2.0f);
            } else if (ordinal != 1) {
                throw new NoWhenBranchException();
            } else {
                dPSize = new DPSize(8.0f, 3.0f);
            }
            float f2 = dPSize.width;
            Context context10 = markerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
            float markerWidthDp = AppUtilsKt.pxToDpInt(context10, markerView.getMeasuredWidth());
            Context context11 = markerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
            AppUtilsKt.pxToDpInt(context11, markerView.getMeasuredHeight());
            // Example: title 100 dp, gap 4 dp, marker 10 dp gives f = 114 dp.
            f += f2 + markerWidthDp;
            Context context12 = markerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
            float markerRectWidthDp = AppUtilsKt.pxToDpInt(context12, markerView.getMeasuredWidth());
            Context context13 = markerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context13);
            DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(markerRectWidthDp, AppUtilsKt.pxToDpInt(context13, markerView.getMeasuredHeight())));
            float f3 = withSize2.originX;
            // Places the marker so that its right edge sits at the right end of the centred group.
            // With a 300 dp content width and f = 114, the marker starts (300 + 114) / 2 − 10 =
            // 197 dp past the content origin and ends at 207.
            withSize2.originX = ((dPRect.sizeWidth + f) / 2) - withSize2.sizeWidth + f3;
            float f4 = withSize2.originY;
            withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2, f4);
            DataUtils2.layoutInRect(markerView, withSize2);
        }
        float f5 = withSize.originX;
        // Places the title at the left end of the centred group. Continuing the example, (300 −
        // 114) / 2 = 93 dp, so title, gap and marker fill 93 to 207 dp.
        withSize.originX = ((dPRect.sizeWidth - f) / 2) + f5;
        float f6 = withSize.originY;
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2, f6);
        DataUtils2.layoutInRect(textView, withSize);
        CircularProgress circularProgress = this.progressIndicator;
        if (circularProgress != null) {
            Context context14 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context14);
            int ordinal2 = ((PreviewStore) context14).getButtonSize().ordinal();
            DPSize dPSize2;
            if (ordinal2 == 0) {
                // Gap between the group and the progress indicator: 16 dp for ordinal 0, 22 dp for
                // ordinal 1. Only the width is used in layout.
                dPSize2 = new DPSize(16.0f, 14.0f);
            } else if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            } else {
                dPSize2 = new DPSize(22.0f, 20.0f);
            }
            float f7 = dPSize2.width;
            Context context15 = circularProgress.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context15);
            float progressWidthDp = AppUtilsKt.pxToDpInt(context15, circularProgress.getMeasuredWidth());
            Context context16 = circularProgress.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context16);
            DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(progressWidthDp, AppUtilsKt.pxToDpInt(context16, circularProgress.getMeasuredHeight())));
            // The indicator starts one gap past the group's right end. With the example figures
            // that is 207 + 16 = 223 dp, worked out from the content width without adding the
            // rect's origin.
            withSize3.originX = ((dPRect.sizeWidth + f) / 2) + f7;
            float f8 = withSize3.originY;
            withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2, f8);
            DataUtils2.layoutInRect(circularProgress, withSize3);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        DPSize dPSize;
        // Only the size parts of the specs are read here; the modes are applied at the end through
        // ViewHelpers.resolveSize.
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            // Largest content size: 320×46 dp for ordinal 0 and 370×54 dp for ordinal 1. The
            // height also serves as the minimum height.
            dPSize = new DPSize(320.0f, 46.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(370.0f, 54.0f);
        } else {
            throw new NoWhenBranchException();
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int i3 = size - paddingLeft;
        // If the parent offers nothing usable (zero or negative after padding) or more than the
        // maximum, the width becomes the maximum; otherwise the offered width is kept.
        if (i3 <= 0 || i3 > dpSizeToSize.getWidth()) {
            size = dpSizeToSize.getWidth();
        } else {
            size = i3;
        }
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int i4 = size2 - paddingTop;
        // Vertical padding larger than the offered height is clamped to zero, so no negative size
        // reaches the children.
        if (i4 < 0) {
            i4 = 0;
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        if (ordinal2 == 0) {
            dPSize = new DPSize(4.0f, 2.0f);
        } else if (ordinal2 == 1) {
            dPSize = new DPSize(8.0f, 3.0f);
        } else {
            throw new NoWhenBranchException();
        }
        Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize);
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), size);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), i4);
        CircularProgress circularProgress = this.progressIndicator;
        if (circularProgress != null) {
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
            int ordinal3 = ((PreviewStore) context3).getButtonSize().ordinal();
            if (ordinal3 == 0) {
                dPSize = new DPSize(16.0f, 14.0f);
            } else if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            } else {
                dPSize = new DPSize(22.0f, 20.0f);
            }
            int width = AppUtilsKt.dpSizeToSize(context3, dPSize).getWidth();
            // The progress indicator is measured first, with at most the space left inside the
            // insets.
            circularProgress.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
            // Twice the indicator's width plus gap is taken away, holding back an equal share on
            // each side, so the centred title and marker cannot run into the indicator.
            remainingWidth -= (circularProgress.getMeasuredWidth() + width) * 2;
        }
        MarkerView markerView = this.disclosureIndicator;
        if (markerView != null) {
            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
            int ordinal4 = ((PreviewStore) context4).getButtonSize().ordinal();
            if (ordinal4 == 0) {
                dPSize = new DPSize(4.0f, 2.0f);
            } else if (ordinal4 != 1) {
                throw new NoWhenBranchException();
            } else {
                dPSize = new DPSize(8.0f, 3.0f);
            }
            int width2 = AppUtilsKt.dpSizeToSize(context4, dPSize).getWidth();
            markerView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
            // The marker sits next to the title inside the centred group, so its width and gap are
            // taken away only once.
            remainingWidth -= markerView.getMeasuredWidth() + width2;
        }
        // The title is measured last and gets only what the indicators left; a long title is
        // ellipsised to fit.
        this.titleView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        int measuredHeight = this.titleView.getMeasuredHeight();
        CircularProgress circularProgress2 = this.progressIndicator;
        // The content height is the tallest of the title and whichever indicators are present.
        if (circularProgress2 != null && measuredHeight < circularProgress2.getMeasuredHeight()) {
            measuredHeight = circularProgress2.getMeasuredHeight();
        }
        MarkerView markerView2 = this.disclosureIndicator;
        if (markerView2 != null && measuredHeight < markerView2.getMeasuredHeight()) {
            measuredHeight = markerView2.getMeasuredHeight();
        }
        int height = dpSizeToSize2.getHeight() + measuredHeight;
        // The vertical inset is added above and below. Example for ordinal 0: a 20 dp title gives
        // 2 + 20 + 2 = 24 dp, which the next check raises to the 46 dp minimum.
        int height2 = dpSizeToSize2.getHeight() + height;
        if (height2 < dpSizeToSize.getHeight()) {
            height2 = dpSizeToSize.getHeight();
        }
        // Padding is added back before the sizes are reconciled with the parent's specs.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + size, i), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + height2, i2));
    }

    public final void setBehavior(YesNo yesNo) {
        Intrinsics.checkNotNullParameter("value", yesNo);
        // Setting the same value again does nothing, so repeated calls cause no redraw.
        if (this.behavior != yesNo) {
            this.behavior = yesNo;
            this.titleView.setTextColor(ImageCertUtil.getViewColor(this, yesNo));
            CircularProgress progress = this.progressIndicator;
            if (progress != null) {
                progress.setIndicatorColor(ImageCertUtil.getViewColor(this, this.behavior));
            }
            MarkerView markerView = this.disclosureIndicator;
            if (markerView != null) {
                YesNo yesNo2 = this.behavior;
                Intrinsics.checkNotNullParameter("value", yesNo2);
                // The marker keeps its own copy of the behavior in payload and is redrawn only
                // when that copy changes.
                if (((YesNo) markerView.payload) != yesNo2) {
                    markerView.payload = yesNo2;
                    markerView.invalidate();
                }
            }
        }
    }

    public final void setDisclosureIndicator(boolean z) {
        // Passing false removes and drops any existing marker; passing false again is harmless.
        if (!z) {
            MarkerView markerView = this.disclosureIndicator;
            if (markerView != null) {
                removeView(markerView);
            }
            this.disclosureIndicator = null;
            return;
        }
        // Passing true while a marker already exists does nothing, so at most one marker is ever
        // attached.
        if (this.disclosureIndicator == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            MarkerView markerView2 = new MarkerView(context, 0);
            this.disclosureIndicator = markerView2;
            addView(markerView2);
            YesNo yesNo = this.behavior;
            Intrinsics.checkNotNullParameter("value", yesNo);
            if (((YesNo) markerView2.payload) != yesNo) {
                markerView2.payload = yesNo;
                markerView2.invalidate();
            }
            // The new marker starts with the button's current behavior, visibility and enabled
            // state, because those are otherwise only passed on when they change.
            markerView2.setVisibility(getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            markerView2.setEnabled(isEnabled());
        }
    }

    @Override // android.view.View
    public void setVisibility(int i) {
        super.setVisibility(i);
        MarkerView markerView = this.disclosureIndicator;
        if (markerView != null) {
            // Any state other than VISIBLE, including GONE, becomes INVISIBLE on the marker.
            markerView.setVisibility(i == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override // android.view.View
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        MarkerView markerView = this.disclosureIndicator;
        if (markerView != null) {
            // The marker follows the button's enabled state; the title and progress indicator get
            // no explicit call.
            markerView.setEnabled(z);
        }
    }

    public final void setProgressEnabled(boolean z) {
        // Passing false removes the indicator and clears the field, so measure and layout skip it
        // from then on.
        if (!z) {
            CircularProgress circularProgress = this.progressIndicator;
            if (circularProgress != null) {
                removeView(circularProgress);
            }
            this.progressIndicator = null;
            return;
        }
        if (this.progressIndicator == null) {
            CircularProgress circularProgress2 = new CircularProgress(getContext());
            circularProgress2.setIndicatorColor(ImageCertUtil.getViewColor(circularProgress2, this.behavior));
            // The determinate progress is set to 99 before the indicator is switched to
            // indeterminate mode and started.
            circularProgress2.setProgress(99, true);
            Context context2 = circularProgress2.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            int ordinal = ((PreviewStore) context2).getButtonSize().ordinal();
            float f = 46.0f;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
                f = 54.0f;
            }
            // The indicator is a third of the button height and its track a tenth of that.
            // Example: 46 dp at a density of 2 is 92 px, giving a 30 px indicator and a 3 px
            // track.
            circularProgress2.setIndicatorSize(AppUtilsKt.dpToPx(context2, f) / 3);
            circularProgress2.setTrackThickness(circularProgress2.getIndicatorSize() / 10);
            circularProgress2.setIndeterminate(true);
            circularProgress2.start();
            this.progressIndicator = circularProgress2;
            // Created only when no indicator exists, so repeated true calls leave the running one
            // untouched.
            addView(circularProgress2);
        }
    }

    public final void setTitle(String str) {
        // Passing null is handed straight to the TextView; getTitle reports whatever text the
        // TextView then holds.
        this.titleView.setText(str);
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        // Returning false lets pressed feedback show at once instead of waiting for a possible
        // scroll, since this group does not scroll.
        return false;
    }
}
