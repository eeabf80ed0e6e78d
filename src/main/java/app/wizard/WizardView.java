/*
 * Shows a wizard as a stack of step cards, with a bold title above them and a step indicator
 * below. The step list drives both the indicator and the card count. Card-stack events are wired
 * back to this view, and the indicator's selected step is the default target for presenting and
 * dismissing. The presented flag marks when a step's extension view is open. While it is set, back
 * handling, the action item and the title defer to that extension view. onMeasure measures the
 * title and indicator, then fits the card insets and label visibility to the height, then measures
 * the cards; onLayout centres the cards and pins the title and indicator inside the padding.
 */
package app.wizard;

import app.anim.ConstraintUtils;

import app.actions.ActionDispatcher;
import app.auth3.LambdaHandler;
import app.callback.NoWhenBranchException;
import app.common.util.AuthConstants;
import app.coroutine.Intrinsics;
import app.dispatch.CallbackDispatcher;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.BackHandler;
import app.events.TitleProvider;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ItemRole;
import app.selection.ButtonSizeProvider;
import app.selection.SyncRole;
import app.stepper.StepIndicator;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;

import cardstack.CardStackView2;

import request.Action;
import request.Callback;

import sidesheet.SideSheetHelper;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Size;
import android.view.View;

import java.util.List;

import widget.AppTextView;

/**
 * The host context must implement ButtonSizeProvider. The constructor, onMeasure, onLayout and the
 * inset logic all cast it to read the button size.
 */
public final class WizardView extends InsetsFrameLayout implements ActionItemProvider, BackHandler, TitleProvider {
    /**
     * While true, handleBack, getActionItem and getTitle defer to extensionView, and
     * navigateToStep only runs its action. dismissStep$default clears it.
     */
    public boolean presented;
    /**
     * Run by handleBack when presented, unless the extension view consumes back itself.
     */
    public Action needsDismissExtensionHandler;
    /**
     * Lives inside the card stack's extension container. Replace it only through setExtensionView
     * so the previous view is removed from that container.
     */
    public View extensionView;
    /**
     * Returned by getActionItem only while no extension is presented.
     */
    public ActionItem2 wizardActionItem;
    /**
     * Stored and exposed through its getter and setter. No method in this class invokes it.
     */
    public Callback currentStepDidChangeHandler;
    public final CardStackView2 cardView;
    public final AppTextView titleView;
    public final StepIndicator stepsView;

