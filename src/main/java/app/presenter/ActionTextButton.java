/*
 * Text button holding a DispatchAction set by ActionItemLayout, whose text colour follows its
 * drawable state.
 */
package app.presenter;

import android.content.Context;
import android.util.AttributeSet;

import widget.AppTextView;

import app.auth.ui.DispatchAction;

import app.util5.ImageCertUtil;

import app.selection.YesNo;

public final class ActionTextButton extends AppTextView {

    public DispatchAction actionData;

    public ActionTextButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.widget.TextView, android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-read on every state change, such as press or enable, so the colour matches the
        // current state.
        setTextColor(ImageCertUtil.getViewColor(this, YesNo.NO));
    }
}
