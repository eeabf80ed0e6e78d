/*
 * Builds a numeric entry field in which digits are typed into an invisible ClampedEditText while a
 * CellTextView draws them merged into a template, with a title above, a placeholder, and a spinner
 * at the right. The setters for the numeric text and the template raise the updating flag around
 * their programmatic writes, and the fired flag and enabled state drive colors through
 * refreshColors. onMeasure sizes the title first and fits the input, mask and placeholder into the
 * space left beside the spinner; onLayout places them in the same order in dp units. Clicks, focus
 * changes, text edits and editor actions go to listener objects wired in the constructor.
 */
package app.contextmenu;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.EnumSet;

import widget.AppTextView;

import app.view.CellTextView;

import ui.ring.SpinnerView;

import app.ui.util.StatusUiUtils;

import app.anim.ConstraintUtils;

import app.url.DigitMatchMode;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.actions.ActionDispatcher;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.PassportUtils;
import app.util5.TaskUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NumpadField extends ViewGroup {
 public final AppTextView titleView;
 /**
  * Receives the typed digits but is fully transparent, with no cursor or selection, so only
  * maskView shows the value.
  */
 public final ClampedEditText numericView;
 /**
  * Shows the digits merged into template by updateMask.
  */
 public final CellTextView maskView;
 public final TextView placeholderView;
 /**
  * Spinner at the right edge; it is measured once in the constructor and never again, and both
  * onMeasure and onLayout rely on that size.
  */
 public final SpinnerView overlayView;
 /**
  * Pattern handed to TaskUtils.formatWithTemplate; it starts empty, and setting it clears the
  * typed digits.
  */
 public String template;
 public ImeAction returnKeyStyle;
 /**
  * When true, refreshColors paints the background and the mask text with the STOP status color.
  */
 public boolean fired;
 /**
  * Raised only while setTemplate and setNumeric write the input text.
  */
 public boolean updating;
 public boolean ready;
 public Function0 returnEventHandler;
 public request.Callback numericChangedListener;

 public NumpadField(Context context) {
  super(context);
  AppTextView titleLabel = new AppTextView(context, null);
  titleLabel.setEllipsize(TextUtils.TruncateAt.END);
  Context context2 = titleLabel.getContext();
  Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
  // All four paddings are 0 dp, so the title has no inset of its own; the input and placeholder
  // below get the same zero padding.
  titleLabel.setPadding(AppUtilsKt.dpToPx(context2, 0.0f), ConstraintUtils.dpToPixels(titleLabel, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(titleLabel, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(titleLabel, "getContext(...)", 0.0f));
  titleLabel.setTextAppearance(android.R.style.TextAppearance_Material_Small);
  titleLabel.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
  this.titleView = titleLabel;
  // Invisible input that receives the digits; the mask view draws them.
  ClampedEditText numericInput = new ClampedEditText(context, null, 0);
  // Alpha 0 and a transparent text color hide the raw digits while the input still takes focus and
  // key input.
  numericInput.setAlpha(0.0f);
  numericInput.setTextColor(0);
  numericInput.setCursorVisible(false);
  numericInput.setMovementMethod(null);
  numericInput.setTextIsSelectable(false);
  numericInput.setClickable(false);
  numericInput.setLongClickable(false);
  numericInput.setCustomSelectionActionModeCallback(new ActionModeCallback(0));
  Context context3 = numericInput.getContext();
  Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
  int pxToDp = AppUtilsKt.dpToPx(context3, 0.0f);
  Context context4 = numericInput.getContext();
  Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
  int pxToDp2 = AppUtilsKt.dpToPx(context4, 0.0f);
  Context context5 = numericInput.getContext();
  Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
  int pxToDp3 = AppUtilsKt.dpToPx(context5, 0.0f);
  Context context6 = numericInput.getContext();
  Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
  numericInput.setPadding(pxToDp, pxToDp2, pxToDp3, AppUtilsKt.dpToPx(context6, 0.0f));
  numericInput.setSingleLine(true);
  numericInput.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
  // A digit keyboard is requested.
  numericInput.setInputType(InputType.TYPE_CLASS_NUMBER);
  numericInput.setFocusable(true);
  this.numericView = numericInput;
  CellTextView maskLabel = new CellTextView(context);
  maskLabel.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
  maskLabel.setTintColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
  // The underscore matches the glyph that updateMask passes to the formatter.
  maskLabel.setPaddedGlyph('_');
  this.maskView = maskLabel;
  TextView textView = new TextView(context);
  Context context7 = textView.getContext();
  Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
  int pxToDp4 = AppUtilsKt.dpToPx(context7, 0.0f);
  Context context8 = textView.getContext();
  Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
  int pxToDp5 = AppUtilsKt.dpToPx(context8, 0.0f);
  Context context9 = textView.getContext();
  Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
  int pxToDp6 = AppUtilsKt.dpToPx(context9, 0.0f);
  Context context10 = textView.getContext();
  Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
  textView.setPadding(pxToDp4, pxToDp5, pxToDp6, AppUtilsKt.dpToPx(context10, 0.0f));
  textView.setEllipsize(TextUtils.TruncateAt.END);
  textView.setSingleLine(true);
  textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
  textView.setTextColor(PassportUtils.getDimmedColor(context));
  this.placeholderView = textView;
  SpinnerView spinnerView = new SpinnerView(context);
  spinnerView.setVisibility(View.INVISIBLE);
  // Measured here with no constraints because onMeasure never measures the spinner but reads its
  // measured size.
  spinnerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
  this.overlayView = spinnerView;
  // Children draw in the order added, so the mask and placeholder sit above the invisible input.
  addView(this.titleView);
  addView(this.overlayView);
  addView(this.numericView);
  addView(this.maskView);
  addView(this.placeholderView);
  setOnLongClickListener(new ContextMenuLongClickListener(this, 0));
  setOnClickListener(new FieldClickListener2(this, 0));
  this.numericView.setOnFocusChangeListener(new FocusChangeListener(1, this));
  this.numericView.addTextChangedListener(new DispatchingTextWatcher(this, 1));
  ViewExtensionsKt.setEditorActionHandler(this.numericView, new ActionDispatcher(9, this));
  this.overlayView.setOnClickListener(new FieldClickListener2(this, 1));
  // Defaults are set after the listeners are attached: an empty template and the RETURN key style.
  this.template = "";
  this.returnKeyStyle = ImeAction.RETURN;
  ClampedEditText clampedEditText = this.numericView;
  // The style's flags are ORed into the options the input already has; IME_FLAG_NO_EXTRACT_UI
  // keeps the keyboard from opening its full-screen extract editor.
  clampedEditText.setImeOptions(clampedEditText.getImeOptions() | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
  // Run once so the first colors match fired being false and the current enabled state.
  refreshColors();
 }

 public final void refreshColors() {
  // Background is the STOP color at half alpha when fired and transparent (0) otherwise; the mask
  // text uses the full STOP color when fired, else the text color that PassportUtils.getTextColor
  // picks from the disabled flag.
  setBackgroundColor(this.fired ? LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(getContext(), DialogAction.STOP), 0.5f) : 0);
  this.maskView.setTextColor(this.fired ? StatusUiUtils.getStatusColor(getContext(), DialogAction.STOP) : PassportUtils.getTextColor(getContext(), !isEnabled()));
 }

 public final void updateMask() {
  // The padding glyph is shown while focused or once something was typed.
  Character valueOf = '_';
  ClampedEditText numericInput = this.numericView;
  CharSequence dateString = null;
  // E.g. unfocused and empty gives a null glyph, while focused, or unfocused with "12" typed,
  // keeps '_'.
  if (!numericInput.isFocused()) {
   CharSequence current = numericInput.getText();
   if (current == null || current.length() == 0) {
    valueOf = null;
   }
  }
  EnumSet<DigitMatchMode> modes = EnumSet.of(DigitMatchMode.IGNORE_NON_DIGITS, DigitMatchMode.CUT_IF_SHORTER);
  Editable text = numericInput.getText();
  if (text != null) {
   dateString = TaskUtils.formatWithTemplate(text, this.template, modes, valueOf);
  }
  this.maskView.setText(String.valueOf(dateString));
 }

 public final String getTemplate() {
  return this.template;
 }

 public final void setTemplate(String str) {
  Intrinsics.checkNotNullParameter(str, "value");
  // The input text is cleared while updating is raised, so a template change also drops any digits
  // already typed.
  this.updating = true;
  this.template = str;
  ViewExtensionsKt.setTextKeepingCursor(this.numericView, null);
  this.updating = false;
 }

 public final void setFired(boolean fired) {
  // An unchanged value returns early and skips the repaint.
  if (fired == this.fired) {
   return;
  }
  this.fired = fired;
  refreshColors();
 }

 public final String getTitle() {
  CharSequence text = this.titleView.getText();
  // Returns null rather than an empty string only when the title view reports null text.
  if (text != null) {
   return text.toString();
  }
  return null;
 }

 public final void setTitle(String str) {
  this.titleView.setText(str);
 }

 public final String getPlaceholder() {
  CharSequence text = this.placeholderView.getText();
  if (text != null) {
   return text.toString();
  }
  return null;
 }

 public final void setPlaceholder(String str) {
  this.placeholderView.setText(str);
 }

 public final DPInsets getPreferredSeparatorInsets() {
  Context context = getContext();
  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
  // The context is cast to PreviewStore, so this view needs a context of that type or a
  // ClassCastException is thrown; onLayout makes the same cast.
  DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context).getButtonSize());
  Context context2 = getContext();
  Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
  float pxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
  Context context3 = getContext();
  Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
  AppUtilsKt.pxToDpInt(context3, getPaddingTop());
  Context context4 = getContext();
  Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
  AppUtilsKt.pxToDpInt(context4, getPaddingRight());
  Context context5 = getContext();
  Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
  AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
  // Only the left inset is set, as left padding in dp plus the default padding width, e.g. 16 + 12
  // = 28 dp; the other three sides are 0.
  return new DPInsets(pxToDpInt + defaultPadding.width, 0.0f, 0.0f, 0.0f);
 }

 public final String getNumeric() {
  return ViewExtensionsKt.getTextString(this.numericView);
 }

 public final void setNumeric(String str) {
  // Like setTemplate, the write happens with updating raised, and it is lowered afterwards.
  this.updating = true;
  ViewExtensionsKt.setTextKeepingCursor(this.numericView, str);
  this.updating = false;
 }

 public final ImeAction getReturnKeyStyle() {
  return this.returnKeyStyle;
 }

 /**
  * Same option mask as the constructor: the style's flags plus IME_FLAG_NO_EXTRACT_UI, ORed into
  * the current options after their action bits are cleared.
  */
 public final void setReturnKeyStyle(ImeAction imeAction) {
  Intrinsics.checkNotNullParameter(imeAction, "value");
  this.returnKeyStyle = imeAction;
  ClampedEditText clampedEditText = this.numericView;
  clampedEditText.setImeOptions((clampedEditText.getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
 }

 public final Function0 getReturnEventHandler() {
  return this.returnEventHandler;
 }

 public final void setReturnEventHandler(Function0 action) {
  this.returnEventHandler = action;
 }

 public final request.Callback getNumericChangedListener() {
  return this.numericChangedListener;
 }

 public final void setNumericChangedListener(request.Callback callback) {
  this.numericChangedListener = callback;
 }

 @Override
 public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
  Context context = getContext();
  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
  // All layout math is in dp; the rect starts at the view's own size, and padding is then taken
  // from each side.
  float widthInDp = AppUtilsKt.pxToDpInt(context, getWidth());
  Context context2 = getContext();
  Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
  DPRect initWithWidth = new DPRect(widthInDp, AppUtilsKt.pxToDpInt(context2, getHeight()));
  Context context3 = getContext();
  Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
  float pxToDpInt = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
  Context context4 = getContext();
  Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
  float pxToDpInt2 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
  Context context5 = getContext();
  Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
  float pxToDpInt3 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
  Context context6 = getContext();
  Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
  float pxToDpInt4 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
  initWithWidth.originX += pxToDpInt;
  initWithWidth.originY += pxToDpInt2;
  // E.g. a width of 320 dp with 16 dp padding on both sides leaves 288 dp.
  initWithWidth.sizeWidth -= pxToDpInt + pxToDpInt3;
  initWithWidth.sizeHeight -= pxToDpInt2 + pxToDpInt4;
  Context context7 = getContext();
  Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
  DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context7).getButtonSize());
  Context context8 = getContext();
  Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
  DPSize compactPadding = PassportUtils.getCompactPadding(((PreviewStore) context8).getButtonSize());
  // The content rect is adjusted by the default padding for the button size via
  // ViewUtils.shiftBySize before any child is placed.
  ViewUtils.shiftBySize(initWithWidth, defaultPadding);
  AppTextView appTextView = this.titleView;
  Context context9 = appTextView.getContext();
  float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", appTextView, context9);
  Context context10 = appTextView.getContext();
  float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", appTextView, context10);
  // The title keeps its measured size at the top-left of the content rect.
  DPRect layoutInRect = ViewUtils.withSize(initWithWidth, new DPSize(measuredWidthInDp, measuredHeightInDp));
  DataUtils2.layoutInRect(appTextView, layoutInRect);
  // The rect moves below the title plus the compact vertical gap and shrinks by the same amount,
  // so later children share only the space beneath.
  initWithWidth.originY += layoutInRect.sizeHeight + compactPadding.height;
  initWithWidth.sizeHeight -= layoutInRect.sizeHeight + compactPadding.height;
  // Spinner sits at the right edge, vertically centered.
  SpinnerView spinnerView = this.overlayView;
  Context context11 = spinnerView.getContext();
  Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
  float pxToDpInt5 = AppUtilsKt.pxToDpInt(context11, spinnerView.getMeasuredWidth());
  Context context12 = spinnerView.getContext();
  Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
  DPRect layoutInRect2 = ViewUtils.withSize(initWithWidth, new DPSize(pxToDpInt5, AppUtilsKt.pxToDpInt(context12, spinnerView.getMeasuredHeight())));
  // E.g. a 288 x 40 dp rect and a 24 x 24 spinner: x moves by 264 and y by 8.
  layoutInRect2.originX += initWithWidth.sizeWidth - layoutInRect2.sizeWidth;
  layoutInRect2.originY += (initWithWidth.sizeHeight - layoutInRect2.sizeHeight) / 2;
  DataUtils2.layoutInRect(spinnerView, layoutInRect2);
  // The text column loses the spinner width plus the compact horizontal gap, so text does not run
  // under the spinner.
  initWithWidth.sizeWidth -= layoutInRect2.sizeWidth + compactPadding.width;
  ClampedEditText clampedEditText = this.numericView;
  Context context13 = clampedEditText.getContext();
  Intrinsics.checkNotNullExpressionValue(context13, "getContext(...)");
  float pxToDpInt6 = AppUtilsKt.pxToDpInt(context13, clampedEditText.getMeasuredWidth());
  Context context14 = clampedEditText.getContext();
  Intrinsics.checkNotNullExpressionValue(context14, "getContext(...)");
  // Input, mask and placeholder all start at the same left origin and overlap; each vertical
  // position comes from ConstraintUtils.scaleValue over the remaining height and the child's own
  // height with factor 2.
  DPRect layoutInRect3 = ViewUtils.withSize(initWithWidth, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context14, clampedEditText.getMeasuredHeight())));
  layoutInRect3.originY = ConstraintUtils.scaleValue(initWithWidth.sizeHeight, layoutInRect3.sizeHeight, 2.0f, layoutInRect3.originY);
  DataUtils2.layoutInRect(clampedEditText, layoutInRect3);
  CellTextView cellTextView = this.maskView;
  Context context15 = cellTextView.getContext();
  Intrinsics.checkNotNullExpressionValue(context15, "getContext(...)");
  float pxToDpInt7 = AppUtilsKt.pxToDpInt(context15, cellTextView.getMeasuredWidth());
  Context context16 = cellTextView.getContext();
  Intrinsics.checkNotNullExpressionValue(context16, "getContext(...)");
  DPRect layoutInRect4 = ViewUtils.withSize(initWithWidth, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context16, cellTextView.getMeasuredHeight())));
  layoutInRect4.originY = ConstraintUtils.scaleValue(initWithWidth.sizeHeight, layoutInRect4.sizeHeight, 2.0f, layoutInRect4.originY);
  DataUtils2.layoutInRect(cellTextView, layoutInRect4);
  TextView textView = this.placeholderView;
  Context context17 = textView.getContext();
  float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context17, "getContext(...)", textView, context17);
  Context context18 = textView.getContext();
  float measuredHeightInDp2 = ConstraintUtils.measuredHeightInDp(context18, "getContext(...)", textView, context18);
  DPRect layoutInRect5 = ViewUtils.withSize(initWithWidth, new DPSize(measuredWidthInDp2, measuredHeightInDp2));
  layoutInRect5.originY = ConstraintUtils.scaleValue(initWithWidth.sizeHeight, layoutInRect5.sizeHeight, 2.0f, layoutInRect5.originY);
  DataUtils2.layoutInRect(textView, layoutInRect5);
 }

 @Override
 public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  int size = View.MeasureSpec.getSize(widthMeasureSpec);
  int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
  // Space inside the padding, floored at 0 so a spec smaller than the padding never yields a
  // negative size.
  int max = Integer.max(size - (getPaddingLeft() + getPaddingRight()), 0);
  int max2 = Integer.max(size2 - (getPaddingTop() + getPaddingBottom()), 0);
  Context context = getContext();
  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
  Size defaultSize = PassportUtils.getDefaultSize(context);
  Context context2 = getContext();
  Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
  Size compactSize = PassportUtils.getCompactSize(context2);
  // The available space passes through ConstraintUtils.remainingWidth and remainingHeight with the
  // default size before any child is measured.
  int remainingWidth = ConstraintUtils.remainingWidth(defaultSize, defaultSize.getWidth(), max);
  int remainingHeight = ConstraintUtils.remainingHeight(defaultSize, defaultSize.getHeight(), max2);
  int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
  int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
  // The title is measured first because its height feeds the space left for the text row.
  this.titleView.measure(makeAtMostSpec, makeAtMostSpec2);
  int remainingHeight2 = ConstraintUtils.remainingHeight(compactSize, this.titleView.getMeasuredHeight(), remainingHeight);
  // The spinner's width comes from its constructor-time measurement and is not re-measured here.
  int remainingWidth2 = ConstraintUtils.remainingWidth(compactSize, this.overlayView.getMeasuredWidth(), remainingWidth);
  int makeExactSpec = ViewHelpers.makeExactSpec(remainingWidth2);
  int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(remainingHeight2);
  // The input gets an exact width that fills the row, while the mask and placeholder are measured
  // at most that wide.
  this.numericView.measure(makeExactSpec, makeAtMostSpec3);
  int makeAtMostSpec4 = ViewHelpers.makeAtMostSpec(remainingWidth2);
  int makeAtMostSpec5 = ViewHelpers.makeAtMostSpec(remainingHeight2);
  this.maskView.measure(makeAtMostSpec4, makeAtMostSpec5);
  int makeAtMostSpec6 = ViewHelpers.makeAtMostSpec(remainingWidth2);
  int makeAtMostSpec7 = ViewHelpers.makeAtMostSpec(remainingHeight2);
  this.placeholderView.measure(makeAtMostSpec6, makeAtMostSpec7);
  // The text row is as wide and as tall as the largest of the three overlapping views.
  int max3 = Math.max(this.numericView.getMeasuredWidth(), Math.max(this.maskView.getMeasuredWidth(), this.placeholderView.getMeasuredWidth()));
  int max4 = Math.max(this.numericView.getMeasuredHeight(), Math.max(this.maskView.getMeasuredHeight(), this.placeholderView.getMeasuredHeight()));
  // E.g. a compact width of 8, a spinner of 24 and a widest text of 150 give 182; a title measured
  // at 200 would raise it to 200.
  int width = compactSize.getWidth() + this.overlayView.getMeasuredWidth() + max3;
  if (width < this.titleView.getMeasuredWidth()) {
   width = this.titleView.getMeasuredWidth();
  }
  int height = compactSize.getHeight() + this.titleView.getMeasuredHeight() + max4;
  // The default size is added twice, once per side, then the padding; resolveSize reconciles this
  // wish with the parent's spec.
  int width2 = width + defaultSize.getWidth() + defaultSize.getWidth() + getPaddingLeft() + getPaddingRight();
  int height2 = height + defaultSize.getHeight() + defaultSize.getHeight() + getPaddingTop() + getPaddingBottom();
  setMeasuredDimension(ViewHelpers.resolveSize(width2, widthMeasureSpec), ViewHelpers.resolveSize(height2, heightMeasureSpec));
 }

 @Override
 public void setEnabled(boolean enabled) {
  // The new state is copied to the spinner and the input, then colors are refreshed because the
  // mask text color depends on isEnabled.
  super.setEnabled(enabled);
  this.overlayView.setEnabled(isEnabled());
  this.numericView.setEnabled(isEnabled());
  refreshColors();
 }

 /**
  * Returning false shows the children's pressed state at once, without the tap delay used by
  * scrolling containers.
  */
 @Override
 public final boolean shouldDelayChildPressedState() {
  return false;
 }
}
