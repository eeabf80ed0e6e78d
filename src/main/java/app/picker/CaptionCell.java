package app.picker;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dispatch.CallbackDispatcher;
import kotlin.jvm.functions.Function1;

/**
 * A list row of caption text. Links in the text are tappable: a tap first offers the link to
 * textFormat, and when that is unset or does not answer true the link is opened.
 */
public class CaptionCell extends PlainCellHolder {
    public final AppCompatTextView textView;
    /** Receives a tapped link; true means it was handled here. */
    public Function1<? super String, ?> textFormat;

    public CaptionCell(Context context) {
        super(new AppCompatTextView(context, null));
        this.textView = (AppCompatTextView) this.wrappedView;
    }

    public final Function1<? super String, ?> getTextFormat() {
        return this.textFormat;
    }

    public final void setTextFormat(Function1<? super String, ?> textFormat) {
        this.textFormat = textFormat;
    }

    public final AppCompatTextView getTextView() {
        return this.textView;
    }

    public final CharSequence getText() {
        return this.textView.getText();
    }

    /** Each link span of the text is replaced by one that goes through the cell. */
    public final void setText(CharSequence text) {
        if (!(text instanceof Spanned)) {
            this.textView.setText(text);
            this.textView.setMovementMethod(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        URLSpan[] links = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan link : links) {
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            int flags = spannable.getSpanFlags(link);
            final String url = link.getURL();
            spannable.removeSpan(link);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new CallbackDispatcher(7, CaptionCell.this).invoke(url);
                }
            }, start, end, flags);
        }
        this.textView.setText(spannable);
        boolean clickable = spannable.getSpans(0, spannable.length(), ClickableSpan.class).length > 0;
        this.textView.setMovementMethod(clickable ? LinkMovementMethod.getInstance() : null);
    }
}