    /**
     * Builds the three children and adds them title first, indicator second and card stack last,
     * so the card stack is drawn above the labels.
     */
    public WizardView(Context context) {
        super(context);
        CardStackView2 cardStackView2 = new CardStackView2(context);
        // Card creation and binding are delegated to helpers; the binding helper receives this
        // view.
        cardStackView2.setCardFactory(new CallbackDispatcher(17, context));
        cardStackView2.setCardBindingHandler(new LambdaHandler(1, this));
        Context context2 = cardStackView2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        // The context must implement ButtonSizeProvider, or this cast throws.
        int ordinal = ((ButtonSizeProvider) context2).getButtonSize().ordinal();
        float cardWidth;
        // Ordinal 0 gives 320 dp wide cards and ordinal 1 gives 370 dp. Any other ordinal throws,
        // as it does in onMeasure. With 320 the height set below is about 452.5 dp.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            cardWidth = 370.0f;
        } else {
            cardWidth = 320.0f;
        }
        // Card height is the card width times the square root of two.
        cardStackView2.setCardSize(new DPSize(cardWidth, (float) Math.sqrt(2.0f) * cardWidth));
        Context context3 = cardStackView2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        // Gap between cards equals the icon width for the current button size.
        cardStackView2.setCardSpacing(SideSheetHelper.getIconSize(((ButtonSizeProvider) context3).getButtonSize()).width);
        cardStackView2.setNextCardVisiblePortion(0.2f);
        cardStackView2.setEdgeEffectTintColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.cardView = cardStackView2;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Context context4 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        // All four paddings come from 0 dp, so the title has no padding of its own. Its spacing
        // comes from the icon-size margins in the inset and layout code.
        int dpToPx = AppUtilsKt.dpToPx(context4, 0.0f);
        int pixels = ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f);
        int pixels2 = ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f);
        int pixels3 = ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f);
        appTextView.setPadding(dpToPx, pixels, pixels2, pixels3);
        appTextView.setSingleLine(true);
        // The headline appearance is read through a span only to obtain its font family and size.
        // The text is then set bold at 1.5 times that size.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, android.R.style.TextAppearance_Material_Headline);
        Typeface create = Typeface.create(textAppearanceSpan.getFamily(), Typeface.BOLD);
        float textSize = textAppearanceSpan.getTextSize() * 1.5f;
        appTextView.setTypeface(create);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the already scaled pixel size is not scaled
        // again.
        appTextView.setTextSize(0, textSize);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = appTextView;
        StepIndicator stepIndicator = new StepIndicator(context);
        // The indicator starts with the same default for items and steps until setSteps supplies
        // real steps.
        AuthConstants authConstants = AuthConstants.DEFAULT;
        stepIndicator.items = authConstants;
        stepIndicator.steps = authConstants;
        this.stepsView = stepIndicator;
        addView(appTextView);
        addView(stepIndicator);
        addView(cardStackView2);
        // Lets children draw into this view's padding, so cards near the edges are not cut off
        // there.
        setClipToPadding(false);
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        // Wires the card stack's current-card change, in-transition update and should-select
        // callbacks back to this view.
        cardStackView2.setCurrentCardDidChangeHandler(new StepChangeListener(this, 0));
        cardStackView2.setTransitioningCardDidUpdateHandler(new StepChangeListener(this, 1));
        cardStackView2.setCurrentCardShouldSelectHandler(new ActionDispatcher(14, this));
    }

    /**
     * Mask bit 4 drops the callback, so a mask of 4 dismisses with no completion callback.
     */
    public static void dismissStep$default(WizardView wizardView, boolean z, Callback callback, int i) {
        if ((i & 4) != 0) {
            callback = null;
        }
        // Dismissing while nothing is presented reports FALSE to the callback at once and changes
        // nothing.
        if (!wizardView.presented) {
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
                return;
            }
            return;
        }
        // Clears the flag first, then snaps the card stack to the indicator's selected step,
        // falling back to 0 when none is selected.
        wizardView.presented = false;
        Integer selectedStepIndex = wizardView.stepsView.getSelectedStepIndex();
        int intValue = selectedStepIndex != null ? selectedStepIndex.intValue() : 0;
        CardStackView2 cardStackView2 = wizardView.cardView;
        cardStackView2.setCurrentCardIndex(Integer.valueOf(intValue));
        AnimatedDismissAction animatedDismissAction = new AnimatedDismissAction(z, callback, wizardView);
        // Ends any running card-stack animation before starting a new one, so two transitions
        // never drive the extension container together.
        Animator animator = cardStackView2.runningAnimator;
        if (animator != null) {
            animator.end();
        }
        cardStackView2.runningAnimator = null;
        // Without animation the extension container is hidden at once and the dismiss action runs
        // synchronously inside this call.
        if (!z) {
            View view = cardStackView2.extensionContainer;
            view.setAlpha(0.0f);
            view.setVisibility(View.GONE);
            animatedDismissAction.invoke();
            return;
        }
        // Animated path: the selected card's view is detached and handed to the extension
        // animation. For example, with step 2 selected, card 2 becomes current and its view
        // animates back.
        cardStackView2.animateExtension(animatedDismissAction, cardStackView2.cardContainer.detachCardView(intValue), true);
    }

    public static void navigateToStep$default(WizardView wizardView, boolean z, Action action, int i) {
        // The index is always null, so the target is the indicator's selected step. Mask bit 4
        // drops the action.
        wizardView.navigateToStep(null, z, (i & 4) != 0 ? null : action);
    }

    /**
     * The name the last-step action gives {@link #navigateToStep$default}: it presents the
     * selected step's extension and then runs the action.
     */
    public static void hideStep(WizardView wizardView, boolean z, Action action, int i) {
        navigateToStep$default(wizardView, z, action, i);
    }

    /** The name some callers give {@link #dismissStep$default}. */
    public static void dismissStep(WizardView wizardView, boolean z, Callback callback, int i) {
        dismissStep$default(wizardView, z, callback, i);
    }

    // Reserves room above and below the cards for the title and step indicator, hiding both when the cards would not fit.
    private final void setCardBoundsInsetsAndTitleVisibility(float availableHeight) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        DPSize iconSize = SideSheetHelper.getIconSize(((ButtonSizeProvider) context).getButtonSize());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        View titleView = this.titleView;
        // These are measured heights, so this method must run after titleView and stepsView have
        // been measured, as onMeasure does.
        float titleHeight = AppUtilsKt.pxToDpInt(context1, titleView.getMeasuredHeight());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        View stepsView = this.stepsView;
        float stepsHeight = AppUtilsKt.pxToDpInt(context2, stepsView.getMeasuredHeight());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        DPInsets insets = new DPInsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The icon height serves as the margin both above and below each label.
        float margin = iconSize.height;
        // For example, margin 8, title height 30 and top padding 10 give a top inset of 56.
        insets.top = margin + titleHeight + margin + paddingTop;
        insets.bottom = margin + stepsHeight + margin + paddingBottom;
        float remainingHeight = availableHeight - (insets.top + insets.bottom);
        CardStackView2 cardStackView2 = this.cardView;
        float cardHeight = cardStackView2.getCardSize().height;
        // Both labels hide together whenever the height left between the insets is less than one
        // card height. INVISIBLE keeps their measured sizes available for layout.
        boolean hideLabels = remainingHeight < cardHeight;
        titleView.setVisibility(hideLabels ? View.INVISIBLE : View.VISIBLE);
        stepsView.setVisibility(hideLabels ? View.INVISIBLE : View.VISIBLE);
        // A hidden label gives back its height and one margin but keeps the other margin and the
        // padding. In the example above the top inset drops from 56 to 18.
        if (titleView.getVisibility() == View.INVISIBLE) {
            insets.top -= titleHeight + iconSize.height;
        }
        if (stepsView.getVisibility() == View.INVISIBLE) {
            insets.bottom -= stepsHeight + iconSize.height;
        }
        cardStackView2.setCardBoundsInsets(insets);
    }

    @Override // app.events.BackHandler
    public final void handleBack() {
        if (this.presented) {
            View view = this.extensionView;
            BackHandler backHandler = view instanceof BackHandler ? (BackHandler) view : null;
            if (backHandler != null) {
                BackHandler presentedHandler = backHandler.isPresented() ? backHandler : null;
                if (presentedHandler != null) {
                    presentedHandler.handleBack();
                    return;
                }
            }
            Action action = this.needsDismissExtensionHandler;
            if (action != null) {
                action.invoke();
            }
        }
    }

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        // While presented, the item comes only from the extension view, and is null if that view
        // is not an ActionItemProvider or is null. The wizard's own item is used only when nothing
        // is presented.
        if (this.presented) {
            View view = this.extensionView;
            ActionItemProvider actionItemProvider = view instanceof ActionItemProvider ? (ActionItemProvider) view : null;
            if (actionItemProvider != null) {
                return actionItemProvider.getActionItem();
            }
            return null;
        }
        return this.wizardActionItem;
    }

    public final Callback getCurrentStepDidChangeHandler() {
        return this.currentStepDidChangeHandler;
    }

    public final Integer getCurrentStepIndex() {
        // Read straight from the card stack, so it can be null when the stack has no current card.
        return this.cardView.getCurrentCardIndex();
    }

    public final Action getNeedsDismissExtensionHandler() {
        return this.needsDismissExtensionHandler;
    }

    public final Action getNeedsPresentExtensionHandler() {
        // The present handler is stored on the card stack as its current-card-selected handler, so
        // selecting the current card triggers it.
        return this.cardView.getCurrentCardDidSelectedHandler();
    }

    public final List<WizardButtonStates> getSteps() {
        return this.stepsView.getSteps();
    }

    @Override // app.events.TitleProvider
    public String getTitle() {
        // When not presented the title is the empty string, not the wizard title.
        if (!this.presented) {
            return "";
        }
        View view = this.extensionView;
        TitleProvider titleProvider = view instanceof TitleProvider ? (TitleProvider) view : null;
        // A presented extension's own non-null title wins; otherwise this falls back to the wizard
        // title, which itself may be null.
        String title = titleProvider != null ? titleProvider.getTitle() : null;
        if (title != null) {
            return title;
        }
        return getWizardTitle();
    }

    public final ActionItem2 getWizardActionItem() {
        return this.wizardActionItem;
    }

    public final String getWizardTitle() {
        // Null only when the title view has no text.
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override // app.events.BackHandler
    public final boolean isPresented() {
        return this.presented;
    }

    public final void navigateToStep(Integer num, boolean z, Action action) {
        // While a step is presented, navigation only runs the action and leaves the cards
        // untouched.
        if (this.presented) {
            if (action != null) {
                action.invoke();
                return;
            }
            return;
        }
        // A null index means the indicator's selected step, or step 0 when nothing is selected.
        if (num == null) {
            Integer selectedStepIndex = this.stepsView.getSelectedStepIndex();
            num = Integer.valueOf(selectedStepIndex != null ? selectedStepIndex.intValue() : 0);
        }
        int intValue = num.intValue();
        CardStackView2 cardStackView2 = this.cardView;
        Integer currentCardIndex = cardStackView2.getCurrentCardIndex();
        // Presents directly when the target is already the current card or animation is off. For
        // example, current 1 and target 3 with animation on moves to card 3 first. The
        // presentation then continues in a task given the index and action.
        if ((currentCardIndex != null && intValue == currentCardIndex.intValue()) || !z) {
            cardStackView2.setCurrentCardIndex(Integer.valueOf(intValue));
            cardStackView2.presentCardAt(intValue, z, new WizardCallback(this, action, 1));
        } else {
            cardStackView2.moveToCard(intValue, true, new WizardTask(this, intValue, action, 0));
        }
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        float height = AppUtilsKt.pxToDpInt(context1, getHeight());
        DPRect bounds = new DPRect(width, height);
        CardStackView2 cardStackView2 = this.cardView;
        Context context2 = cardStackView2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        float cardWidth = AppUtilsKt.pxToDpInt(context2, cardStackView2.getMeasuredWidth());
        Context context3 = cardStackView2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float cardHeight = AppUtilsKt.pxToDpInt(context3, cardStackView2.getMeasuredHeight());
        DPRect withSize = ViewUtils.withSize(bounds, new DPSize(cardWidth, cardHeight));
        float x = withSize.originX;
        float f = bounds.sizeWidth - withSize.sizeWidth;
        float f2 = 2;
        // Horizontal centring: bounds 400 wide and cards 320 wide put the cards 40 dp in from the
        // left.
        withSize.originX = f / f2 + x;
        float y = withSize.originY;
        withSize.originY = ConstraintUtils.centerOffset(bounds.sizeHeight, withSize.sizeHeight, f2, y);
        DataUtils2.layoutInRect(cardStackView2, withSize);
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float pxToDpInt = AppUtilsKt.pxToDpInt(context4, getPaddingLeft());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context5, getPaddingTop());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context6, getPaddingRight());
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context7, getPaddingBottom());
        // From here the bounds shrink by the padding, so the labels stay inside it while the cards
        // do not.
        bounds.originX += pxToDpInt;
        bounds.originY += pxToDpInt2;
        bounds.sizeWidth -= pxToDpInt + pxToDpInt3;
        bounds.sizeHeight -= pxToDpInt2 + pxToDpInt4;
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        ViewUtils.shiftBySize(bounds, SideSheetHelper.getIconSize(((ButtonSizeProvider) context8).getButtonSize()));
        AppTextView appTextView = this.titleView;
        Context context9 = appTextView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", appTextView, context9);
        Context context10 = appTextView.getContext();
        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", appTextView, context10);
        DataUtils2.layoutInRect(appTextView, ViewUtils.withSize(bounds, new DPSize(measuredWidthInDp, measuredHeightInDp)));
        StepIndicator stepIndicator = this.stepsView;
        Context context11 = stepIndicator.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
        float stepsWidth = AppUtilsKt.pxToDpInt(context11, stepIndicator.getMeasuredWidth());
        Context context12 = stepIndicator.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
        float stepsHeight = AppUtilsKt.pxToDpInt(context12, stepIndicator.getMeasuredHeight());
        DPRect withSize3 = ViewUtils.withSize(bounds, new DPSize(stepsWidth, stepsHeight));
        float f3 = withSize3.originX;
        withSize3.originX = ConstraintUtils.centerOffset(bounds.sizeWidth, withSize3.sizeWidth, f2, f3);
        float f4 = withSize3.originY;
        // Pins the indicator to the bottom edge. Bounds 600 tall and an indicator 24 tall put its
        // top 576 dp below the bounds origin.
        withSize3.originY = bounds.sizeHeight - withSize3.sizeHeight + f4;
        DataUtils2.layoutInRect(stepIndicator, withSize3);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize marginSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            marginSize = new DPSize(16.0f, 12.0f);
        } else {
            marginSize = new DPSize(12.0f, 8.0f);
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, marginSize);
        int paddingLeft = getPaddingLeft();
        // Space left after padding is clamped at zero, so large padding never yields a negative
        // measure size.
        int availableWidth = Math.max(size - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int availableHeight = Math.max(size2 - (getPaddingBottom() + paddingTop), 0);
        int labelWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), availableWidth);
        int labelHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), availableHeight);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the labels may be smaller than the limit
        // but never larger.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(labelWidth, Integer.MIN_VALUE);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(labelHeight, Integer.MIN_VALUE);
        this.titleView.measure(widthSpec, heightSpec);
        this.stepsView.measure(widthSpec, heightSpec);
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        // The labels must be measured before this call, which reads their heights. It receives the
        // full, unpadded height because the padding is added inside the insets.
        setCardBoundsInsetsAndTitleVisibility(AppUtilsKt.pxToDpInt(context1, size2));
        View view = this.cardView;
        // The card stack is measured against the full spec sizes, and this view takes its own size
        // from the card stack's measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(size2, Integer.MIN_VALUE));
        setMeasuredDimension(ViewHelpers.resolveSize(view.getMeasuredWidth(), i), ViewHelpers.resolveSize(view.getMeasuredHeight(), i2));
    }

    public final void setCurrentStepDidChangeHandler(Callback callback) {
        this.currentStepDidChangeHandler = callback;
    }

    public final void setCurrentStepIndex(Integer num) {
        // A null index is ignored. A non-null one moves the cards without animation, then syncs
        // the indicator from the card stack's resulting current index.
        if (num != null) {
            int intValue = num.intValue();
            CardStackView2 cardStackView2 = this.cardView;
            cardStackView2.moveToCard(intValue, false, null);
            this.stepsView.setSelectedStepIndex(cardStackView2.getCurrentCardIndex());
        }
    }

    public final void setExtensionView(View view) {
        // The old view is removed before the new one is added. Passing null only removes, and
        // passing the current view removes and re-adds it.
        View view2 = this.extensionView;
        CardStackView2 cardStackView2 = this.cardView;
        if (view2 != null) {
            cardStackView2.getExtensionContainer().removeView(view2);
        }
        this.extensionView = view;
        if (view != null) {
            cardStackView2.getExtensionContainer().addView(view);
        }
    }

    public final void setNeedsDismissExtensionHandler(Action action) {
        this.needsDismissExtensionHandler = action;
    }

    public final void setNeedsPresentExtensionHandler(Action action) {
        this.cardView.setCurrentCardDidSelectedHandler(action);
    }

    public final void setSteps(List<WizardButtonStates> list) {
        Intrinsics.checkNotNullParameter("value", list);
        StepIndicator stepIndicator = this.stepsView;
        stepIndicator.setSteps(list);
        // The card count is read back from the indicator after setting, and the selection is then
        // re-synced from the card stack's current index.
        int size = stepIndicator.getSteps().size();
        CardStackView2 cardStackView2 = this.cardView;
        cardStackView2.setNumberOfCards(size);
        stepIndicator.setSelectedStepIndex(cardStackView2.getCurrentCardIndex());
    }

    public final void setWizardActionItem(ActionItem2 actionItem2) {
        this.wizardActionItem = actionItem2;
    }

    public final void setWizardTitle(String str) {
        this.titleView.setText(str);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
